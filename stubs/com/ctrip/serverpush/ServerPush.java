// Stand-in for the com.ctrip.serverpush SDK package (not served by a registry); only what callers use.
package com.ctrip.serverpush;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ServerPush {
    private ServerPushEventHandler eventHandler;
    private UserInfo userInfo;
    private Object sSLContext;
    private int connectionOpenTimeout;
    private int pingInterval;
    private int pingTimeout;
    private int reconnectDelay;
    private int reconnectDelayMax;
    private int reconnectAttempts;

    public void initialize() {
        throw new UnsupportedOperationException("TODO"); // serverPush.initialize();
    }
    public void setEventHandler(ServerPushEventHandler p0) {
        this.eventHandler = p0;
    }
    public void setUserInfo(UserInfo p0) {
        this.userInfo = p0;
    }
    public void setSSLContext(Object p0) {
        this.sSLContext = p0;
    }
    public void setConnectionOpenTimeout(int p0) {
        this.connectionOpenTimeout = p0;
    }
    public void setPingInterval(int p0) {
        this.pingInterval = p0;
    }
    public void setPingTimeout(int p0) {
        this.pingTimeout = p0;
    }
    public void setReconnectDelay(int p0) {
        this.reconnectDelay = p0;
    }
    public void setReconnectDelayMax(int p0) {
        this.reconnectDelayMax = p0;
    }
    public void setReconnectAttempts(int p0) {
        this.reconnectAttempts = p0;
    }
    public Object opened() {
        throw new UnsupportedOperationException("TODO"); // return this.serverPush == null ? false : this.serverPush.opened();
    }
    public void connect(String p0) {
        throw new UnsupportedOperationException("TODO"); // this.serverPush.connect(str);
    }
}
