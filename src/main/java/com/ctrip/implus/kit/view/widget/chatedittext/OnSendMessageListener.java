package com.ctrip.implus.kit.view.widget.chatedittext;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public interface OnSendMessageListener {
    void onSendAudio(float p0, String p1);
    void onSendText(String p0);
    void onSendAt(String p0, Collection<String> p1);
}
