/*
 * Process-wide static holders for the debug flag and the chosen environment. The environment
 * starts as PRO and setEnvType ignores null, so getEnvType never returns null.
 */
package com.ctrip.implus.lib.utils;

import com.ctrip.implus.lib.sdkenum.IMPlusEnv;

/** Environment and debug switch the SDK was initialised with. */
public class IMPlusEnvUtils {
    private static boolean debugEnable;
    private static IMPlusEnv envType = IMPlusEnv.PRO;

    public static boolean isDebugEnable() {
        return debugEnable;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static IMPlusEnv getEnvType() {
        return envType;
    }

    public static void setEnvType(IMPlusEnv env) {
        if (env != null) envType = env;
    }
}
