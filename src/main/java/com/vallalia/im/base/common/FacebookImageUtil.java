package com.vallalia.im.base.common;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image loading of the IM screens through Fresco, whose pipeline keeps its memory and disk caches.
 */
public final class FacebookImageUtil {

    private FacebookImageUtil() {
    }

    /** An empty url clears the view. */
    public static void loadWithCache(String url, SimpleDraweeView view) {
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
