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

public class QAMsgImageClickEvent {
    public String url;
    public String urlList;
    public String currentPos;
    public QAMsgImageClickEvent(List<String> p0, int p1) {
        throw new UnsupportedOperationException("TODO");
    }
    public QAMsgImageClickEvent(String p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
