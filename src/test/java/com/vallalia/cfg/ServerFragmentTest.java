/*
 * Hosts ServerFragment in a bare FragmentActivity and opens its server picker. It then recreates
 * the activity as a rotation would, and checks that the rebuilt fragment can still open a picker.
 * Choosing an entry must write that server's url into the field.
 */
package com.vallalia.cfg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.preference.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerFragmentTest {

    @Test
    public void pageRotatedWithThePickerOpenStillPicksAServer() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so its views exist for the click that
        // follows.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ServerFragment()).commitNow();
        screen.get().findViewById(R.id.iv1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate(); // the device is rotated while the picker is open

        FragmentActivity page = screen.get();
        page.findViewById(R.id.iv2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView servers = ShadowDialog.getLatestDialog().findViewById(R.id.lvServers);
        // Clicking position 1 means the field must then hold the url of the second entry of
        // serversCarPoll.
        servers.performItemClick(null, 1, 1);
        assertEquals(Server.serversCarPoll[1].url, ((TextView) page.findViewById(R.id.et2)).getText().toString());
    }
}
