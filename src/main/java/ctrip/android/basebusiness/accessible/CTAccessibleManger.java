package ctrip.android.basebusiness.accessible;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import ctrip.foundation.FoundationContextHolder;

/** The device's accessibility state. */
public class CTAccessibleManger {
    public static final CTAccessibleManger INSTANCE = new CTAccessibleManger();

    /** Whether a screen reader (TalkBack: explore-by-touch) is on. */
    public boolean isVoiceOverRunning() {
        Context context = FoundationContextHolder.getContext();
        AccessibilityManager am = context == null ? null : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }
}
