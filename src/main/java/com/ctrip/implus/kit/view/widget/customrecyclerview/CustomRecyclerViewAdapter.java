package com.ctrip.implus.kit.view.widget.customrecyclerview;

public abstract class CustomRecyclerViewAdapter<T, VH extends androidx.recyclerview.widget.RecyclerView.ViewHolder> extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {
}
