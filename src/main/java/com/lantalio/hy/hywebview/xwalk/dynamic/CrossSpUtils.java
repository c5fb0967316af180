/*
 * Keeps the crosswalk flags in one SPUtil store named CROSS_NAME and decides whether crosswalk
 * should be used. The check callback writes the check and use flags. isUserCrossWalk reads both
 * once, caches them in static fields, and returns true only when both are true. A separate key
 * tracks the first app start and defaults to true.
 */
package com.lantalio.hy.hywebview.xwalk.dynamic;

import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.hy.util.LogTool;
import com.lantalio.hy.util.SPUtil;

public class CrossSpUtils {

    private static final String CROSS_NAME = "qunar_cross_walk";
    private static final String CHECK_CROSS_KEY = "check_cross_walk";
    private static final String USE_CROSS_KEY = "use_cross_walk";
    private static final String START_APP_FIRST = "start_app_first";

    /**
     * Built at class load with the context from QApplication.getContext().
     */
    private static SPUtil spUtil = new SPUtil(QApplication.getContext(), CROSS_NAME);

    private static boolean firstUseCrosswalk = true;
    private static boolean useCrosswalk;
    private static boolean checkCrosswalk;

    private CrossSpUtils() {
    }

    public static void putCheck(boolean check) {
        spUtil.putBoolean(CHECK_CROSS_KEY, check);
    }

    public static void putUse(boolean use) {
        spUtil.putBoolean(USE_CROSS_KEY, use);
    }

    public static boolean isFirsApptStart() {
        return spUtil.getBoolean(START_APP_FIRST, true);
    }

    public static void putFirstAppStart(boolean isfirst) {
        spUtil.putBoolean(START_APP_FIRST, isfirst);
    }

    /**
     * Reads both keys only on the first call, each defaulting to true, so with nothing stored the
     * answer is true. Later putUse or putCheck calls change storage but not the value this method
     * returns in the same process. Being synchronized keeps the one-time load from running twice.
     */
    public static synchronized boolean isUserCrossWalk() {
        if (firstUseCrosswalk) {
            useCrosswalk = spUtil.getBoolean(USE_CROSS_KEY, true);
            checkCrosswalk = spUtil.getBoolean(CHECK_CROSS_KEY, true);
            firstUseCrosswalk = false;
            LogTool.i("wt", "is first UserCrossWalk:" + useCrosswalk + " checked:" + checkCrosswalk);
        }
        LogTool.i("wt", "isUserCrossWalk:" + useCrosswalk + " checked:" + checkCrosswalk);
        return useCrosswalk && checkCrosswalk;
    }
}
