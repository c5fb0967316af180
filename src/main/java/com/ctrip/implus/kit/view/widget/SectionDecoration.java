/*
 * Uses a caller's GroupListener to reserve groupHeight pixels above each row that starts a group
 * and to draw that group's header view there, on top of the rows. The topmost visible row's header
 * is pinned to the list's top padding and is pushed upward by the next group's header as it
 * arrives. Instances come only from Builder: init, then setGroupHeight, then build; a height left
 * at 0 reserves no space.
 */
package com.ctrip.implus.kit.view.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Group headers above the first row of each group; the current group's header sticks to the top. */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    /** Group name and header view of the row at a position (null = no group). */
    public interface GroupListener {
        String getGroupName(int position);

        View getGroupView(int position);
    }

    private final GroupListener listener;
    private final int groupHeight;

    private SectionDecoration(GroupListener listener, int groupHeight) {
        this.listener = listener;
        this.groupHeight = groupHeight;
    }

    private boolean isFirstInGroup(int pos) {
        String name = listener.getGroupName(pos);
        // A row starts a group when it has a name that differs from the previous position's; rows
        // with a null name never start one.
        return name != null && (pos == 0 || !name.equals(listener.getGroupName(pos - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        outRect.set(0, pos >= 0 && isFirstInGroup(pos) ? groupHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos < 0 || listener.getGroupName(pos) == null) continue;
            int top;
            if (i == 0) {
                // The pinned header stays at the top padding unless the row's own header position
                // is lower.
                top = Math.max(parent.getPaddingTop(), child.getTop() - groupHeight);
                int next = pos + 1;
                // If the next row opens a group, the header rides up with this row's bottom: a
                // height of 40 and a bottom of 30 give a top of -10 instead of 0.
                if (next < state.getItemCount() && isFirstInGroup(next) && child.getBottom() - groupHeight < top) top = child.getBottom() - groupHeight;
            } else if (isFirstInGroup(pos)) {
                top = child.getTop() - groupHeight;
            } else {
                continue;
            }
            View header = listener.getGroupView(pos);
            if (header == null) continue;
            // The header view is measured and laid out at the list's inner width and groupHeight
            // on each draw, then drawn translated into place.
            header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            header.layout(0, 0, right - left, groupHeight);
            c.save();
            c.translate(left, top);
            header.draw(c);
            c.restore();
        }
    }

    public static class Builder {
        private final GroupListener listener;
        private int groupHeight;

        private Builder(GroupListener listener) {
            this.listener = listener;
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int px) {
            groupHeight = px;
            return this;
        }

        public SectionDecoration build() {
            return new SectionDecoration(listener, groupHeight);
        }
    }
}
