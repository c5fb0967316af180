package com.ctrip.implus.kit.view.fragment;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ConTabFragment {
    public String bbiGroup;
    public String bbiSingle;
    public String bbiSystem;
    public void addExtendConList(String p0, Class<VendorGroupConListFragment> p1) {
        throw new UnsupportedOperationException("TODO"); // conTabFragment.addExtendConList("group_con_list",
    }
}
