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

public class HackUtil {
    public static String getInstance() {
        throw new UnsupportedOperationException("TODO"); // if (HackUtil.getInstance().checkCount(3, 600L)) {
    }
}
