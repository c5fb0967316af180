/*
 * Shows RedPackageDialog over a bare FragmentActivity and checks what it writes into the JPushInfo
 * table through DbHelper. Saves finish asynchronously, so each test polls the database while
 * idling the main looper. The second test recreates the activity after the first save, then saves
 * a marker row and waits for it. Saves run in order, so once the marker is visible any second red
 * packet entry would be too, and a single entry shows the recreated dialog did not record again.
 * Rows it creates are deleted in finally so later counts start clean.
 */
package com.preference.driver.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.preference.driver.data.JPushInfo;
import com.preference.driver.database.DbHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RedPackageDialogTest {

    /** DUI-59: the first-open red packet records its amount as a message-centre entry. */
    @Test
    public void redPacketIsRecordedInMessageCentre() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RedPackageDialog.Companion.show(activity.getSupportFragmentManager(), "red", 8.0);
        // Polls up to 100 times, 50 ms apart, until the first row appears.
        for (int i = 0; i < 100 && DbHelper.getInstance().count(JPushInfo.class) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<?> rows = DbHelper.getInstance().getAll(JPushInfo.class);
        assertEquals(1, rows.size());
        JPushInfo row = (JPushInfo) rows.get(0);
        assertEquals(102, row.pushType);
        // The amount 8.0 passed to show appears as 8.0 in the stored message text.
        assertEquals("您获得8.0元红包，已存入您的帐户，可以提现", row.msgContext);
    }

    /** DUI-59: a red packet that the system recreates (e.g. on rotation) is recorded only once. */
    @Test
    public void recreatedRedPacketIsRecordedOnce() throws Exception {
        String entry = "您获得6.5元红包，已存入您的帐户，可以提现";
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        RedPackageDialog.Companion.show(screen.get().getSupportFragmentManager(), "red", 6.5);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && rows(entry).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // saves run one after another, so the marker lands after any second entry of the packet
        JPushInfo marker = new JPushInfo();
        // The marker text is built from the row's id and differs from the red packet text, so the
        // two lookups never count each other's rows.
        marker.msgContext = "marker-" + marker.id;
        DbHelper.getInstance().save(marker);
        for (int i = 0; i < 100 && rows(marker.msgContext).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        try {
            assertEquals(1, rows(marker.msgContext).size());
            assertEquals(1, rows(entry).size());
        } finally {
            for (JPushInfo row : rows(entry)) DbHelper.getInstance().delete(row);
            for (JPushInfo row : rows(marker.msgContext)) DbHelper.getInstance().delete(row);
            screen.pause().stop().destroy();
        }
    }

    /**
     * Loads every JPushInfo row and keeps those whose msgContext matches exactly, returning an
     * empty list when none match.
     */
    private static List<JPushInfo> rows(String msgContext) {
        List<JPushInfo> found = new ArrayList<>();
        for (Object row : DbHelper.getInstance().getAll(JPushInfo.class)) {
            if (msgContext.equals(((JPushInfo) row).msgContext)) found.add((JPushInfo) row);
        }
        return found;
    }
}
