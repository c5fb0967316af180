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

public class IMPlusEnvUtils {
    public static boolean isDebugEnable() {
        throw new UnsupportedOperationException("TODO"); // L.setEnableDebug(IMPlusEnvUtils.isDebugEnable());
    }
    public static IMPlusEnv getEnvType() {
        throw new UnsupportedOperationException("TODO"); // IMPlusEnv envType = IMPlusEnvUtils.getEnvType();
    }
}
