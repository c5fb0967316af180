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

public class ActionHideReplyEvent {
    private Message message;
    private boolean toast;

    public ActionHideReplyEvent(Message p0, boolean p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public Message getMessage() {
        return message;
    }
    public boolean isToast() {
        return toast;
    }
}
