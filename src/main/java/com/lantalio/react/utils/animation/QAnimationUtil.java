package com.lantalio.react.utils.animation;

import android.text.TextUtils;

import com.preference.driver.R;

/**
 * Open and close animations of RN pages by scene config: "FloatFromBottom" slides up from the
 * bottom; anything else (default "PushFromRight") slides in from the right. The default type is
 * set at start from the configuration.
 */
public class QAnimationUtil {
    public static final String FLOAT_FROM_BOTTOM = "FloatFromBottom";
    private static final QAnimationUtil INSTANCE = new QAnimationUtil();
    private String type;

    /** An enter and an exit animation resource. */
    public static class AnimateItem {
        private final int enter;
        private final int exit;

        AnimateItem(int enter, int exit) {
            this.enter = enter;
            this.exit = exit;
        }

        public int getEnter() { return enter; }

        public int getExit() { return exit; }
    }

    public static QAnimationUtil getInstance() {
        return INSTANCE;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AnimateItem selectAnimate(String sceneConfig) {
        String t = TextUtils.isEmpty(sceneConfig) ? type : sceneConfig;
        if (FLOAT_FROM_BOTTOM.equals(t)) return new AnimateItem(R.anim.qrn_slide_in_bottom, R.anim.qrn_slide_out_bottom);
        return new AnimateItem(R.anim.qrn_slide_in_right, R.anim.qrn_slide_out_right);
    }
}
