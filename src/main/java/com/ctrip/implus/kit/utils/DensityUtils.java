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

public class DensityUtils {
    public static void dp2px(int p0) {
        throw new UnsupportedOperationException("TODO"); // scoreView.setPadding(0, DensityUtils.dp2px(1), 0, DensityUtils.dp2px(1));
    }
    public static int getScreenWidth() {
        throw new UnsupportedOperationException("TODO"); // this.questionText.setMaxWidth(DensityUtils.getScreenWidth() - DensityUtils.dp2px(ContextHolder.getCo
    }
    public static void dp2px(Context p0, float p1) {
        throw new UnsupportedOperationException("TODO"); // layoutParams.topMargin = DensityUtils.dp2px(context, 2.0F);
    }
    public static int getDisplayWidthPixels(Context p0) {
        throw new UnsupportedOperationException("TODO"); // int maxWidth = DensityUtils.getDisplayWidthPixels(getAppContext()) / 2;
    }
    public static float getScreenHeight() {
        throw new UnsupportedOperationException("TODO"); // public static final int defaultMaxHeight = (int) (DensityUtils.getScreenHeight() * 0.3d);
    }
    public static int getDisplayHeightPixelsNew(Context p0) {
        throw new UnsupportedOperationException("TODO"); // int height = DensityUtils.getDisplayHeightPixelsNew(context);
    }
    public static String getPxForRes(int p0) {
        throw new UnsupportedOperationException("TODO"); // int viewWidth = DensityUtils.getScreenWidth() - DensityUtils.getPxForRes(dividerWidth) * 2;
    }
}
