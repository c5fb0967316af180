// Stand-in for the HCI speech SDK's recording job: captures 16-bit mono PCM with AudioRecord and
// writes it into the recorder's audio buffer until stopped.
package com.velvalia.sdk.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import com.velvalia.sdk.audio.HciAudioSink;
import java.nio.ByteBuffer;

/**
 * Runs on its own thread. The start-failure path and the normal end both call
 * am.recordingEnded(this), and onStop follows only a successful start.
 */
final class Recorder implements Runnable {
    final AudioRecorder owner;
    final int flags;
    final IAudioRecorderHandler handler;
    private volatile boolean stopped;

    Recorder(AudioRecorder owner, int flags, IAudioRecorderHandler handler) {
        this.owner = owner;
        this.flags = flags;
        this.handler = handler;
    }

    void stop() { stopped = true; }

    @Override
    public void run() {
        HciAudioManager am = owner.am;
        // The capture buffer is at least 3200 bytes, the size of each read chunk below, even if
        // the minimum is smaller or negative.
        int min = AudioRecord.getMinBufferSize(am.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord rec = null;
        try {
            rec = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, am.sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200));
            rec.startRecording();
        } catch (RuntimeException e) {
            // The constructor or startRecording may throw. A record built before the failure is
            // released so the microphone is not held.
            if (rec != null) rec.release();
            handler.onStartFail(owner, String.valueOf(e.getMessage()));
            am.recordingEnded(this);
            return;
        }
        HciAudioSink sink = owner.audioBuffer.audioSink();
        sink.startWrite(sink.defaultMetrics().clone());
        handler.onStart(owner);
        while (!stopped) {
            // A new buffer per chunk, so bytes handed to the asynchronous write are not
            // overwritten by the next read.
            ByteBuffer buf = ByteBuffer.allocateDirect(3200);
            int n = rec.read(buf, 3200);
            if (n < 0) {
                handler.onError(owner, "AudioRecord.read " + n);
                break;
            }
            // AudioRecord.read leaves the position at 0, so a limit of n exposes just the captured
            // bytes. n may be 0, which gives an empty chunk.
            buf.limit(n);
            // onAudio is called only when ENABLE_AUDIO_CB is set in flags; the audio goes to the
            // sink either way.
            if ((flags & AudioRecorder.ENABLE_AUDIO_CB) != 0) handler.onAudio(owner, buf.asReadOnlyBuffer(), System.currentTimeMillis());
            sink.asyncWrite(buf, code -> { });
        }
        // Passing false ends the sink as finished rather than cancelled, whether stop or a read
        // error ended the loop.
        sink.endWrite(false);
        rec.stop();
        rec.release();
        handler.onStop(owner);
        am.recordingEnded(this);
    }
}
