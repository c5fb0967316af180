package ctrip.voip.uikit.plugin;

import android.content.Context;
import android.media.AudioManager;

/** Audio routing of a call: puts the phone back to normal audio when the call is over. */
public class CallMediaManager {
    private static final CallMediaManager INSTANCE = new CallMediaManager();

    public static CallMediaManager getInstance() { return INSTANCE; }

    public void stop() {
        Context c = PluginContext.appContext;
        AudioManager am = c == null ? null : (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return;
        am.setSpeakerphoneOn(false);
        am.setMicrophoneMute(false);
        if (am.isBluetoothScoOn()) {
            am.stopBluetoothSco();
            am.setBluetoothScoOn(false);
        }
        am.setMode(AudioManager.MODE_NORMAL);
    }
}
