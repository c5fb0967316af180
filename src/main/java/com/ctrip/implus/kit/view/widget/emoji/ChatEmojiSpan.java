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

public class ChatEmojiSpan {
    public static String get(Context p0, int p1) {
        throw new UnsupportedOperationException("TODO"); // ssb.setSpan(ChatEmojiSpan.get(context, id), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
