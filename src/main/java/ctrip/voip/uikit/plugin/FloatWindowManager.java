/*
 * Singleton that drives call audio through the AudioManager of PluginContext.appContext and leaves
 * ringing to CallNotificationManager. Each method does nothing, or returns false, when no context
 * or AudioManager is available. The speaker and Bluetooth SCO routes both set
 * MODE_IN_COMMUNICATION first. stop resets the mode only while it is still MODE_RINGTONE, leaving
 * a communication mode set by the speaker or SCO calls in place.
 */
package ctrip.voip.uikit.plugin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/** Sound of the call screens: ringing for an incoming call (also from the background), the speaker and the Bluetooth headset route. */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() { return INSTANCE; }

    private AudioManager audio() {
        Context c = PluginContext.appContext;
        return c == null ? null : (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
    }

    public void startIncomingCall() {
        CallNotificationManager.getInstance().playRing();
    }

    /** In the background the ring continues, through the ringtone stream. */
    public void startBackgroundCall() {
        AudioManager am = audio();
        // The mode is switched before ringing starts, so the ring plays in ringtone mode while the
        // app is in the background.
        if (am != null) am.setMode(AudioManager.MODE_RINGTONE);
        CallNotificationManager.getInstance().playRing();
    }

    public void stop() {
        CallNotificationManager.getInstance().stopRing();
        AudioManager am = audio();
        // Resets only the mode that startBackgroundCall set; an ongoing call's
        // MODE_IN_COMMUNICATION is kept.
        if (am != null && am.getMode() == AudioManager.MODE_RINGTONE) am.setMode(AudioManager.MODE_NORMAL);
    }

    public boolean isSpeakerOn() {
        AudioManager am = audio();
        return am != null && am.isSpeakerphoneOn();
    }

    public void turnOnSpeaker() {
        AudioManager am = audio();
        if (am == null) return;
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.setSpeakerphoneOn(true);
    }

    public void turnOffSpeaker() {
        AudioManager am = audio();
        // Only the speaker flag changes; the audio mode stays as turnOnSpeaker left it.
        if (am != null) am.setSpeakerphoneOn(false);
    }

    @SuppressWarnings("MissingPermission")
    public boolean isBluetoothConnected() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // True only when an adapter exists, is on and has the headset profile connected; a
            // SecurityException, for example from a missing Bluetooth permission, reads as not
            // connected.
            return adapter != null && adapter.isEnabled() && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    public void startBluetoothSco() {
        AudioManager am = audio();
        if (am == null) return;
        // The communication mode is set before SCO is started and routed.
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.startBluetoothSco();
        am.setBluetoothScoOn(true);
    }

    public void stopBluetoothSco() {
        AudioManager am = audio();
        if (am == null) return;
        // Undoes the routing in reverse order; the audio mode is not reset here, which
        // CallMediaManager.stop does at the end of a call.
        am.setBluetoothScoOn(false);
        am.stopBluetoothSco();
    }
}
