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
    public void onSendAudio(float p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // onSendMessageListener.onSendAudio(duration, filePath);
    }
    public void onSendText(String p0) {
        throw new UnsupportedOperationException("TODO"); // onSendMessageListener.onSendText(content);
    }
    public void onSendAt(String p0, Collection<String> p1) {
        throw new UnsupportedOperationException("TODO"); // onSendMessageListener.onSendAt(content, atUserMap.values());
    }
}
