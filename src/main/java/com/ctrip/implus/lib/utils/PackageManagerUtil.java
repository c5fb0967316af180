package com.ctrip.implus.lib.utils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class PackageManagerUtil {
    public static boolean isTopActivity(FragmentActivity p0) {
        throw new UnsupportedOperationException("TODO"); // if (isHidden() || getActivity() == null || !PackageManagerUtil.isTopActivity(getActivity())) {
    }
    public static boolean isRunningForeground(Context p0) {
        throw new UnsupportedOperationException("TODO"); // if (PackageManagerUtil.isRunningForeground(appContext)) {
    }
}
