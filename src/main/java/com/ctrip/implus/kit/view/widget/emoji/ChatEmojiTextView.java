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

public class ChatEmojiTextView extends android.widget.TextView {
    public ChatEmojiTextView(android.content.Context context) {
        super(context);
    }

    public ChatEmojiTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public void setEmojiText(String p0, boolean p1) {
        throw new UnsupportedOperationException("TODO"); // viewHolder.lastMsgView.setEmojiText(msgStr, needEmoji);
    }
}
