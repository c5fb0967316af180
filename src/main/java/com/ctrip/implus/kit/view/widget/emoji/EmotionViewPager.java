package com.ctrip.implus.kit.view.widget.emoji;

public class EmotionViewPager extends androidx.viewpager.widget.ViewPager {
    public EmotionViewPager(android.content.Context context) {
        super(context);
    }

    public EmotionViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
