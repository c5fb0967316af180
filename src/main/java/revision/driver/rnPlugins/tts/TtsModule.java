/*
 * Gives React Native control of text-to-speech: initTts loads the SoundPlayer sounds and the
 * TtsPlayer singleton, play speaks text through it, and stop halts it.
 */
package revision.driver.rnPlugins.tts;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.preference.driver.voice.TtsPlayer;
import app.common.SoundPlayer;

public class TtsModule extends ReactContextBaseJavaModule {

    public TtsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "TtsModule";
    }

    @ReactMethod
    public void initTts() {
        SoundPlayer.load();
        // The result is discarded; the call creates the singleton up front.
        TtsPlayer.getInstance();
    }

    @ReactMethod
    public void play(String txt) {
        // Empty or null text is skipped without calling TtsPlayer.
        if (!TextUtils.isEmpty(txt)) {
            TtsPlayer.getInstance().play(txt, true);
        }
    }

    @ReactMethod
    public void stop() {
        TtsPlayer.getInstance().stop();
    }

}
