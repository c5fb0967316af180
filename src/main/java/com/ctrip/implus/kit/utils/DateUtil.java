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

public class DateUtil {
    public static String getDateByInterval(Date p0, int p1) {
        throw new UnsupportedOperationException("TODO"); // for (Date date : DateUtil.getDateByInterval(new Date(), 30)) {
    }
}
