/*
 * Shows a list of items as a platform PopupMenu anchored to one view and forwards the id of the
 * tapped item to one optional listener. The listener is stored on the instance and read at click
 * time, so it can be set before or after showBelowAnchor, and each show call builds a fresh popup.
 */
package com.preference.driver.ui.view;

import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/**
 * 锚定在按钮下方的操作菜单, 点击一项回调其 id.
 */
public class ActionPopupMenu {
    private final View anchor;
    /**
     * Null until set; a click with no listener set still closes the menu and reports nothing.
     */
    private ActionItemClickListener listener;

    public interface ActionItemClickListener {
        void OnActionItemClicked(int id);
    }

    /** 菜单项: 文字与点击 id */
    public static class ActionItem {
        public final String name;
        public final int id;

        public ActionItem(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }

    public static class MenuItem extends ActionItem {
        public MenuItem(String name, int id) {
            super(name, id);
        }
    }

    public ActionPopupMenu(View anchor) {
        this.anchor = anchor;
    }

    public ActionPopupMenu setActionItemOnClickListener(ActionItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void showBelowAnchor(List<? extends ActionItem> items) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        for (ActionItem item : items) {
            // Item ids are used exactly as the caller gives them and duplicates are not rejected,
            // so two items sharing an id report the same value.
            popup.getMenu().add(0, item.id, 0, item.name);
        }
        popup.setOnMenuItemClickListener(menuItem -> {
            if (listener != null) {
                listener.OnActionItemClicked(menuItem.getItemId());
            }
            // Returning true marks the click as handled whether or not a listener is set.
            return true;
        });
        popup.show();
    }
}
