/*
 * Shows a hidden diagnostics dialog with the signed-in account, its type, the environment, the
 * debug switch and the locale. checkCount, on the single shared instance, counts taps within a
 * time window and tells the caller when enough have come in that window. The show methods then
 * open the dialog on an activity or on a fragment's activity, unless it is finishing.
 */
package com.ctrip.implus.kit.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.i18n.UserSession;

import com.ctrip.implus.lib.utils.IMPlusEnvUtils;
import com.ctrip.implus.lib.utils.OSUtils;

/** Hidden diagnostics: a triple tap on the list title or the ":debug" search shows account and SDK info. */
public class HackUtil {
    /**
     * One shared tap counter for every caller.
     */
    private static final HackUtil INSTANCE = new HackUtil();
    /**
     * Start time and count of the current run of taps; the two are reset together.
     */
    private long firstTap;
    private int taps;

    public static HackUtil getInstance() {
        return INSTANCE;
    }

    /** True on the count-th call within windowMillis of the first one (then starts over). */
    public synchronized boolean checkCount(int count, long windowMillis) {
        long now = System.currentTimeMillis();
        // firstTap starts at 0 and goes back to 0 after a hit, so the next call always starts a
        // new run.
        if (now - firstTap > windowMillis) {
            firstTap = now;
            taps = 0;
        }
        if (++taps >= count) {
            taps = 0;
            firstTap = 0;
            return true;
        }
        return false;
    }

    private static String info() {
        UserSession session = UserSession.getInstance();
        return "account: " + session.getAccount() + "\ntype: " + session.getAccountType() + "\nenv: " + IMPlusEnvUtils.getEnvType()
                + "\ndebug: " + IMPlusEnvUtils.isDebugEnable() + "\nlocale: " + OSUtils.getCurrentLocale();
    }

    private static void show(Context context, String title) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(info()).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showDebugView(Activity activity) {
        if (activity != null && !activity.isFinishing()) show(activity, "IM debug");
    }

    public void showUserInfo(FragmentManager fragmentManager, Fragment fragment) {
        // Shows the dialog with no extra text.
        showUserInfo(fragmentManager, fragment, "");
    }

    /** The same, with extra text (e.g. the conversation's gid) appended. */
    public void showUserInfo(FragmentManager fragmentManager, Fragment fragment, String extra) {
        // The fragment manager is not used; the dialog is built on the fragment's activity and
        // skipped when the fragment is detached or its activity is finishing.
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
        // A null extra appends nothing.
        new AlertDialog.Builder(fragment.getActivity()).setTitle("IM user").setMessage(info() + (extra == null ? "" : extra))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
