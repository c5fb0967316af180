// Stand-in for the HCI speech SDK's Android audio manager: runs one playout and one recording at a
// time, each on its own thread, at the sample rate and audio attributes it was built with.
package com.velvalia.sdk.android;

import android.content.Context;
import android.media.AudioAttributes;
import com.velvalia.sdk.audio.HciAudioMetrics;

public final class HciAudioManager {
    final Context context;
    final int sampleRate;
    final AudioAttributes attributes;
    private Player player;
    private Recorder recorder;

    private HciAudioManager(Builder b) {
        context = b.context;
        sampleRate = b.sampleRate;
        attributes = b.attributes != null ? b.attributes : new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build();
    }

    public static Builder builder(Context context) { return new Builder(context); }

    /** Audio format from a metrics string such as "pcm_s16le_16k". */
    public static HciAudioMetrics buildAudioMetrics(String format) { return new HciAudioMetrics(format); }

    synchronized boolean startPlayout(Player p) {
        if (player != null) return false;
        player = p;
        new Thread(p, "hci-playout").start();
        return true;
    }

    synchronized void stopPlayout(AudioPlayer owner) {
        if (player != null && player.owner == owner) player.stop();
    }

    synchronized void playoutEnded(Player p) { if (player == p) player = null; }

    synchronized boolean startRecording(Recorder r) {
        if (recorder != null) return false;
        recorder = r;
        new Thread(r, "hci-recording").start();
        return true;
    }

    synchronized void stopRecording(boolean flushAll) { if (recorder != null) recorder.stop(); }

    synchronized void recordingEnded(Recorder r) { if (recorder == r) recorder = null; }

    public static final class Builder {
        final Context context;
        int sampleRate = 16000;
        AudioAttributes attributes;

        Builder(Context context) { this.context = context; }

        public Builder setSampleRate(int rate) { sampleRate = rate; return this; }
        public Builder setAudioAttributes(AudioAttributes a) { attributes = a; return this; }
        public HciAudioManager create() { return new HciAudioManager(this); }
    }
}
