package app.tts.crashgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.content.Context;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import ai.model.callback.ModelInitListener;
import ai.model.callback.PlaybackListener;
import tts.LegacyTtsPlayer;

/** APP-14: business text goes to the legacy TTS while Sherpa has no model; never during a call or without privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class DriverTtsRouterTest {
    private final List<String> legacy = new CopyOnWriteArrayList<>();

    @After
    public void endCall() { // the call flag is static
        DriverTtsRouter.endCall();
    }

    @Test
    public void textReachesLegacyTtsOnlyWithConsentAndOutsideCalls() {
        Application app = RuntimeEnvironment.getApplication();
        LegacyTtsPlayer.getInstance().init(app, new byte[0], app.getCacheDir().getPath(), "k", "d", new Recorder(), new Recorder());

        DriverTtsRouter.speakWithCache(app, "请前往上车点", "push_form_read", true);
        assertEquals(0, legacy.size()); // no privacy consent yet

        app.getSharedPreferences("CRNBridge", Context.MODE_PRIVATE).edit().putBoolean("kDriver_Agreement_Accept", true).commit();
        DriverTtsRouter.beginCall();
        DriverTtsRouter.speakWithCache(app, "通话中", "push_form_read", true);
        assertEquals(0, legacy.size());
        DriverTtsRouter.endCall();
        DriverTtsRouter.speakWithCache(app, "请前往上车点", "push_form_read", true);
        assertEquals(1, legacy.size());
        assertTrue(legacy.get(0).endsWith("text = 请前往上车点"));
    }

    /** What the legacy engine tells the app (it has no model here, so it reports the text skipped). */
    private class Recorder implements PlaybackListener, ModelInitListener {
        @Override public void onReceiveBusinessTxt(String input) { legacy.add(input); }
        @Override public void playMetException(String input) { legacy.add(input); }
        @Override public void skipNormally(String input) { legacy.add(input); }
        @Override public void playSuccessfully(String input) { }
        @Override public void onCopyModelSuccess(String msg) { }
        @Override public void onCopyModelException(String msg) { }
        @Override public void onInitSdkSuccess(String msg) { }
        @Override public void onInitSdkException(String msg) { }
    }
}
