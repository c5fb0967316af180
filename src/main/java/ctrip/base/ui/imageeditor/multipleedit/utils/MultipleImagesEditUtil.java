package ctrip.base.ui.imageeditor.multipleedit.utils;

import ctrip.foundation.util.DeviceUtil;

/** Unit helpers of the multi-image editor. */
public class MultipleImagesEditUtil {
    /** dp to pixels. */
    public static int toPX(float dp) {
        return DeviceUtil.getPixelFromDip(dp);
    }
}
