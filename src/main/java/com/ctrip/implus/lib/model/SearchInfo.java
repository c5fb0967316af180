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

public class SearchInfo {
    private String contents;
    private String nicks;
    private String orders;
    private List<Conversation> dateCons;

    public String getContents() {
        return contents;
    }
    public String getNicks() {
        return nicks;
    }
    public String getOrders() {
        return orders;
    }
    public List<Conversation> getDateCons() {
        return dateCons;
    }
}
