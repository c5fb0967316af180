package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import android.text.TextUtils;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemTextModel;

/** Place-name (POI) slots of stickers. */
public class CTImageEditStickerV2PoiModifyHelper {
    public static final String TEXT_TYPE_POI = "poi";

    /** True when the sticker has a place-name slot that is still empty. */
    public static boolean hasEmptyPoiSticker(StickerItemModel model) {
        if (model == null || model.getTexts() == null) {
            return false;
        }
        for (StickerItemTextModel text : model.getTexts()) {
            if (text != null && TEXT_TYPE_POI.equals(text.getType()) && TextUtils.isEmpty(text.getText())) {
                return true;
            }
        }
        return false;
    }
}
