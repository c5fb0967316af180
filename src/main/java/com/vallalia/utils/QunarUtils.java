package com.vallalia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;

/** Device facts sent with requests, and running a small shell command. */
public final class QunarUtils {

    private QunarUtils() {
    }

    /** The SIM operator code (MCC+MNC), "" when there is no SIM. */
    public static String getSimOperator(Context context) {
        try {
            String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** The active network as text, e.g. "WIFI" or "MOBILE/LTE"; "none" when offline. */
    public static String getNetworkInfoDesc(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (info == null) {
                return "none";
            }
            String sub = info.getSubtypeName();
            return info.getTypeName() + (sub == null || sub.length() == 0 ? "" : "/" + sub);
        } catch (Exception e) {
            return "none";
        }
    }

    /** Runs the command and waits for it; failures are logged. */
    public static void exec(String[] command) {
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            InputStream in = process.getInputStream();
            byte[] buf = new byte[4096];
            while (in.read(buf) != -1) {
                // discard output so the command cannot block on a full pipe
            }
            in.close();
            process.waitFor();
        } catch (IOException e) {
            QLog.e(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
