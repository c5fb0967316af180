/*
 * Consumes every group tap on an ExpandableListView, so groups can never be expanded or collapsed
 * by touch.
 */
package com.preference.driver.ui.activity.line;

import android.view.View;
import android.widget.ExpandableListView;

final class ExpandGroupBlocker implements ExpandableListView.OnGroupClickListener {

    final OrderDetailFragment fragment;

    ExpandGroupBlocker(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
        // Returning true marks the click as handled, which skips the list's default toggle.
        return true;
    }

}
