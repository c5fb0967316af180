package ctrip.base.ui.imageeditor.multipleedit.utils;

import java.util.HashMap;
import java.util.Map;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.foundation.util.UBTLogUtil;

/** Tracking of the multi-image editor. */
public class MultipleImagesEditLogUtil {
    /** A panel was closed by tapping the blank area. */
    public static void logFloatingLayerBlankClose(CTMulImageEditMode mode) {
        Map<String, Object> m = new HashMap<>();
        m.put("mode", mode == null ? "" : mode.name());
        UBTLogUtil.logAction("c_mul_image_edit_blank_close", m);
    }

    /** An action (delete, adjust, ...) on a sticker; name is the sticker's name. */
    public static void stickerItemActionLog(String action, Map<String, ?> base, String name) {
        Map<String, Object> m = new HashMap<>();
        if (base != null) m.putAll(base);
        m.put("name", name);
        UBTLogUtil.logAction(action, m);
    }
}
