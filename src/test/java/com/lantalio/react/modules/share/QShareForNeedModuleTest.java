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
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Invite", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join the fleet", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(false, answers.get(0).hasKey("code"));

        module.qqMessage(params, a -> answers.add((ReadableMap) a[0]));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(String.valueOf(Share.NOT_INSTALL_APP), answers.get(1).getString("code"));
    }
}
