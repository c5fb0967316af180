package com.ctrip.implus.kit.view.widget.emoji;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class EmoLayout extends android.widget.LinearLayout {
    public EmoLayout(android.content.Context context) {
        super(context);
    }

    public EmoLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public void setOnEmojiEditListener(ChatInputBar p0) {
        throw new UnsupportedOperationException("TODO"); // longEditorEmoLayout.setOnEmojiEditListener(this);
    }
    public void initView(FragmentManager p0, RecyclerView p1, EmotionViewPager p2, boolean p3, boolean p4) {
        throw new UnsupportedOperationException("TODO"); // longEditorEmoLayout.initView(baseFragment.getChildFragmentManager(), recyclerView, emotionViewPager,
    }
}
