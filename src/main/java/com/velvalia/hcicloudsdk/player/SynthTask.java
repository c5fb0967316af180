/*
 * Runs one synthesis on a new thread and exposes its outcome through a volatile state and error
 * code that other threads poll. The setters supply the sink, text and config before prepare. Audio
 * goes from the synthesizer through an OutputStream into the sink.
 */
package com.velvalia.hcicloudsdk.player;

import com.velvalia.hcicloudsdk.api.tts.HciCloudTts;
import com.velvalia.hcicloudsdk.common.utils.CloudLog;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 异步合成任务: 在后台把文本合成为音频写入 {@link ProgressCancelListener}.
 * 状态 6 表示合成完成, 7 表示合成出错 (错误码见 {@link #getErrorCode()})
 */
public class SynthTask {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SYNTHESIZING = 1;
    public static final int STATE_COMPLETE = 6;
    public static final int STATE_ERROR = 7;

    private ProgressCancelListener audioSink;
    private String text;
    private String config;
    private volatile int state = STATE_IDLE;
    private volatile int errorCode;
    private volatile boolean canceled;

    public void setAudioSink(ProgressCancelListener audioSink) {
        this.audioSink = audioSink;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

    public int getState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Starts the synthesis in the background. */
    public void prepare() {
        state = STATE_SYNTHESIZING;
        // The sink is read once here, so a later setAudioSink does not redirect a synthesis that
        // is already running.
        final ProgressCancelListener sink = audioSink;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = HciCloudTts.hciTtsSynth(config, text, new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        write(new byte[]{(byte) b}, 0, 1);
                    }

                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        // After a cancel, or once the sink is finished, every write throws, so the
                        // synthesizer's output fails from then on.
                        if (canceled || !sink.write(b, off, len)) {
                            throw new IOException("synth canceled");
                        }
                    }
                });
                // A canceled task keeps STATE_SYNTHESIZING and records no error.
                if (canceled) {
                    return;
                }
                if (ret == 0) {
                    state = STATE_COMPLETE;
                } else {
                    CloudLog.e("SynthTask", "synth failed " + ret);
                    // The error code is stored before the state, so a thread that reads
                    // STATE_ERROR through the volatile state also sees the code.
                    errorCode = ret;
                    state = STATE_ERROR;
                }
            }
        }, "TTSSynthTask");
        t.start();
    }

    public void cancel() {
        // Only sets the flag; it takes effect at the next write, or when the synthesis call
        // returns.
        canceled = true;
    }
}
