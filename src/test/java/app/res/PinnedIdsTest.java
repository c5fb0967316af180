/*
 * Checks that resource numbers held as constants outside the generated R class still equal R's
 * values and name the same entries, for the app_name string and one VoIP ui-kit drawable.
 */
package app.res;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {

    @Test
    public void numbersHeldInCodeNameTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Equal numbers alone are not enough, so the string below is also read through both ids
        // and compared.
        assertEquals(com.preference.driver.R.string.app_name, app.res2.StringIds.app_name);
        // A second copy of the app_name id, kept in another package, is checked by its entry name.
        assertEquals("app_name", context.getResources().getResourceEntryName(app.ui.res.StringIds.app_name));
        assertEquals(context.getString(com.preference.driver.R.string.app_name), context.getString(app.res2.StringIds.app_name));
        // A drawable the VoIP ui kit holds as a number (0x7f0806c4).
        assertEquals(com.preference.driver.R.drawable.uikit_asr_content_trip_bg, app.voip.resource.DrawableIds.uikit_asr_content_trip_bg);
        assertEquals("uikit_asr_content_trip_bg", context.getResources().getResourceEntryName(app.voip.resource.DrawableIds.uikit_asr_content_trip_bg));
    }
}
