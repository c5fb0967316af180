// Stand-in for the com.ctrip.basebiz.phoneclient SDK package (not served by a registry); only what callers use.
package com.ctrip.basebiz.phoneclient;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class PhoneInfo {
    private SipAccountInfo sipAccountInfo;
    private int keepAliveSend;
    private int registerSignalTimeout;
    private int registerTime;

    public SipAccountInfo getSipAccountInfo() {
        return sipAccountInfo;
    }
    public void setKeepAliveSend(int p0) {
        this.keepAliveSend = p0;
    }
    public void setRegisterSignalTimeout(int p0) {
        this.registerSignalTimeout = p0;
    }
    public void setRegisterTime(int p0) {
        this.registerTime = p0;
    }
}
