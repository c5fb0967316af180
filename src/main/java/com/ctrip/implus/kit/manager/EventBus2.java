package com.ctrip.implus.kit.manager;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class EventBus2 {
    public static void post(DropOutManualEvent p0) {
        throw new UnsupportedOperationException("TODO"); // EventBus2.post(new DropOutManualEvent());
    }
    public static void postOnUiThread(CommentMessageClickEvent p0) {
        throw new UnsupportedOperationException("TODO"); // EventBus2.postOnUiThread(new CommentMessageClickEvent(message, score));
    }
}
