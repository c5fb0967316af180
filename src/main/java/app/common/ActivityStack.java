/*
 * Keeps an ordered list of weak references to activities, oldest first, so the app can find the
 * top activity, locate CRN activities and finish every screen without holding finished ones in
 * memory. pushActivity adds entries, while removeActivity and finishAll drop them. No method here
 * removes an entry whose activity was already collected; the lookups just pass over such entries.
 * When the list is empty or its last entry is cleared, getTopActivity falls back to
 * DriverApplication.mTopActivity, and the CRN lookups and isUserLoggedIn build on that result.
 */
package app.common;

import android.app.Activity;

import com.preference.driver.DriverApplication;
import com.preference.driver.utils.TraceLogger;

import ctrip.android.reactnative.CRNBaseActivity;

import driver.app.common.PushManager2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {
    /**
     * Index 0 holds the earliest pushed activity and the last index is treated as the top.
     */
    public static List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    public static synchronized void pushActivity(Activity activity) {
        // Matching is by identity (==), so pushing an instance that is already listed keeps its
        // single entry at its old position; it is not moved to the top.
        boolean isPushed = false;
        for (Iterator<WeakReference<Activity>> iterator =  activityRefs.iterator(); iterator.hasNext();) {
            WeakReference<Activity> weakReference = iterator.next();
            if (weakReference != null) {
                Activity a = weakReference.get();
                if (a != null && a == activity) {
                    isPushed = true;
                }
            }
        }
        if (!isPushed) {
            activityRefs.add(new WeakReference<Activity>(activity));
        }
    }

    /**
     * finish 掉所有的activity
     */
    public static synchronized void finishAll() {
        TraceLogger.logDevTrace("finishAll");
        for (Iterator<WeakReference<Activity>> iterator =  activityRefs.iterator(); iterator.hasNext();) {
            WeakReference<Activity> weakReference = iterator.next();
            if (weakReference != null) {
                Activity activity = weakReference.get();
                if (activity != null) {
                    // Removing through the iterator avoids a ConcurrentModificationException;
                    // entries whose activity was collected are left in place.
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    public static Activity getFirstCrnActivity() {
        for (Iterator<WeakReference<Activity>> iterator =  activityRefs.iterator(); iterator.hasNext();) {
            WeakReference<Activity> weakReference = iterator.next();
            // Cleared references fail instanceof, so this finds the first live CRN activity from
            // the bottom. With none, the top activity is returned, which may not be a CRN activity
            // and may be null.
            if (weakReference.get() instanceof CRNBaseActivity) {
                return weakReference.get();
            }
        }
        return getTopActivity();
    }

    public static Activity getLastCrnActivity() {
        Activity tempActivity = null;
        for (Iterator<WeakReference<Activity>> iterator =  activityRefs.iterator(); iterator.hasNext();) {
            WeakReference<Activity> weakReference = iterator.next();
            // No break: each match overwrites the last, so the CRN activity nearest the top wins.
            if (weakReference.get() instanceof CRNBaseActivity) {
                tempActivity = weakReference.get();
            }
        }
        if (tempActivity == null) {
            return getTopActivity();
        } else {
            return tempActivity;
        }
    }

    public static Activity getTopActivity() {
        if (activityRefs.size() != 0) {
            WeakReference<Activity> weakReference = activityRefs.get(activityRefs.size() - 1);
            // A cleared last entry does not fall back to an earlier live entry; the application's
            // own top-activity field is used instead.
            if (weakReference.get() == null) {
                return DriverApplication.mTopActivity;
            } else {
                return weakReference.get();
            }
        } else {
            return DriverApplication.mTopActivity;
        }
    }

    public static boolean isHomePageShowing() {
        boolean result = false;
        for (Iterator<WeakReference<Activity>> iterator =  activityRefs.iterator(); iterator.hasNext();) {
            WeakReference<Activity> weakReference = iterator.next();
            if (weakReference.get() instanceof CRNBaseActivity) {
                CRNBaseActivity crnBaseActivity = (CRNBaseActivity) weakReference.get();
                // The comparison ignores case, so a page named Home or HOME also counts; the loop
                // stops at the first CRN activity showing it.
                if (crnBaseActivity.getCurrentRNPageName().equalsIgnoreCase("home")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isLoginPageShowing() {
        boolean result = false;
        for (Iterator<WeakReference<Activity>> iterator =  activityRefs.iterator(); iterator.hasNext();) {
            WeakReference<Activity> weakReference = iterator.next();
            if (weakReference.get() instanceof CRNBaseActivity) {
                CRNBaseActivity crnBaseActivity = (CRNBaseActivity) weakReference.get();
                if (crnBaseActivity.getCurrentRNPageName().equalsIgnoreCase("login")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isUserLoggedIn() {
        // A null top activity gives false; otherwise the answer is whatever the push manager
        // reports about being on the notification page.
        if (getTopActivity() == null) {
            return false;
        }

        return PushManager2.getInstance().isOnNotificationPage();
    }

    /**
     * 从activity栈中移除这个activity
     */
    public static synchronized void removeActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> iterator =  activityRefs.iterator(); iterator.hasNext();) {
            WeakReference<Activity> weakReference = iterator.next();
            if (weakReference != null) {
                Activity a = weakReference.get();
                // An activity that is not listed, or whose entry was already collected, leaves the
                // list unchanged.
                if (a != null && a == activity) {
                    iterator.remove();
                }
            }
        }
    }

}
