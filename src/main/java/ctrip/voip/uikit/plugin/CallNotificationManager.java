/*
 * Singleton for call sounds: playRing starts vibration and the default ringtone according to the
 * ringer mode, playWaitingRing plays a call-waiting tone, and stopRing, stopSound and release undo
 * them. The sound methods are synchronized on the one instance, so starts and stops from different
 * threads do not interleave. The context comes from PluginContext.appContext.
 */
package ctrip.voip.uikit.plugin;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import ctrip.voip.callkit.plugin.NotificationUtils;

/** Ring, vibration and tones of a call, and its incoming-call notification. */
public class CallNotificationManager {
    private static final CallNotificationManager INSTANCE = new CallNotificationManager();
    private Ringtone ringtone;
    private ToneGenerator toneGenerator;
    private Vibrator vibrator;

    public static CallNotificationManager getInstance() { return INSTANCE; }

    /** Rings with the phone's ringtone and vibrates, unless the phone is set to silent. */
    public synchronized void playRing() {
        Context c = PluginContext.appContext;
        // A ringtone that is already playing makes a repeat call return at once, so two rings are
        // not stacked.
        if (c == null || (ringtone != null && ringtone.isPlaying())) return;
        AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager the phone is treated as being in normal mode.
        int mode = am == null ? AudioManager.RINGER_MODE_NORMAL : am.getRingerMode();
        if (mode != AudioManager.RINGER_MODE_SILENT) {
            vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern {0, 1000, 1000} with repeat index 0 means start at once, vibrate 1 s, pause
            // 1 s, then repeat from the start until cancel.
            if (vibrator != null) vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
        // Vibrate mode passes the check above but not this one, so it vibrates without a ringtone;
        // normal mode does both.
        if (mode == AudioManager.RINGER_MODE_NORMAL) {
            ringtone = RingtoneManager.getRingtone(c, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone != null) ringtone.play();
        }
    }

    /** A soft call-waiting tone, used while another call is in progress. */
    public synchronized void playWaitingRing() {
        stopSound();
        // The earlier generator is released before a new one is made, so it does not keep holding
        // audio resources; 80 is the tone volume on ToneGenerator's 0–100 scale.
        if (toneGenerator != null) toneGenerator.release();
        toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
        toneGenerator.startTone(ToneGenerator.TONE_SUP_CALL_WAITING);
    }

    public synchronized void stopRing() {
        if (ringtone != null) ringtone.stop();
        ringtone = null;
        if (vibrator != null) vibrator.cancel();
        vibrator = null;
    }

    public synchronized void stopSound() {
        // Only stops the tone; the generator stays for reuse until release frees it.
        if (toneGenerator != null) toneGenerator.stopTone();
    }

    public void cancelNotification() {
        NotificationUtils.cancelIncomingCall();
    }

    public synchronized void release() {
        stopRing();
        if (toneGenerator != null) toneGenerator.release();
        toneGenerator = null;
    }
}
