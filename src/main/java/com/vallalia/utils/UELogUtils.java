/*
 * Builds user-action trace strings for views, but only when both the uelog_switch and SHOW_UE_LOG
 * preferences are true; otherwise every method does nothing. setUELogtoTag stores a label on a
 * view under R.id.ue_log_tag, and UElog later reads it and appends it after the view's class and
 * resource name. Exceptions inside are caught and logged through QLog under the SafeClickListener
 * simple name rather than thrown.
 */
package com.vallalia.utils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.QunarApp;

public class UELogUtils {

    /**
     * The tag is stored under R.id.ue_log_tag, and UElog appends it. Failures are logged, not
     * thrown.
     */
    public static void setUELogtoTag(View view, String msg) {
        if (DataUtils.getPreferences("uelog_switch", false) && DataUtils.getPreferences("SHOW_UE_LOG", false)) {
            try {
                view.setTag(R.id.ue_log_tag, msg);
            } catch (Exception e) {
                QLog.e(SafeClickListener.class.getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Stores the resource entry name for id, not the number itself. An unknown id throws inside
     * the try and is only logged.
     */
    public static void setUELogtoTag(View view, int id) {
        if (DataUtils.getPreferences("uelog_switch", false) && DataUtils.getPreferences("SHOW_UE_LOG", false)) {
            try {
                view.setTag(R.id.ue_log_tag, QunarApp.getContext().getResources().getResourceEntryName(id));
            } catch (Exception e) {
                QLog.e(SafeClickListener.class.getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * Uses QLog.getSecond() as the timestamp.
     */
    public static void UElog(String tag1, String tag2, View view) {
        UElog(QLog.getSecond(), tag1, tag2, view);
    }

    public static void UElog(long second, String tag1, String tag2, View view) {
        if (DataUtils.getPreferences("uelog_switch", false) && DataUtils.getPreferences("SHOW_UE_LOG", false)) {
            StringBuilder msg;
            try {
                // Example: second 12, tag1 "a", tag2 "click", a Button whose id entry is "btn_ok"
                // gives "|12*a:click:Button*btn_ok".
                msg = new StringBuilder("|").append(second).append("*")
                        .append(tag1).append(":").append(tag2).append(":")
                        .append(view.getClass().getSimpleName()).append("*");
                try {
                    // A view without a resource id makes the lookup throw NotFoundException, so
                    // the class name is written a second time instead.
                    msg.append(QunarApp.getContext().getResources().getResourceEntryName(view.getId()));
                } catch (Resources.NotFoundException e) {
                    msg.append(view.getClass().getSimpleName());
                }
            } catch (Exception e) {
                // The outer catch also covers a null view; returning here skips the tag step,
                // which needs msg.
                QLog.e(SafeClickListener.class.getSimpleName(), e.getMessage());
                return;
            }
            try {
                // Only a non-empty String tag is appended, after "_", for example
                // "..._btn_ok_label". Failures in this step are ignored without logging.
                Object tagObj = view.getTag(R.id.ue_log_tag);
                if (tagObj != null && tagObj instanceof String) {
                    String tagText = (String) tagObj;
                    if (!TextUtils.isEmpty(tagText)) {
                        msg.append("_").append(tagText);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Shape: "|<second>*<tag1>:set*<tag2>".
     */
    public static void UElog(String tag1, String tag2) {
        if (DataUtils.getPreferences("uelog_switch", false) && DataUtils.getPreferences("SHOW_UE_LOG", false)) {
            try {
                new StringBuilder("|").append(QLog.getSecond()).append("*")
                        .append(tag1).append(":set").append("*")
                        .append(tag2);
            } catch (Exception e) {
                QLog.e(SafeClickListener.class.getSimpleName(), e.getMessage());
            }
        }
    }
    /**
     * Shape: "|<second>*<tag1>:intent_to*<intent>".
     */
    public static void UElogIntent(String tag1, String intent) {
        if (DataUtils.getPreferences("uelog_switch", false) && DataUtils.getPreferences("SHOW_UE_LOG", false)) {
            try {
                new StringBuilder("|").append(QLog.getSecond()).append("*")
                        .append(tag1).append(":intent_to").append("*")
                        .append(intent);
            } catch (Exception e) {
                QLog.e(SafeClickListener.class.getSimpleName(), e.getMessage());
            }
        }
    }
}
