package ctrip.base.ui.gallery.gallerylist;

import android.content.Context;
import android.view.View;

import ctrip.base.ui.gallery.gallerylist.model.ImageItemClickCallBackModel;

/**
 * What an opener can add to the grouped gallery: views above and below the pictures, and its own
 * handling of a picture tap.
 */
public abstract class GalleryV2CustomBaseView {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The view under the pictures, or null. */
    public abstract View initBottomView();

    /** The view above the pictures, or null. */
    public abstract View initTopView();

    public abstract void onImageClick(ImageItemClickCallBackModel model);

    public void onActivityDestroy() {
        context = null;
    }
}
