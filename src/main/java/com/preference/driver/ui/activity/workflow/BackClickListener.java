/*
 * Click listener that makes any view it is attached to act like the back key on the given
 * NaviActivity.
 */
package com.preference.driver.ui.activity.workflow;

import android.view.View;

final class BackClickListener implements View.OnClickListener{
    final NaviActivity activity;

    BackClickListener(final NaviActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view){
        activity.onBackPressed();
    }
}
