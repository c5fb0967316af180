package com.ctrip.implus.kit.view.widget.swipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/** Long-press drag to reorder the rows of a RecyclerSwipeAdapter; the new order is reported on drop. */
public class SwipeItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    /** Receives the data in its new order. */
    public interface UpdateSortListener<T> {
        void updateSort(List<T> targetData);
    }

    private RecyclerSwipeAdapter<?> adapter;
    private UpdateSortListener<T> listener;
    private boolean moved;

    public void setRecyclerAdapter(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setUpdateSortListener(UpdateSortListener<T> listener) {
        this.listener = listener;
    }

    private boolean isDataRow(RecyclerView.ViewHolder h) {
        return adapter != null && h.getAdapterPosition() >= 0 && h.getAdapterPosition() < adapter.getDataList().size();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder h) {
        return makeMovementFlags(isDataRow(h) ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
        if (!isDataRow(from) || !isDataRow(to)) return false;
        Collections.swap(adapter.getDataList(), from.getAdapterPosition(), to.getAdapterPosition());
        adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        moved = true;
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder h, int direction) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder h) {
        super.clearView(rv, h);
        if (moved && listener != null) listener.updateSort((List<T>) adapter.getDataList());
        moved = false;
    }
}
