/*
 * Saves two push records through DbHelper, opens the message centre and waits for its title to
 * show the count in parentheses. Clearing must restore the bare title at once and leave an empty
 * store once the deletion has run.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.preference.driver.R;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.database.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /** DUI-49: the message centre lists the stored pushes in its title count; delete-all empties the store. */
    @Test
    public void listsStoredPushesAndDeletesAll() throws Exception {
        for (int i = 0; i < 2; i++) {
            JPushInfo push = new JPushInfo();
            push.msgTitle = "通知" + i;
            // The Object cast selects the save overload that takes an Object.
            DbHelper.getInstance().save((Object) push);
        }
        // Saving may finish later, so the count is polled before the screen opens.
        for (int i = 0; i < 100 && DbHelper.getInstance().count(JPushInfo.class) < 2; i++) idle();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        String title = activity.getString(R.string.notification_center);
        for (int i = 0; i < 100 && !activity.getTitleText().equals(title + " (2)"); i++) idle();
        assertEquals(title + " (2)", activity.getTitleText());

        activity.clearNotification();
        // The title drops the count right away, while the stored count is polled below.
        assertEquals(title, activity.getTitleText());
        for (int i = 0; i < 100 && DbHelper.getInstance().count(JPushInfo.class) > 0; i++) idle();
        assertEquals(0, DbHelper.getInstance().count(JPushInfo.class));
    }

    /**
     * One polling step: sleeps 50 ms, then runs all ready main-looper tasks.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
