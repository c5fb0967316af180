package com.ctrip.implus.kit.events;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ChatAvatarClickEvent {
    public String partnerJid;
    public String senderUid;
    public String isSelf;
    public ChatAvatarClickEvent(Message p0, String p1, String p2, boolean p3, ImageView p4) {
        throw new UnsupportedOperationException("TODO");
    }
}
