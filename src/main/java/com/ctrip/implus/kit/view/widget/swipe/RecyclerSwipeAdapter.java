package com.ctrip.implus.kit.view.widget.swipe;

public class RecyclerSwipeAdapter {
}
