/*
 * Shows a swipeable gallery of a conversation's images, opened at a chosen picture. onCreateView
 * reads image_url, image_loading and cid from the arguments. onStart attaches a new
 * ImagePageViewAdapter and starts ImageLoadTask under the "loadimage" tag, and onStop cancels that
 * tag. The presenter created in onCreate calls back through getConversationId and setImageList,
 * which finds the opened picture in the list and posts ShowImageTask to the main thread.
 */
package com.vallalia.im.ui.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.im.base.common.BackgroundExecutor;
import com.vallalia.im.base.common.FacebookImageUtil;
import com.vallalia.im.base.common.QunarIMApp;
import com.vallalia.im.base.presenter.IBrowsingPresenter;
import com.vallalia.im.base.presenter.impl.BrowsingPresenter;
import com.vallalia.im.base.presenter.views.IBrowsingConversationImageView;
import com.vallalia.im.base.util.FileUtils;
import com.vallalia.im.base.util.graphics.MyDiskCache;
import com.vallalia.im.ui.LayoutRes;
import com.vallalia.im.ui.ViewIds;
import com.vallalia.im.ui.adapter.ImagePageViewAdapter;

import java.io.File;
import java.util.List;

public class GalleryFragment extends BaseFragment implements IBrowsingConversationImageView {


    View.OnCreateContextMenuListener contextMenuListener = new ContextMenuListener(this);
    IBrowsingPresenter browsingPresenter;
    ViewPager viewPager;
    TextView pageNumView;
    String imageUrl;
    String loadingImageUrl;
    File cacheFile;
    String conversationId = "";
    ImagePageViewAdapter imagePageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browsingPresenter = new BrowsingPresenter();
        browsingPresenter.setBrosingView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        imagePageAdapter = new ImagePageViewAdapter(getContext());
        imagePageAdapter.setContextMenuListener(contextMenuListener);
        viewPager.setAdapter(imagePageAdapter);
        // Keeps three pages on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(3);
        BackgroundExecutor.execute(new ImageLoadTask(this),"loadimage",null);

    }

    @Override
    public void onStop() {
        // Cancels work started under the same tag in onStart, so it does not outlive the visible
        // fragment.
        BackgroundExecutor.cancelAll("loadimage",true);
        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.atom_ui_fragment_gallery, container, false);
        viewPager = (ViewPager) rootView.findViewById(ViewIds.image_gallery);
        pageNumView = (TextView) rootView.findViewById(ViewIds.page_num);
        imageUrl = getArguments().getString("image_url");
        loadingImageUrl = getArguments().getString("image_loading");
        conversationId = getArguments().getString("cid");
        return rootView;
    }


    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public void setImageList(List<PreImage> idList) {
        PreImage target = new PreImage();
        target.originUrl = imageUrl;

        // indexOf relies on PreImage equality to find the entry for the opened imageUrl.
        int index = idList.indexOf(target);
        // When no entry matches, one for the opened image is inserted at the front, with the
        // loading image's file URI as its small URL. A four-item list becomes five items with
        // index 0. The caller's list is changed in place.
        if (index == -1) {


            PreImage origin = new PreImage();
            origin.originUrl = imageUrl;
            origin.smallUrl = FileUtils.toUri(loadingImageUrl).toString();

            idList.add(0, origin);
            index = 0;

        }
        final PreImage image = idList.get(index);

        // cacheFile and imageUrl now follow the selected entry, and the context menu actions below
        // read them.
        cacheFile = MyDiskCache.getFile(image.originUrl);
        imageUrl = image.originUrl;
        final int finalIndex = index;
        // ShowImageTask gets the list and start index and is posted to the main handler, so the UI
        // update runs on the main thread.
        QunarIMApp.mainHandler.post(new ShowImageTask(this,idList, finalIndex));


    }



    @Override
    public boolean onContextItemSelected(MenuItem item) {


        // Item 1 saves the image only when its cache file exists; item 3 fetches the bitmap and
        // hands it to BitmapCallback. Every item, handled or not, is reported as consumed.
        switch (item.getItemId()) {
            // 保存图片
            case 1: {
                if (cacheFile!=null&&cacheFile.exists()) {
                    FacebookImageUtil.saveImage(imageUrl, getContext());
                }
                break;
            }
            case 3: {
                FacebookImageUtil.getBitmapByUrl(imageUrl, getContext(), new BitmapCallback(this));
                break;
            }
        }

        return true;
    }
}
