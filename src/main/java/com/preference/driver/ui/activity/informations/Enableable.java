package com.preference.driver.ui.activity.informations;

/**
 * An information row that can be switched between editable and locked, as a whole
 * (BaseCameraImgActivity.setItemsEnabled sets the same state on every row).
 */
public interface Enableable {
    void enabled(boolean enabled);
}
