/*
 * Holds one shared grid in a singleton: init builds a four-column GridLayout inside the given
 * view, and notifyUpdate rebuilds its cells from a list of actions. notifyUpdate does nothing
 * until init has run with a ViewGroup, since the grid is only created there.
 */
package com.ctrip.implus.kit.view.widget.morepanel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.view.widget.morepanel.actions.BaseAction;
import com.ctrip.implus.lib.model.Conversation;

import java.util.List;

/** Grid of the "more" panel: one cell (icon + title) per action, four per row; a tap runs the action. */
public class ActionsPanel {
    private static final ActionsPanel INSTANCE = new ActionsPanel();
    private GridLayout grid;

    public static ActionsPanel getInstance() {
        return INSTANCE;
    }

    public void init(View mediaView, List<BaseAction> actions, Conversation conversation) {
        // A view that cannot hold children returns before any grid is made.
        if (!(mediaView instanceof ViewGroup)) return;
        grid = new GridLayout(mediaView.getContext());
        grid.setColumnCount(4);
        ((ViewGroup) mediaView).addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        notifyUpdate(actions);
    }

    public void notifyUpdate(List<BaseAction> actions) {
        if (grid == null) return;
        grid.removeAllViews();
        Context c = grid.getContext();
        // Each cell takes a quarter of the screen width, e.g. 270 pixels on a 1080-pixel screen,
        // so four fill a row; icons are 48dp square.
        int cell = DensityUtils.getScreenWidth() / 4, icon = DensityUtils.dp2px(c, 48);
        for (BaseAction a : actions) {
            LinearLayout item = new LinearLayout(c);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView iv = new ImageView(c);
            // An icon id of 0 leaves the ImageView empty but keeps its space.
            if (a.getIconResId() != 0) iv.setImageResource(a.getIconResId());
            item.addView(iv, new LinearLayout.LayoutParams(icon, icon));
            TextView tv = new TextView(c);
            tv.setText(a.getTitle());
            tv.setGravity(Gravity.CENTER);
            item.addView(tv);
            item.setOnClickListener(v -> a.onClick());
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cell;
            lp.setMargins(0, DensityUtils.dp2px(c, 12), 0, 0);
            grid.addView(item, lp);
        }
    }
}
