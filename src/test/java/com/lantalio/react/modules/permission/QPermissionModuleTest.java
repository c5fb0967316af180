/*
 * Checks two QPermissionModule calls against one "notification" type map. checkPermission reports
 * the switched-off notification setting. openPrefs shows a dialog whose positive button starts the
 * app's notification settings page and then answers ret true. The context is resumed on a built
 * activity, and the started settings intent is read back from that activity's shadow.
 */
package com.lantalio.react.modules.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QPermissionModuleTest {

    @Test
    public void notificationOffIsReportedAndOpenPrefsLeadsToTheSettingsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's NotificationManager shadow makes the app's notifications read as disabled.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(activity);
        QPermissionModule module = new QPermissionModule(context);
        List<ReadableMap> ok = new ArrayList<>();
        JavaOnlyMap type = new JavaOnlyMap();
        type.putString("type", "notification");

        // Both calls answer into one list in call order, so index 0 holds checkPermission's map
        // and index 1 holds openPrefs's; the error callbacks do nothing.
        module.checkPermission(type, args -> ok.add((ReadableMap) args[0]), args -> { });
        assertEquals(false, ok.get(0).getBoolean("notification"));

        module.openPrefs(type, args -> ok.add((ReadableMap) args[0]), args -> { });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so the click's effects have happened before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The second answer, from openPrefs, is expected to report ret true once the positive
        // button has been pressed.
        assertEquals(true, ok.get(1).getBoolean("ret"));
    }
}
