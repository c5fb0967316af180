package com.preference.driver.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.preference.driver.data.JPushInfo;
import com.preference.driver.database.DbHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedPackageDialogTest {

    /** DUI-59: the first-open red packet records its amount as a message-centre entry. */
    @Test
    public void redPacketIsRecordedInMessageCentre() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RedPackageDialog.Companion.show(activity.getSupportFragmentManager(), "red", 8.0);
        for (int i = 0; i < 100 && DbHelper.getInstance().count(JPushInfo.class) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<?> rows = DbHelper.getInstance().getAll(JPushInfo.class);
        assertEquals(1, rows.size());
        JPushInfo row = (JPushInfo) rows.get(0);
        assertEquals(102, row.pushType);
        assertEquals("您获得8.0元红包，已存入您的帐户，可以提现", row.msgContext);
    }
}
