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

public class ThreadUtils {
    public static Object runOnUiThread(Runnable p0) {
        throw new UnsupportedOperationException("TODO"); // ThreadUtils.runOnUiThread(new Runnable() {
    }
    public static Object runOnBackgroundThread(Runnable p0) {
        throw new UnsupportedOperationException("TODO"); // ThreadUtils.runOnBackgroundThread(new Runnable() {
    }
    public static boolean isInMainThread() {
        throw new UnsupportedOperationException("TODO"); // if (com.ctrip.implus.lib.utils.ThreadUtils.isInMainThread()) {
    }
    public static Object runOnUiThread(Runnable p0, long p1) {
        throw new UnsupportedOperationException("TODO"); // ThreadUtils.runOnUiThread(new Runnable() {
    }
    public static String getMainHandler() {
        throw new UnsupportedOperationException("TODO"); // ThreadUtils.getMainHandler().postDelayed(reconnectRunnable, RECONNECT_DELAY_MS);
    }
    public static Object runOnBackgroundThread(Runnable p0, int p1) {
        throw new UnsupportedOperationException("TODO"); // ThreadUtils.runOnBackgroundThread(new Runnable() {
    }
}
