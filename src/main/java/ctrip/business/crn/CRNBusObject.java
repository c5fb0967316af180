/*
 * Turns bus data jobs into React Native page launches. Each of the two launch actions gets a
 * CRNURL from its first parameter. A runnable then picks the activity class from the URL's flags,
 * fills an Intent from the URL, starts it, and applies the transition and close-current-page
 * options. When the URL asks for a performance test, the common JS is set up and fetched again on
 * the UI thread first, and the launch runs only in that fetch's completion runnable; otherwise it
 * runs at once on the caller's thread. doDataJob and each runnable begin with a PatchProxy check
 * whose supported result replaces the rest of the body.
 */
package ctrip.business.crn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.bus.BusObject;
import ctrip.android.ctcrncommonlib.R;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseActivityChanges;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.CRNTransparentActivity;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNInstanceManager;
import ctrip.android.reactnative.manager.CRNJSExecutorManager;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.utils.RNUtils;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class CRNBusObject extends BusObject {
    /**
     * Patch slot passed to every PatchProxy.proxy call in this class; those calls fall through to
     * the normal body unless the proxy result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CRNBusObject(String host) {
        super(host);
    }

    /** Registers the CRN plugins of this bus beside the app's core ones (PDF preview). */
    public static void initPlugins() {
        // The list is immutable and holds one new plugin instance per call.
        CRNPluginManager.get().registCorePulgins(java.util.Collections.<ctrip.android.reactnative.plugins.CRNPlugin>singletonList(new CRNPDFPlugin()));
    }

    @Override
    public Object doDataJob(final Context contextParams, final String actionType, final Object... params) {
        // The hook gets the three arguments, their declared types and an identifier; if a patch
        // handles the call, its result is returned and nothing below runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contextParams, actionType, params}, this, changeQuickRedirect, false, 9431, new Class[]{Context.class, String.class, Object[].class});
        if (result.isSupported) {
            return result.result;
        }

        if (actionType.equals("reactnative/init")) {
        }

        // Only these two actions launch a page. The container action is matched ignoring case, so
        // "REACTNATIVE/start_crn_container" also lands here, while the activity action must match
        // exactly.
        if ("reactnative/START_CRN_ACTIVITY".equals(actionType) || "reactnative/START_CRN_CONTAINER".equalsIgnoreCase(actionType)) {
            CRNURL crnurl = null;
            // The activity action expects a ready CRNURL in params[0], and anything else leaves
            // crnurl null. The container action expects a URL string, parsed here only so
            // needPerfTest can be read below; the runnable parses it again.
            if ("reactnative/START_CRN_ACTIVITY".equals(actionType)) {
                Object firstParam = params[0];
                if (firstParam instanceof CRNURL) {
                    crnurl = (CRNURL) firstParam;
                }
            } else if (params != null && params.length > 0 && (params[0] instanceof String)) {
                crnurl = new CRNURL((String) params[0]);
            }
            // Returned as a Boolean through Object; this is the only path of doDataJob that
            // answers false.
            if (crnurl == null) {
                return false;
            }
            // The runnable reads actionType and params again instead of reusing crnurl. Because of
            // that, the container launch gets initParams, which the crnurl above never carries.
            Runnable gotoCRNRunnable = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;


                // Returns false only when the container action has no String URL; every other path
                // returns true.
                boolean gotoCRN() {
                    // Patch check as above; a supported result is cast to Boolean.
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9432, new Class[0]);
                    if (patchResult.isSupported) {
                        return (Boolean) patchResult.result;
                    }
                    Class activityClass;
                    // the plain CRNBaseActivity opens without a transition animation
                    boolean skipAnimation = false;
                    // The container branch may replace this with the current foreground activity;
                    // the activity branch always uses the caller's context.
                    Context context = contextParams;
                    if ("reactnative/START_CRN_ACTIVITY".equals(actionType)) {
                        CRNURL crnurl;
                        Object firstParam = params[0];
                        if ((firstParam instanceof CRNURL) && (crnurl = (CRNURL) firstParam) != null) {
                            // The activity class is chosen in priority order: a transparent
                            // background beats restart-on-size-change, which beats the plain base
                            // activity. For example, a URL with both flags set opens
                            // CRNTransparentActivity.
                            if (crnurl.needTransparentBackground()) {
                                activityClass = CRNTransparentActivity.class;
                            } else if (crnurl.restartWhenSizeChange()) {
                                activityClass = CRNBaseActivityChanges.class;
                            } else {
                                activityClass = CRNBaseActivity.class;
                                // For the plain activity, skipAnimation is true unless the config
                                // forces CRNBaseActivity for this URL or the device runs API 26
                                // (O). For example, on API 28 without forcing it is true, so the
                                // page opens with no transition unless it slides from the bottom;
                                // on API 26 the default transition plays.
                                skipAnimation = !CRNConfig.isForceToUserCRNBaseActivity(crnurl) && Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
                            }
                            Intent intent = new Intent(contextParams, activityClass);
                            RNUtils.fillIntentWithCRNURL(intent, crnurl);
                            // A non-Activity context, such as the application, has no task to
                            // launch into, so Android requires FLAG_ACTIVITY_NEW_TASK here.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                            // overridePendingTransition affects the launch only when it follows
                            // startActivity, and only an Activity has it, so with a plain Context
                            // every animation option is ignored. Sliding from the bottom takes
                            // precedence over disabling the animation.
                            if (context instanceof Activity) {
                                if (crnurl.isSlidingFromBottom()) {
                                    ((Activity) context).overridePendingTransition(R.anim.common_push_up_in, R.anim.common_anim_splash_out);
                                } else if (crnurl.disableAnimation() || skipAnimation) {
                                    ((Activity) context).overridePendingTransition(0, 0);
                                }
                                // Finishing after the start keeps the caller on screen until the
                                // new page takes over; this finish gets no transition override of
                                // its own.
                                if (crnurl.closeCurrentPage()) {
                                    ((Activity) context).finish();
                                }
                            }
                        }
                    } else if ("reactnative/START_CRN_CONTAINER".equalsIgnoreCase(actionType)) {
                        String initParams = null;
                        // Only a String in params[0] counts as the URL, and only a String in
                        // params[1] as initParams; a missing or non-String second parameter leaves
                        // initParams null.
                        String urlString = (params == null || params.length <= 0 || !(params[0] instanceof String)) ? null : (String) params[0];
                        if (params != null && params.length > 1 && (params[1] instanceof String)) {
                            initParams = (String) params[1];
                        }
                        if (urlString == null) {
                            return false;
                        }
                        // Falls back to the current foreground activity so the launch can use
                        // activity transitions without NEW_TASK; if none is known, the original
                        // context is kept and gets the flag below.
                        if (!(context instanceof Activity) && FoundationContextHolder.getCurrentActivity() != null) {
                            context = FoundationContextHolder.getCurrentActivity();
                        }
                        CRNURL containerUrl = new CRNURL(urlString);
                        containerUrl.initParams = initParams;
                        if (containerUrl.needTransparentBackground()) {
                            activityClass = CRNTransparentActivity.class;
                        } else if (containerUrl.restartWhenSizeChange()) {
                            activityClass = CRNBaseActivityChanges.class;
                        } else {
                            activityClass = CRNBaseActivity.class;
                            skipAnimation = !CRNConfig.isForceToUserCRNBaseActivity(containerUrl) && Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
                        }
                        Intent containerIntent = new Intent(context, activityClass);
                        RNUtils.fillIntentWithCRNURL(containerIntent, containerUrl);
                        boolean isActivity = context instanceof Activity;
                        if (!isActivity) {
                            containerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // The slide-up animation is passed as an options bundle at launch rather
                        // than overridden afterwards, so this branch needs no Activity cast.
                        if (containerUrl.isSlidingFromBottom()) {
                            ContextCompat.startActivity(context, containerIntent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.common_push_up_in, R.anim.common_anim_splash_out).toBundle());
                        } else if (containerUrl.disableAnimation() || skipAnimation) {
                            context.startActivity(containerIntent);
                            if (isActivity) {
                                ((Activity) context).overridePendingTransition(0, 0);
                            }
                        } else {
                            context.startActivity(containerIntent);
                        }
                        // Here the finish also honours disableAnimation by suppressing the closing
                        // animation; skipAnimation alone leaves the finish animated.
                        if (isActivity && containerUrl.closeCurrentPage()) {
                            Activity activity = (Activity) context;
                            activity.finish();
                            if (containerUrl.disableAnimation()) {
                                activity.overridePendingTransition(0, 0);
                            }
                        }
                    }
                    return true;
                }

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9433, new Class[0]).isSupported) {
                        return;
                    }
                    gotoCRN();
                }
            };
            // Performance-test launch: the common JS is checked and installed, and
            // enableHermesForTest(false) is called. Then, on the UI thread, the common bundle is
            // fetched and replaced, and the page opens only when that fetch runs its completion
            // runnable. doDataJob still returns true at once, before the page opens.
            if (crnurl.needPerfTest()) {
                CRNInstanceManager.checkAndInstallCommonJS(true);
                CRNJSExecutorManager.INSTANCE().enableHermesForTest(false);
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9434, new Class[0]).isSupported) {
                            return;
                        }
                        CRNInstanceManager.fetchAndReplacePerformRNCommon(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9435, new Class[0]).isSupported) {
                                    return;
                                }
                                gotoCRNRunnable.run();
                            }
                        });
                    }
                });
            } else {
                // Without a performance test, the launch runs synchronously on the caller's
                // thread; gotoCRN's boolean is not passed back, and true is returned.
                gotoCRNRunnable.run();
            }
            return true;
        }
        // Any action other than the two launches, including reactnative/init, falls through to
        // true.
        return true;
    }

    /**
     * Async data jobs are accepted without action; the listener is not invoked.
     */
    @Override
    public void doAsyncDataJob(Context context, String actionType, BusObject.AsyncCallResultListener asyncCallResultListener, Object... params) {
    }

    @Override
    public void doAsyncURLJob(Context context, String url, BusObject.AsyncCallResultListener asyncCallResultListener) {
    }

    /**
     * This bus answers every URL job with null.
     */
    @Override
    public Object doURLJob(Context context, String url) {
        return null;
    }
}
