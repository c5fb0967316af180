/*
 * Checks QShareForNeedModule's answers to JS for several share targets; each test resumes the
 * context on a built activity and collects the callback maps in order. wechatMessage and timeline
 * answer with the INVALID_ARGUMENT code. email starts a chooser around a SENDTO mailto intent,
 * with subject and text taken from title and desc, and answers with no code. qqMessage starts
 * nothing and answers NOT_INSTALL_APP.
 */
package com.lantalio.react.modules.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class QShareForNeedModuleTest {

    /** RN-17: with the app's QRN configuration (its empty WeChat app id), WeChat shares answer JS with the module's code. */
    @Test
    public void wechatSharesAnswerThatTheAppIdIsMissing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        QShareForNeedModule module = new QShareForNeedModule(context);
        module.initialize(); // as the bridge does when it builds the page's modules
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("link", "https://m.vendor.example/invite");
        List<ReadableMap> answers = new ArrayList<>();

        module.wechatMessage(params, a -> answers.add((ReadableMap) a[0]));
        module.timeline(params, a -> answers.add((ReadableMap) a[0]));
        // Codes arrive as strings, so the Share constants are converted with String.valueOf before
        // comparing.
        assertEquals(String.valueOf(Share.INVALID_ARGUMENT), answers.get(0).getString("code"));
        assertEquals(String.valueOf(Share.INVALID_ARGUMENT), answers.get(1).getString("code"));
    }

    @Test
    public void emailOpensMailChooserAndQqWithoutTheAppReportsNotInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        QShareForNeedModule module = new QShareForNeedModule(context);
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("title", "Invite");
        params.putString("desc", "Join the fleet");
        List<ReadableMap> answers = new ArrayList<>();

        module.email(params, a -> answers.add((ReadableMap) a[0]));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A chooser carries the intent it wraps in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Invite", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join the fleet", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Success is shown by the absence of a code key in the answer.
        assertEquals(false, answers.get(0).hasKey("code"));

        module.qqMessage(params, a -> answers.add((ReadableMap) a[0]));
        // getNextStartedActivity returns null when the queue is empty; the email chooser was
        // already taken off above, so null means qqMessage started no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(String.valueOf(Share.NOT_INSTALL_APP), answers.get(1).getString("code"));
    }
}
