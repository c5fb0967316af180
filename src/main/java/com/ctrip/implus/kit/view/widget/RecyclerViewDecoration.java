/*
 * Reserves size pixels below each row through getItemOffsets and paints a rectangle of that height
 * in the reserved gap in onDraw, spanning the list's width minus its padding and the extra inset.
 * Both use hasDivider, so with skipLast the final adapter item gets neither space nor line; the
 * no-argument constructor sets skipLast.
 */
package com.ctrip.implus.kit.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Horizontal divider below each row (after the last too unless skipLast). */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final boolean skipLast;
    /**
     * Divider thickness in px, 1 by default; the colour defaults to a light grey.
     */
    private int size = 1;
    private int padding;

    public RecyclerViewDecoration() {
        this(true);
    }

    public RecyclerViewDecoration(boolean skipLast) {
        this.skipLast = skipLast;
        paint.setColor(0xffdddddd);
    }

    public void setSize(int px) {
        size = px;
    }

    /** Inset of the divider from both the left and right edges, in px. */
    public void setPadding(int px) {
        padding = px;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(child);
        // Without an adapter every row gets a divider; otherwise the last position, itemCount - 1,
        // is left out when skipLast is set.
        return !skipLast || parent.getAdapter() == null || pos < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? size : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            c.drawRect(parent.getPaddingLeft() + padding, child.getBottom(), parent.getWidth() - parent.getPaddingRight() - padding, child.getBottom() + size, paint);
        }
    }
}
