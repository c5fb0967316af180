/*
 * A TextSwitcher that cycles through a copied list of strings on a main-thread timer. scrollTask
 * advances currentId, shows the matching string and reschedules itself every stillTime ms.
 * startAutoScroll and stopAutoScroll add and remove the task, and detaching from the window stops
 * it. currentId counts ticks without wrapping, and both the click handler and the task map it into
 * the list with a modulo.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滚动的文字轮播: 每条文字停留一段时间后向上滚出, 下一条滚入; 点击回调当前条目的位置
 * (没有开始轮播时为 -1).
 */
public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private float textSizeSp = 14;
    private int padding = 0;
    private int textColor = Color.BLACK;
    /**
     * Read each time the task reschedules, so a new value takes effect from the next change of
     * text.
     */
    private long stillTime = 3000;
    private final List<String> textList = new ArrayList<>();
    /**
     * -1 before the first text is shown; setTextList resets it so the next tick shows item 0.
     */
    private int currentId = -1;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!textList.isEmpty()) {
                // currentId only grows: with 3 texts, ticks show indices 0, 1, 2, 0 as currentId
                // goes from 0 to 3.
                currentId++;
                setText(textList.get(currentId % textList.size()));
            }
            // The task reschedules even with an empty list, so texts set later start on a
            // following tick without a restart.
            handler.postDelayed(this, stillTime);
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory calls makeView to create the switcher's two TextViews, so the style fields
        // already hold their initial values at this point.
        setFactory(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null) {
                    return;
                }
                // With 5 texts and currentId 7, position 2 is reported.
                itemClickListener.onItemClick(currentId < 0 || textList.isEmpty() ? -1 : currentId % textList.size());
            }
        });
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        applyStyle(t);
        return t;
    }

    private void applyStyle(TextView t) {
        t.setSingleLine(true);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
    }

    /** 文字大小(sp)、内边距(px)、颜色 */
    public void setTextStyle(float textSize, int padding, int textColor) {
        this.textSizeSp = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // Restyles the existing children, since makeView runs only when the switcher creates them.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                applyStyle((TextView) getChildAt(i));
            }
        }
    }

    /** 每条文字停留的时间(ms) */
    public void setTextStillTime(long time) {
        this.stillTime = time;
    }

    /** 滚入滚出动画的时长(ms) */
    public void setAnimTime(long animDuration) {
        // The in animation slides from one parent height below into place and the out animation
        // slides from place to one height above, so text moves upward.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextList(List<String> titles) {
        textList.clear();
        if (titles != null) {
            textList.addAll(titles);
        }
        // The text already on screen stays until the next tick replaces it.
        currentId = -1;
    }

    public void startAutoScroll() {
        // Removing first keeps at most one task scheduled, so repeated starts do not speed up the
        // cycle.
        handler.removeCallbacks(scrollTask);
        // post rather than postDelayed, so the first text appears at once.
        handler.post(scrollTask);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-rescheduling task when the view leaves the window; it must be started
        // again after the view is reattached.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
