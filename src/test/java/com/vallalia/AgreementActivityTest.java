/*
 * Checks that tapping the duty row of AgreementActivity starts WebActivity with the duty-terms
 * page address in its "url" extra.
 */
package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.preference.driver.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void dutyRowOpensTheDutyTermsPageInTheBrowser() {
        AgreementActivity activity = Robolectric.setupActivity(AgreementActivity.class);
        // Advancing the main looper's clock by one second runs any start-up work posted with a
        // delay of up to that long before the row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activity.findViewById(R.id.ilDuty).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://touch.travel-site.example/h5/about?action=duty", next.getStringExtra("url"));
    }
}
