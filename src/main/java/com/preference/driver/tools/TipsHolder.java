/*
 * Holds one shared GuideTips that builds its popup in code, a padded white-on-dark TextView inside
 * a non-focusable PopupWindow, and shows it below an anchor view.
 */
package com.preference.driver.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 首页引导提示.
 */
public final class TipsHolder {

    public static final GuideTips guideTips = new GuideTips();

    private TipsHolder() {
    }

    public static final class GuideTips {

        /** 在 anchor 下方弹出"立即单"说明, 点击关闭; dismissOnTouch 为 true 时点外部也关闭 */
        public void showLiJiDanGuideTips(Activity activity, View anchor, boolean dismissOnTouch) {
            // A null window token means the anchor is not attached to a window yet, and showing a
            // popup against it would throw, so the method returns.
            if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
                return;
            }
            TextView text = new TextView(activity);
            text.setText("立即单: 乘客现在就要用车, 接单后请尽快出发");
            text.setTextColor(Color.WHITE);
            // The colour is black with alpha 0xCC, about 80% opaque.
            text.setBackgroundColor(Color.parseColor("#CC000000"));
            // 8 dp converted to pixels and truncated; at density 3 that is 24 px.
            int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            final PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // Outside taps close it only when dismissOnTouch is true; a tap on the text always
            // closes it.
            popup.setOutsideTouchable(dismissOnTouch);
            text.setOnClickListener(v -> popup.dismiss());
            popup.showAsDropDown(anchor);
        }
    }
}
