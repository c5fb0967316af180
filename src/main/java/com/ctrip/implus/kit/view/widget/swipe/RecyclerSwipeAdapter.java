package com.ctrip.implus.kit.view.widget.swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Adapter whose rows contain a SwipeLayout; at most one row is open at a time. */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /** Tracks which row's SwipeLayout is open. */
    public class ItemManger {
        private final List<SwipeLayout> layouts = new ArrayList<>();
        private int openPosition = -1;

        /** Registers the SwipeLayout (id getSwipeLayoutResourceId) of the row at position. */
        public void bind(View itemView, int position) {
            SwipeLayout layout = itemView.findViewById(getSwipeLayoutResourceId(position));
            if (layout == null) return;
            layout.setTag(position);
            if (!layouts.contains(layout)) layouts.add(layout);
            if (position != openPosition && layout.isOpen()) layout.close();
            layout.setOnOpenChangedListener((l, open) -> {
                int p = (Integer) l.getTag();
                if (open) {
                    for (SwipeLayout other : layouts) if (other != l && other.isOpen()) other.close();
                    openPosition = p;
                } else if (openPosition == p) {
                    openPosition = -1;
                }
            });
        }
    }

    protected final ItemManger mItemManger = new ItemManger();

    /** Id of the SwipeLayout inside the row at position. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Data of the rows, in display order (used when rows are dragged). */
    public abstract List<?> getDataList();

    /** Positions of open rows ([-1] when none). */
    public List<Integer> getOpenItems() {
        List<Integer> open = new ArrayList<>();
        open.add(mItemManger.openPosition);
        return open;
    }

    public void closeAllItems() {
        for (SwipeLayout l : mItemManger.layouts) if (l.isOpen()) l.close();
        mItemManger.openPosition = -1;
    }
}
