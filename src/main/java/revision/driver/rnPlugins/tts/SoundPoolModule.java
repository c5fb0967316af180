/*
 * Exposes SoundPlayer to React Native, playing a sound chosen by numeric id.
 */
package revision.driver.rnPlugins.tts;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import app.common.SoundPlayer;

public class SoundPoolModule extends ReactContextBaseJavaModule {

    public SoundPoolModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SoundPoolModule";
    }

    @ReactMethod
    public void play(Integer soundId) {
        // Only ids 1, 2 and 3 reach SoundPlayer.play; any other id does nothing.
        if (soundId == 3 || soundId == 2 || soundId == 1) {
            SoundPlayer.play(soundId);
        }
    }
}
