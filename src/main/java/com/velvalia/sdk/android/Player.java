// Stand-in for the HCI speech SDK's playout job: reads 16-bit mono PCM from the player's audio
// buffer and plays it on an AudioTrack until the writing side ends or it is stopped.
package com.velvalia.sdk.android;

import android.media.AudioFormat;
import android.media.AudioTrack;
import java.nio.ByteBuffer;

/**
 * Runs on its own thread. Every exit, including both start failures, ends with
 * am.playoutEnded(this), and onStop is called only after onStart.
 */
final class Player implements Runnable {
    final AudioPlayer owner;
    final int flags;
    final IAudioPlayerHandler handler;
    private volatile boolean stopped;

    Player(AudioPlayer owner, int flags, IAudioPlayerHandler handler) {
        this.owner = owner;
        this.flags = flags;
        this.handler = handler;
    }

    /**
     * Only sets a volatile flag. The loop sees it on its next pass, after the current write or 20
     * ms sleep returns.
     */
    void stop() { stopped = true; }

    @Override
    public void run() {
        HciAudioManager am = owner.am;
        // Math.max keeps the track buffer at 3200 bytes or more, even when the minimum comes back
        // smaller or as a negative error code. At 16000 Hz, 3200 bytes of 16-bit mono are 100 ms.
        int min = AudioTrack.getMinBufferSize(am.sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track;
        try {
            track = new AudioTrack.Builder().setAudioAttributes(am.attributes)
                    .setAudioFormat(new AudioFormat.Builder().setSampleRate(am.sampleRate)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                    .setBufferSizeInBytes(Math.max(min, 3200)).build();
        } catch (RuntimeException e) {
            handler.onStartFail(owner, String.valueOf(e.getMessage()));
            am.playoutEnded(this);
            return;
        }
        // Reading starts with a copy of the buffer's default format. If it fails, the track
        // already built is released before the failure is reported.
        if (owner.audioBuffer.startRead(owner.audioBuffer.defaultMetrics().clone()) != 0) {
            track.release();
            handler.onStartFail(owner, "startRead failed");
            am.playoutEnded(this);
            return;
        }
        track.play();
        handler.onStart(owner);
        ByteBuffer buf = ByteBuffer.allocateDirect(3200);
        // Makes onBufferEmpty fire once per empty stretch rather than on every 20 ms poll. It
        // resets as soon as data arrives.
        boolean emptyTold = false;
        while (!stopped) {
            buf.clear();
            // The read does not block: a negative count means the source has ended, and zero means
            // no data yet, so the loop sleeps and polls again.
            int n = owner.audioBuffer.read(buf, false);
            if (n < 0) {
                handler.onSinkEnded(owner, false);
                break;
            }
            if (n == 0) {
                if (!emptyTold) handler.onBufferEmpty(owner);
                emptyTold = true;
                try { Thread.sleep(20); } catch (InterruptedException e) { break; }
                continue;
            }
            emptyTold = false;
            buf.flip();
            // The handler gets a read-only view that shares buf's bytes, which the next pass
            // clears and refills, so a handler must copy any audio it keeps.
            handler.onAudio(owner, buf.asReadOnlyBuffer(), System.currentTimeMillis());
            // WRITE_BLOCKING holds the loop until the track takes all n bytes, which paces reading
            // to playback. A negative result ends playout through onError.
            if (track.write(buf, n, AudioTrack.WRITE_BLOCKING) < 0) {
                handler.onError(owner, "AudioTrack.write failed");
                break;
            }
        }
        // Reached on stop, end of source, interruption or write error. The read is closed and the
        // track released before onStop and playoutEnded.
        owner.audioBuffer.endRead();
        track.stop();
        track.release();
        handler.onStop(owner);
        am.playoutEnded(this);
    }
}
