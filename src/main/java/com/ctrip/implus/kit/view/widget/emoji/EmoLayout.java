package com.ctrip.implus.kit.view.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

/** Emoji panel of the input bar: fills the emoji pager and reports picks and deletes to the input. */
public class EmoLayout extends LinearLayout {
    /** What the input does with a picked emoji or the delete key. */
    public interface OnEmojiEditListener {
        void onEmojiInput(ClassicEmojiItemInfo item);

        void onNewEmojiInput(NewClassicEmojiItemInfo item);

        void onDeleteClicked();
    }

    private OnEmojiEditListener listener;

    public EmoLayout(Context context) {
        super(context);
    }

    public EmoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEmojiEditListener(OnEmojiEditListener l) {
        listener = l;
    }

    /** Shows the image emoji set (the one with the "youyou" extras when supported). */
    public void initView(FragmentManager fm, RecyclerView categoryIndicator, EmotionViewPager pager, boolean supportYouYou, boolean supportNewEmoji) {
        if (pager == null) return;
        pager.show(supportYouYou ? EmoUtils.classicEmotionNewWithUU : EmoUtils.classicEmotionNew, listener);
    }
}
