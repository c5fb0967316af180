/*
 * Wraps the normal linear layout pass so that an IndexOutOfBoundsException thrown inside it is
 * logged as a warning instead of propagating, and the rest of that pass is skipped.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** LinearLayoutManager that survives the "inconsistency detected" crash when data changes mid-layout. */
public class FixedLinearLayoutManager extends LinearLayoutManager {
    public FixedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            android.util.Log.w("FixedLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}
