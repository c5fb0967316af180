/*
 * Shows one full-size image in a zoomable Fresco view, with a placeholder while it loads.
 * onCreateView reads image_url and image_loading and picks the placeholder. onStart builds the
 * controller and hierarchy and wires the context menu, and onContextItemSelected saves or fetches
 * the image. The host must be an ImageBrowersingActivity, which is also passed to the view and
 * used as the context for saving.
 */
package com.vallalia.im.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.vallalia.im.base.common.FacebookImageUtil;
import com.vallalia.im.base.util.graphics.MyDiskCache;
import com.vallalia.im.ui.DrawableRes;
import com.vallalia.im.ui.LayoutRes;
import com.vallalia.im.ui.ViewIds;
import com.vallalia.im.ui.activity.ImageBrowersingActivity;
import com.vallalia.im.ui.view.facebookimageview.zoomable.ZoomableDraweeView;

import java.io.File;

public class ImageBroswingFragment extends BaseFragment {

    ZoomableDraweeView imageView;

    String imageUrl;
    File cacheFile;
    String loadingImagePath;
    ImageBrowersingActivity activity;
    private Drawable placeholderDrawable;

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // The cast requires the host to be an ImageBrowersingActivity; any other activity throws
        // ClassCastException here.
        activity = (ImageBrowersingActivity) c;
    }

    /**
     * The bundle should carry image_url and image_loading, which onCreateView reads.
     */
    public static ImageBroswingFragment newInstance(Bundle bundle) {
        ImageBroswingFragment imageBroswingFragment = new ImageBroswingFragment();
        imageBroswingFragment.setArguments(bundle);
        return imageBroswingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.atom_ui_activity_image_browser, container, false);
        imageView = (ZoomableDraweeView) rootView.findViewById(ViewIds.my_image_view);
        imageUrl = getArguments().getString("image_url");
        loadingImagePath = getArguments().getString("image_loading");
        //磁盘中没有设置默认图片
        cacheFile = MyDiskCache.getFile(imageUrl);

        // The bundled drawable is used when the loading file is missing or is the same file as the
        // full image's cache; otherwise the loading file itself becomes the placeholder. For
        // example, a loading path equal to cacheFile's absolute path gets the resource.
        if (!new File(loadingImagePath).exists() || cacheFile.getAbsolutePath().equals(loadingImagePath)) {
            placeholderDrawable = getResources().getDrawable(DrawableRes.atom_ui_sharemore_picture);
        }
        // Reached with a null placeholder only when neither condition above held, so the path
        // names an existing file.
        if (placeholderDrawable == null) {
            placeholderDrawable = Drawable.createFromPath(loadingImagePath);
        }


        return rootView;
    }

    @Override
    public void onStart() {
        // Runs on each start, so a new controller and hierarchy replace the previous ones whenever
        // the fragment becomes visible again.
        super.onStart();
        //用于展示高清大图
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(imageUrl))
                .setTapToRetryEnabled(false)
                .setAutoPlayAnimations(true)
                .build();
        //用于预览展示
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());

        GenericDraweeHierarchy hierarchy = builder
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .setProgressBarImage(new ProgressBarDrawable())
                .setPlaceholderImage(placeholderDrawable, ScalingUtils.ScaleType.FIT_CENTER)
                .build();

        imageView.setHierarchy(hierarchy);
        imageView.setController(controller);
        imageView.setOnCreateContextMenuListener(new ImageContextMenuListener(this));
        imageView.setmHomeActvity(activity);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {


        // Item 1 saves only when the cached file for imageUrl exists; item 3 loads the bitmap for
        // ImageBitmapCallback. True is returned for every item.
        switch (item.getItemId()) {
            // 保存图片
            case 1: {
                if (cacheFile!=null&&cacheFile.exists()) {
                    FacebookImageUtil.saveImage(imageUrl, activity);
                }
                break;
            }
            case 3: {
                FacebookImageUtil.getBitmapByUrl(imageUrl, activity, new ImageBitmapCallback(this));
                break;
            }
        }

        return true;
    }


}
