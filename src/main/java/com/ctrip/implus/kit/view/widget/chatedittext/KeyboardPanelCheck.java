package com.ctrip.implus.kit.view.widget.chatedittext;

import android.common.lib.logcat.L;

/** Diagnostics of the input bar's panels: logs what was opened with the area's state and sizes. */
public class KeyboardPanelCheck {
    public static void log(String action, int areaState, int areaHeight, int shownHeight, boolean keyboardShown, int actionCount) {
        L.d("KeyboardPanel", action + " state=" + areaState + " height=" + areaHeight + " shown=" + shownHeight
                + " keyboard=" + keyboardShown + " actions=" + actionCount);
    }
}
