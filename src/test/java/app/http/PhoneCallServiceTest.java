/*
 * Checks that a PSTN call with the phone permission granted starts ACTION_CALL on a tel URI for
 * the number. The callback must get JSON with callType PSTN and errorMessage success.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallServiceTest {

    @Test
    public void pstnCallDialsTheNumberAndAnswersSuccess() throws Exception {
        // Granted before the call so the permission check passes and the dial goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // One-element array, so the lambda can hand back the result string.
        final String[] result = new String[1];

        PhoneCallService.getInstance().startPstnCall(activity, "13800001111", "page1", "o1", "trace",
                str -> result[0] = str);

        // Read right after the call, so the callback must already have run.
        JSONObject json = new JSONObject(result[0]);
        assertEquals("PSTN", json.getString("callType"));
        assertEquals("success", json.getString("errorMessage"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        // The tel URI must carry the number exactly as passed.
        assertEquals("tel:13800001111", started.getDataString());
    }
}
