/*
 * Shows two confirm dialogs built on DialogUtils and records tracking for them. The
 * floating-window dialog resolves localized texts with resource fallbacks and inserts the app
 * name. Accepting opens the system overlay-permission screen for this package; declining or
 * dismissing shows a keep-in-app toast and attaches the conversation UI to the activity. The
 * notice dialog forwards the choice to the caller's callback, then logs a trace for it. Each
 * tracking helper fetches the tracker from CallTrackerProvider and does nothing when it is null.
 */
package ui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import ctrip.voip.uikit.plugin.ConversationManager;
import tracker.CallTrackerProvider;
import app.voip.resource.UiKitStringIds;
import app.tracking.PageTracker;

public class FloatPermissionHelper {

    /**
     * Package-visible wrapper that records a float-permission event by name.
     */
    static void logEvent(String key) {
        sendEvent(key);
    }

    static void logTraceEvent(String key) {
        sendTrace(key);
    }

    public static void showFloatPermissionDialog(final Activity activity, final String appName, final int requestCode) {
        // Each text takes the localized value for its key, with the bundled resource string passed
        // as the fallback.
        String title = LocalizedStrings.getString(UiKitStringIds.uikit_key_im_voip_suspension_title, activity.getString(UiKitStringIds.uikit_im_voip_suspension_title));
        String content = LocalizedStrings.getString(UiKitStringIds.uikit_key_im_voip_suspension_script, activity.getString(UiKitStringIds.uikit_im_voip_suspension_script));
        String positiveText = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_suspension_allow, activity.getString(UiKitStringIds.uikit_voip_suspension_allow));
        String negativeText = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_suspension_later, activity.getString(UiKitStringIds.uikit_voip_suspension_later));

        // A literal replace, not String.format, so only the exact "%1$s" marker is substituted and
        // any other format marker stays as it is.
        content = content.replace("%1$s", appName);

        // Sets the tracker source before the dialog appears.
        sendShowEvent();
        DialogUtils.showConfirmDialog(
                activity,
                title, content,
                positiveText, negativeText,
                new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onPositiveClick() {
                        // Opens the system screen for drawing over other apps, targeted at this
                        // package; the outcome comes back to the activity's onActivityResult with
                        // requestCode.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, requestCode);
                        logEvent("float_permission_goto_setting");
                    }

                    @Override
                    public void onNegativeClick() {
                        // Also reached when the dialog is dismissed without a choice, since
                        // DialogUtils reports that as negative.
                        ToastUtils2.showKeepInAppToast(activity, appName);
                        ConversationManager.getInstance().attachUiToActivity(activity);
                        logEvent("float_permission_later");
                    }
                });

    }

    /**
     * Uses the same title and buttons as the permission dialog but the record-notes text and no
     * app name; the caller's callback runs before the trace is logged.
     */
    public static void showNoticeDialog(Activity activity, DialogUtils.ConfirmCallback callback) {
        String title = LocalizedStrings.getString(UiKitStringIds.uikit_key_im_voip_suspension_title, activity.getString(UiKitStringIds.uikit_im_voip_suspension_title));
        String content = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_record_notes, activity.getString(UiKitStringIds.uikit_voip_record_notes));
        String positiveText = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_suspension_allow, activity.getString(UiKitStringIds.uikit_voip_suspension_allow));
        String negativeText = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_suspension_later, activity.getString(UiKitStringIds.uikit_voip_suspension_later));

        sendNoticeTrace();

        DialogUtils.showConfirmDialog(
                activity,
                title, content,
                positiveText, negativeText,
                new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onPositiveClick() {
                        callback.onPositiveClick();
                        logTraceEvent("c_callcenterlist_noticelayer_set");
                    }

                    @Override
                    public void onNegativeClick() {
                        callback.onNegativeClick();
                        logTraceEvent("c_callcenterlist_noticelayer_know");
                    }
                });
    }

    /**
     * Records the name under the fixed requestFloatPermission group with an empty third argument.
     */
    private static void sendEvent(String name) {
        PageTracker tracker = CallTrackerProvider.getInstance().getTracker();
        if (tracker != null) {
            tracker.trackEvent("requestFloatPermission", name, "");
        }
    }

    private static void sendTrace(String name) {
        PageTracker tracker = CallTrackerProvider.getInstance().getTracker();
        if (tracker != null) {
            tracker.logTrace(name, null);
        }
    }

    private static void sendShowEvent() {
        PageTracker tracker = CallTrackerProvider.getInstance().getTracker();
        if (tracker != null) {
            tracker.setSource("show");
        }
    }

    private static void sendNoticeTrace() {
        PageTracker tracker = CallTrackerProvider.getInstance().getTracker();
        if (tracker != null) {
            tracker.logTrace("o_callcenterlist_noticelayer", null);
        }
    }
}
