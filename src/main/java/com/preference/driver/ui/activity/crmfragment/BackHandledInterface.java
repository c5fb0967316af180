package com.preference.driver.ui.activity.crmfragment;

/**
 * Implemented by the activity that hosts BackListenerFragments: each fragment registers itself
 * as the selected one on start and clears it on destroy while it is still the selected one, so
 * the activity can hand back presses to it.
 */
public interface BackHandledInterface {
    void setSelectedFragment(BackListenerFragment selectedFragment);

    BackListenerFragment getSelectedFragment();
}
