package com.vallalia.im.ui.view.dialog;

import android.graphics.drawable.Drawable;

/**
 * One entry of a BottomDialog: its view id (reported on click), icon and title.
 */
public class Item {
    private int id;
    private Drawable icon;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
