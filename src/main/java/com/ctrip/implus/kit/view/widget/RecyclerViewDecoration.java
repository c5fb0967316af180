package com.ctrip.implus.kit.view.widget;

public class RecyclerViewDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
}
