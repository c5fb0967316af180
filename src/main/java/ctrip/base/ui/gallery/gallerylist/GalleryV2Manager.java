package ctrip.base.ui.gallery.gallerylist;

import android.content.Context;
import android.content.Intent;

import ctrip.base.ui.gallery.gallerylist.model.GalleryV2Option;

/**
 * Hands the option of the grouped gallery to the screen it opens; the screen takes it once and
 * clears it.
 */
public class GalleryV2Manager {
    private static final GalleryV2Manager INSTANCE = new GalleryV2Manager();

    private GalleryV2Option galleryOption;

    public static GalleryV2Manager getInstance() {
        return INSTANCE;
    }

    public void open(Context context, GalleryV2Option option) {
        galleryOption = option;
        Intent intent = new Intent(context, GalleryV2Activity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public GalleryV2Option getGalleryOption() {
        return galleryOption;
    }

    public void clear() {
        galleryOption = null;
    }
}
