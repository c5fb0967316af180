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

public class SipAccountInfo {
    private String udl;
    private String account;
    private String registrar;
    private String proxy;

    public String getUdl() {
        return udl;
    }
    public String getAccount() {
        return account;
    }
    public String getRegistrar() {
        return registrar;
    }
    public void setProxy(String p0) {
        this.proxy = p0;
    }
    public void setUdl(String p0) {
        this.udl = p0;
    }
    public String getProxy() {
        return proxy;
    }
}
