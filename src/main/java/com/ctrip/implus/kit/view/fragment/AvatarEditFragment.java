/*
 * Lets the user view and replace an avatar shown inside a circular mask. newInstance stores the
 * current image path in the arguments under "avatar". When CircleMaskView reports a draw,
 * onDrawComplete loads that bitmap, and showAvatarBitmap fits it to the mask's radius and center.
 * Tapping the toolbar's right text opens PhotoPicker for one photo with request code 1002.
 * onActivityResult passes the first returned path to uploadAvatar, which converts it, displays it
 * through showAvatarFromPath and posts an AvatarChangeEvent. The mask geometry read by both
 * display methods means neither may run before maskView is assigned in onActivityCreated.
 */
package com.ctrip.implus.kit.view.fragment;

import android.app.Activity;
import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.BitmapLoaderListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ctrip.implus.kit.events.AvatarChangeEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.ImageUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.CircleMaskView;
import com.ctrip.implus.kit.view.widget.photopicker.PhotoPicker;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import java.util.List;

public class AvatarEditFragment extends BaseFragment implements View.OnClickListener, CircleMaskView.DrawCompleteListener {
    /**
     * Static hook passed to every PatchProxy.proxy call here, including the inner listener's; a
     * handled call skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of the circle radius and center used to position the image; assigned in
     * onActivityCreated.
     */
    private CircleMaskView maskView;
    private ImageView avatarImage;

    public static AvatarEditFragment newInstance(String avatarPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{avatarPath}, null, changeQuickRedirect, true, 1977,
                new Class[]{String.class});
        if (result.isSupported) {
            return (AvatarEditFragment) result.result;
        }

        AvatarEditFragment avatarEditFragment = new AvatarEditFragment();
        Bundle bundle = new Bundle();
        // A null or empty path is allowed; onDrawComplete then loads nothing and the image view
        // keeps its layout default.
        bundle.putString("avatar", avatarPath);
        avatarEditFragment.setArguments(bundle);
        return avatarEditFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 1978,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (result.isSupported) {
            return (View) result.result;
        }

        View view = inflater.inflate(LayoutRes.implus_fragment_avatar_edit, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1979,
                new Class[]{Bundle.class}).isSupported) {
            return;
        }

        // initToolbar and menuView come from BaseFragment; the right-text menu layout must be
        // inflated into menuView before tv_menu_right can be found in the fragment view.
        super.onActivityCreated(savedInstanceState);
        initToolbar(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_my_info), true);
        LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_menu_right_text, menuView);
        TextView tvMenuRight = (TextView) $(getView(), IdRes.tv_menu_right);
        tvMenuRight.setText(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_replace));
        tvMenuRight.setOnClickListener(this);

        avatarImage = (ImageView) $(getView(), IdRes.avatar_image);
        maskView = (CircleMaskView) $(getView(), IdRes.mask_view);
        // The first draw of the mask triggers onDrawComplete, which is the point where the initial
        // avatar is placed using the mask's geometry.
        maskView.addDrawCompleteListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, 1981,
                new Class[]{int.class, int.class, Intent.class}).isSupported) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // 1002 matches the request code given to PhotoPicker.start in onClick; any other request
        // or a cancelled pick is ignored.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            List<String> resultList = PhotoPicker.obtainPathResult(data);
            // An empty result list does nothing; only the first path is used, matching
            // setPhotoCount(1).
            if (resultList.size() > 0) {
                uploadAvatar(resultList.get(0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1980,
                new Class[]{View.class}).isSupported) {
            return;
        }

        if (v.getId() == IdRes.tv_menu_right) {
            // The toast is shown before the picker opens, so the hint is visible while the picker
            // screen starts.
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_update_avatar));
            PhotoPicker.builder()
                    .form(AvatarEditFragment.this)
                    .setPhotoCount(1)
                    .start(1002);
        }
    }

    @Override
    public void onDrawComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1982,
                new Class[0]).isSupported) {
            return;
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            final String avatarPath = bundle.getString("avatar");
            if (!TextUtils.isEmpty(avatarPath)) {
                // Only a successful load acts; started and failed callbacks leave the image view
                // unchanged.
                ImageLoaderManager.getInstance().loadBitmap(avatarPath, new BitmapLoaderListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLoadingStarted(String imageUri, ImageView view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                        if (PatchProxy.proxy(new Object[]{imageUri, view, loadedImage}, this, changeQuickRedirect,
                                false, 1987,
                                new Class[]{String.class, ImageView.class, Bitmap.class}).isSupported) {
                            return;
                        }

                        showAvatarBitmap(loadedImage, avatarPath);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, ImageView view, Throwable error) {

                    }
                });
            }
        }
        // Unregistered after the first callback so later redraws of the mask do not reload the
        // avatar; this runs even when no path was given.
        maskView.removeDrawCompleteListener(this);
    }

    private void showAvatarBitmap(Bitmap loadedImage, String avatarPath) {
        if (PatchProxy.proxy(new Object[]{loadedImage, avatarPath}, this, changeQuickRedirect, false, 1985,
                new Class[]{Bitmap.class, String.class}).isSupported) {
            return;
        }

        // The radius is truncated to int, and the target square side is twice this value.
        int width = (int) maskView.getRadius();
        int px = (int) maskView.getCircleCenterPX();
        int py = (int) maskView.getCircleCenterPY();

        int bitmapWidth = loadedImage.getWidth();
        int bitmapHeight = loadedImage.getHeight();
        // Example: an 800x400 bitmap with radius 100 and center (150,300) gives scale 200/400 =
        // 0.5, a scaled size of 400x200 and a translation of (150-200, 300-100) = (-50,200). The
        // image is centered on the circle, its height spans the diameter and its sides overflow.
        if (bitmapWidth > bitmapHeight) {//landscape image
            // 长宽两边不等长，以高为基准缩放，剪切出以高为边长的正方形截取宽度
            float scale = (width * 2f) / bitmapHeight;

            avatarImage.setScaleType(ImageView.ScaleType.MATRIX);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // postTranslate runs after postScale, so the offsets are in screen pixels and use the
            // scaled sizes.
            matrix.postTranslate(px - (bitmapWidth * scale) / 2, py - (bitmapHeight * scale)/ 2);
            avatarImage.setImageMatrix(matrix);
            avatarImage.setImageBitmap(loadedImage);
        } else {//portrait image
            // Images with width <= height skip the matrix and are loaded by IMImageLoaderUtil with
            // the default agent avatar drawable; the scale type is not set in this branch.
            IMImageLoaderUtil.displayImage(avatarPath, avatarImage, DrawableRes2.implus_common_default_agent_avatar);
        }
    }

    private void showAvatarFromPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 1984,
                new Class[]{String.class}).isSupported) {
            return;
        }

        int width = (int) maskView.getRadius();
        int px = (int) maskView.getCircleCenterPX();
        int py = (int) maskView.getCircleCenterPY();

        // The first decode only fills outWidth and outHeight without allocating pixels, so the
        // landscape test and matrix math match showAvatarBitmap without loading the image.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;
        if (bitmapWidth > bitmapHeight) {//landscape image
            // 长宽两边不等长，以高为基准缩放，剪切出以高为边长的正方形截取宽度
            float scale = (width * 2f) / bitmapHeight;

            avatarImage.setScaleType(ImageView.ScaleType.MATRIX);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(px - (bitmapWidth * scale) / 2, py - (bitmapHeight * scale)/ 2);

            // The flag is cleared so the same options object now decodes the full bitmap; this
            // full decode happens only in the landscape branch.
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            avatarImage.setImageMatrix(matrix);
            avatarImage.setImageBitmap(bitmap);
        } else {//portrait image
            IMImageLoaderUtil.displayImage(path, avatarImage, DrawableRes2.implus_common_default_agent_avatar);
        }
    }

    private void uploadAvatar(String srcPath) {
        if (PatchProxy.proxy(new Object[]{srcPath}, this, changeQuickRedirect, false, 1983,
                new Class[]{String.class}).isSupported) {
            return;
        }

        // The converted file's path, not srcPath, is both displayed and sent in the event, so
        // listeners receive the same file shown here.
        String destPath = ImageUtil.createUploadImage(srcPath);
        showAvatarFromPath(destPath);
        EventBusHelper.post2(new AvatarChangeEvent(destPath));
    }
}
