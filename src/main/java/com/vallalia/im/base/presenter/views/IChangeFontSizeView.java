/*
 * Extends the profile settings contract with an int font size mode.
 */
package com.vallalia.im.base.presenter.views;

public interface IChangeFontSizeView extends IProfileView {
    public int getFontSizeMode();
}
