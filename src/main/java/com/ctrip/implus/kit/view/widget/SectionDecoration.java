package com.ctrip.implus.kit.view.widget;

public class SectionDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
}
