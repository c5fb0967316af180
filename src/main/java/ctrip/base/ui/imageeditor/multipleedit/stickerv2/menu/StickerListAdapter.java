package ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu;

import android.text.TextUtils;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;

import java.util.HashSet;
import java.util.Set;

/** Sticker list of the sticker menu. */
public class StickerListAdapter {

    /** The resources (image URLs) a sticker needs before it can be shown. */
    public static Set<String> getResourceSet(StickerItemModel model) {
        Set<String> set = new HashSet<>();
        if (model != null && !TextUtils.isEmpty(model.getImageUrl())) {
            set.add(model.getImageUrl());
        }
        return set;
    }
}
