/*
 * Builds a login result that carries an upgrade the test treats as optional, and starts the
 * upgrade screen with it in the "loginResult" extra. It then checks that the note text is shown,
 * that the forced-upgrade block is gone, and that Back finishes the screen.
 */
package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void optionalUpgradeShowsItsNoteAndBackClosesIt() {
        LoginResult result = new LoginResult();
        result.data = new LoginResult.LoginData();
        result.data.upgradeInfo = new LoginResult.UpgradeInfo();
        // The test treats flag value 1 as the optional case, and the ll_force GONE check below
        // depends on it.
        result.data.upgradeInfo.upgradeFlag = 1;
        result.data.upgradeInfo.nversion = "9.9";
        result.data.upgradeInfo.upgradeNote = "Faster order list";
        result.data.upgradeInfo.upgradeAddress.add("https://example.org/driver-9.9.apk");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class);
        // putExtra only accepts a parcelable or serializable object, and the screen is expected to
        // read it back under this exact key.
        intent.putExtra("loginResult", result);

        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();

        assertEquals("Faster order list", ((TextView) activity.findViewById(R.id.txtInfo)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_force).getVisibility());
        // With an optional upgrade, Back is expected to close the screen, and isFinishing shows
        // that finish was called.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
