package ctrip.base.ui.emoticonkeyboard;

import ctrip.foundation.util.DeviceUtil;

/** Screen facts for the emoticon keyboard panel switch. */
public class EmoticonKeyboardUtils {
    public static int getScreenHeight() {
        return DeviceUtil.getScreenHeight();
    }
}
