/*
 * Forwards a confirm action to the arrival fragment, calling its arrival confirmation only while
 * that fragment is still added and visible.
 */
package com.preference.driver.ui.activity.crmfragment;

import com.preference.driver.ui.view.ActionCallback;

final class ArrivedListener implements ActionCallback {

    final FourArrivedFragment fragment;

    ArrivedListener(FourArrivedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        if (fragment.isAdded() && fragment.isVisible()) {
            FourArrivedFragment.confirmArrival(fragment);
        }
    }
}
