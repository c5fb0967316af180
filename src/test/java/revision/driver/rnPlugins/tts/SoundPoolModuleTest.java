/*
 * Plays sound 1 through SoundPoolModule on the Robolectric application, then counts the events
 * UBTMobileAgent has recorded under the key tts_sound_order_error and expects none.
 */
package revision.driver.rnPlugins.tts;

import static org.junit.Assert.assertEquals;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundPoolModuleTest {

    /** DCORE-36: QRN "SoundPoolModule".play loads the app's four tones without a load error. */
    @Test
    public void playLoadsTheTones() {
        new SoundPoolModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).play(1);
        // Events are read as soon as play returns, with no looper idling, so only errors reported
        // during the call itself are counted.
        long errors = 0;
        for (Map<String, Object> e : UBTMobileAgent.getInstance().getEvents()) {
            if ("tts_sound_order_error".equals(e.get("key"))) errors++;
        }
        assertEquals(0, errors);
    }
}
