package com.ctrip.implus.lib.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class LoginInfo {
    private String uid;
    private String accountType;
    private String token;
    private String ticketName;
    private String extension;

    public String getUid() {
        return uid;
    }
    public String getAccountType() {
        return accountType;
    }
    public String getToken() {
        return token;
    }
    public String getTicketName() {
        return ticketName;
    }
    public String getExtension() {
        return extension;
    }
    public LoginInfo(String p0, String p1, AccountType p2) {
        throw new UnsupportedOperationException("TODO");
    }
    public LoginInfo(String p0, String p1, String p2, AccountType p3, JSONObject p4) {
        throw new UnsupportedOperationException("TODO");
    }
}
