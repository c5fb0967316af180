package com.ctrip.implus.kit.view.widget.customrecyclerview;

public class RecyclerViewFooterDragTip extends android.widget.LinearLayout {
    public RecyclerViewFooterDragTip(android.content.Context context) {
        super(context);
    }

    public RecyclerViewFooterDragTip(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
