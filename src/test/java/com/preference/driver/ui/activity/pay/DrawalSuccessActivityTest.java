/*
 * Checks the withdrawal success screen and the event it sends. The test shows
 * DrawalSuccessActivity with an amount and checks the amount text. It registers itself on the
 * app's EventBus for DrawResultEvent and taps done. It expects the screen to finish and the
 * received event to carry success and the same amount.
 */
package com.preference.driver.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.preference.driver.R;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** DUI-37: after a withdrawal the amount is shown, and "done" closes the screen and reports the success. */
@RunWith(RobolectricTestRunner.class)
public class DrawalSuccessActivityTest {
    /**
     * Set by onEvent once the bus delivers the event; stays null if nothing is sent.
     */
    private Event.DrawResultEvent received;

    public void onEvent(Event.DrawResultEvent event) {
        received = event;
    }

    @Test
    public void doneReportsTheWithdrawal() {
        Activity withdraw = Robolectric.buildActivity(Activity.class).setup().get();
        DrawalSuccessActivity.show(withdraw, "120.50");
        // Only create() runs, which is enough for the amount text and the done button.
        DrawalSuccessActivity screen = Robolectric.buildActivity(DrawalSuccessActivity.class,
                org.robolectric.Shadows.shadowOf(withdraw).getNextStartedActivity()).create().get();
        // The amount passed to show is shown with 元 appended.
        assertEquals("120.50元", ((TextView) screen.findViewById(R.id.amount)).getText().toString());

        // Registration covers only the tap; unregistering in finally keeps the test object off the
        // bus even if the click throws.
        EventBus.getDefault().register(this, Event.DrawResultEvent.class);
        try {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            screen.findViewById(R.id.done_step).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(screen.isFinishing());
        assertTrue(received.isDrawSuccess());
        // The event carries the amount string as passed to show, without the 元 suffix.
        assertEquals("120.50", received.getDrawMoney());
    }
}
