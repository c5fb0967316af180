package com.ctrip.implus.kit.utils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class CtripStatusBarUtil {
    public static int getStatusBarHeight(Context p0) {
        throw new UnsupportedOperationException("TODO"); // CtripStatusBarUtil.getStatusBarHeight(anchorView.getContext()) + (DensityUtils.dp2px(anchorView.getC
    }
    public static void setStatusBarLightMode(VendorChatActivity p0, boolean p1) {
        throw new UnsupportedOperationException("TODO"); // CtripStatusBarUtil.setStatusBarLightMode(this, true);
    }
}
