package ctrip.business.share.util;

import android.widget.TextView;

import ctrip.foundation.util.DeviceUtil;

/** Sizes of the share panel rows: 4.5 items per screen width, so a fifth one hints at scrolling. */
public class CTShareViewCalculateUtil {
    private static final int ICON_DP = 48;
    private static final int IM_ICON_DP = 44;

    public static int calculateItemWidth() {
        return (int) (DeviceUtil.getScreenWidth() / 4.5f);
    }

    /** How far a row is shifted left so the first icon lines up with the page margin. */
    public static int getMoveLeftWidth() {
        return Math.max(0, (calculateItemWidth() - DeviceUtil.getPixelFromDip(ICON_DP)) / 2);
    }

    public static int getMoveLeftWidthFroIM() {
        return Math.max(0, (calculateItemWidth() - DeviceUtil.getPixelFromDip(IM_ICON_DP)) / 2);
    }

    public static float getTextViewLength(TextView view, String text) {
        return view.getPaint().measureText(text);
    }
}
