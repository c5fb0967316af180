package com.preference.driver.ui.activity.informations;

/**
 * A form row of the certification screens that can be switched between editable and read-only.
 */
public interface Enableable {
    void enabled(boolean enabled);
}
