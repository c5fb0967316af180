/*
 * Vertical drop-down with one text row per agent state, built in code. A tap dismisses the window
 * and then passes that row's state to the listener. Because dismiss fires the dismiss listener,
 * onViewDismiss runs before onAgentStateChanged on a pick, and it also runs alone when the window
 * closes any other way.
 */
package com.ctrip.implus.kit.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.lib.sdkenum.AgentState;

import callback.AgentStateSelectListener;

/** Drop-down to switch the agent's state (idle, offline, off work); the pick goes to the listener. */
public class AgentStatePopupWindow extends PopupWindow {
    /**
     * STATES and KEYS are parallel arrays: row i shows the text for KEYS[i] and reports STATES[i].
     */
    private static final AgentState[] STATES = {AgentState.IDLE, AgentState.BUSY, AgentState.LEAVE, AgentState.OFFLINE};
    private static final String[] KEYS = {"key.implus.idle", "key.implus.busy", "key.implus.leave", "key.implus.offline"};

    public AgentStatePopupWindow(Activity activity, AgentStateSelectListener listener) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(activity, 12);
        for (int i = 0; i < STATES.length; i++) {
            // Copied into a local so each row's click lambda captures its own state.
            AgentState state = STATES[i];
            TextView item = new TextView(activity);
            item.setText(I18nManager.getInstance().getStringByKey(KEYS[i]));
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onAgentStateChanged(state);
            });
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets outside taps close the window, and being transparent it
        // leaves the white list as the visible surface.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(() -> {
            if (listener != null) listener.onViewDismiss();
        });
    }

    /** Below the anchor, at its left edge (location = anchor's position on screen). */
    public void show(View anchor, int[] location) {
        // For example, an anchor at (40, 200) that is 48px tall puts the popup at (40, 248).
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
    }

    /** Below the anchor, right-aligned with offsetX px from the screen's right edge. */
    public void showAtRight(View anchor, int[] location, int offsetX) {
        // With END gravity the x offset counts from the right edge, so offsetX 16 leaves a 16px
        // gap on the right.
        showAtLocation(anchor, Gravity.TOP | Gravity.END, offsetX, location[1] + anchor.getHeight());
    }
}
