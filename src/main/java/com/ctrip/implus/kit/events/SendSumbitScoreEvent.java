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

public class SendSumbitScoreEvent {
    public String msg;
    public String isRobotMode;
    public SendSumbitScoreEvent(String p0, boolean p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
