/*
 * Checks that TtsModule.play hands its text to TtsPlayer even when the text-to-speech engine
 * finishes starting only afterwards. Robolectric's ShadowTextToSpeech lets the test fire the
 * engine's init callback by hand after play, then read the last text spoken.
 */
package revision.driver.rnPlugins.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.facebook.react.bridge.ReactApplicationContext;
import com.preference.driver.voice.TtsPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TtsModuleTest {

    @After
    public void releaseEngine() {
        // Shutting down after every test, failed ones included, keeps the engine held by
        // TtsPlayer.getInstance out of later tests.
        TtsPlayer.getInstance().shutdown();
    }

    /** DCORE-36: QRN "TtsModule".play speaks the text through the app's TTS player. */
    @Test
    public void playSpeaksTheText() {
        TtsModule module = new TtsModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        assertEquals("TtsModule", module.getName());

        module.initTts();
        module.play("您有新的订单");
        // The last TextToSpeech created is taken to be the one initTts made.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine comes up after the text was queued

        assertEquals("您有新的订单", tts.getLastSpokenText());
    }
}
