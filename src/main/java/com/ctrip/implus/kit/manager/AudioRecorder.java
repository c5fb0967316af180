/*
 * Records audio into a new uniquely named .amr file under a cache subdirectory "IMPlus/audio",
 * using one MediaRecorder held by a single shared instance. Callers call startRecording, may then
 * poll getVolumeLevel for a meter level, and end with stopRecording to keep the file (read via
 * getOutputPath) or discardRecording to delete it. startRecording reports success through
 * PrepareListener.wellPrepared. It reports failure through both failedPrepares and
 * AudioRecorderCallback.onError. The prepared flag is what getVolumeLevel checks before touching
 * the recorder.
 */
package com.ctrip.implus.kit.manager;

import android.common.lib.logcat.L;
import android.content.Context;
import android.media.MediaRecorder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import chat.listener.PrepareListener;

import java.io.File;
import java.util.UUID;

/**
 * 音频录制管理器
 */
public class AudioRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static AudioRecorder instance;
    private MediaRecorder recorder;
    /**
     * getVolumeLevel divides the raw amplitude by this value before taking its log10.
     */
    private int maxAmplitudeReference = 600;//振幅参考值，取对数值*level
    /**
     * The application context is kept instead of the caller's, so the long-lived instance does not
     * hold onto the context it was given.
     */
    private Context context;
    private String outputPath;
    /**
     * Set false when startRecording begins and true only after start() succeeds. stopRecording
     * leaves it unchanged, so getVolumeLevel afterwards reaches the null recorder, and its catch
     * returns 1.
     */
    private boolean prepared;
    private String audioDirectory;
    private AudioRecorderCallback callback;
    public PrepareListener recordingListener;

    public interface AudioRecorderCallback {
        void onError();
    }

    /**
     * Double-checked lock: only the first call's context is used, and later calls ignore their
     * argument.
     */
    public static AudioRecorder getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 895, new Class[]{Context.class});
        if (result.isSupported) {
            return (AudioRecorder) result.result;
        }
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(context);
                }
            }
        }
        return instance;
    }

    /**
     * With a null context audioDirectory stays null. generateOutputPath then throws
     * NullPointerException from new File(null), and startRecording's catch turns that into the
     * failure callbacks.
     */
    private AudioRecorder(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            File file = this.context.getExternalCacheDir();
            // Falls back to internal cache storage when external cache storage is unavailable.
            if (file == null) {
                file = this.context.getCacheDir();
            }
            this.audioDirectory = file.getPath() + File.separator + "IMPlus/audio";
        }
    }

    public void startRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 896, new Class[0]).isSupported) {
            return;
        }
        try {
            // Cleared first so getVolumeLevel returns 1 while the new recorder is being set up.
            this.prepared = false;
            L.d("AudioRecord", "prepared = " + this.prepared, new Object[0]);
            String generateOutputPath = generateOutputPath();
            this.outputPath = generateOutputPath;
            this.recorder = new MediaRecorder();
            // Mono, 8000 Hz sampling, 16000 bit/s encoding, and recording stops by itself after
            // 60000 ms. Source and format must be set before the encoder, and the output file
            // before prepare().
            this.recorder.setAudioSource(1);
            this.recorder.setOutputFormat(3);
            this.recorder.setAudioEncoder(1);
            this.recorder.setAudioChannels(1);
            this.recorder.setAudioSamplingRate(8000);
            this.recorder.setAudioEncodingBitRate(16000);
            this.recorder.setMaxDuration(60000);
            L.d("Aduio path:" + generateOutputPath);
            this.recorder.setOutputFile(this.outputPath);
            this.recorder.prepare();
            this.recorder.start();
            this.prepared = true;
            if (this.recordingListener != null) {
                this.recordingListener.wellPrepared();
            }
            L.d("AudioRecord", "prepared = " + this.prepared, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.recorder != null) {
                this.recorder.release();
                this.recorder = null;
            }
            if (this.recordingListener != null) {
                this.recordingListener.failedPrepares();
            }
            if (this.callback != null) {
                this.callback.onError();
            }
        }
    }

    public void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 899, new Class[0]).isSupported) {
            return;
        }
        try {
            if (this.recorder != null) {
                // The inner finally releases the recorder even when stop() throws, as
                // MediaRecorder does when too little was recorded. The outer catch then swallows
                // that exception.
                try {
                    this.recorder.stop();
                } finally {
                    this.recorder.release();
                    this.recorder = null;
                }
            }
        } catch (Exception e) {
        }
    }

    public void discardRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 900, new Class[0]).isSupported) {
            return;
        }
        // Stops first so the recorder has let go of the file before it is deleted. outputPath is
        // cleared so getOutputPath then returns null.
        stopRecording();
        if (this.outputPath != null) {
            new File(this.outputPath).delete();
            this.outputPath = null;
        }
    }

    public String getOutputPath() {
        return this.outputPath;
    }

    /**
     * Returns 1 when not recording or when reading fails. Otherwise level =
     * (int)(maxLevel·log10(amplitude/600)) + 1, capped at maxLevel. With maxLevel 7, amplitude
     * 1800 gives 3, then (int)3.34+1 = 4; amplitude 6000 gives 10, then 8, capped to 7.
     */
    public int getVolumeLevel(int maxLevel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(maxLevel)}, this, changeQuickRedirect, false, 898, new Class[]{Integer.TYPE});
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (!this.prepared) {
            return 1;
        } else {
            int level;
            try {
                int main = this.recorder.getMaxAmplitude() / this.maxAmplitudeReference;
                // Integer division means amplitudes below 1200 give main ≤ 1, which gives level 0.
                if (main > 1) {
                    level = (int) (((double) maxLevel) * Math.log10((double) main)) + 1;
                } else {
                    level = 0;
                }
                // low levels get a small random value
                if (level < 3) {
                    // (int)(random·3) is 0 to 2, so quiet input shows a level from 1 to 3.
                    level = (int) (Math.random() * 3.0d) + 1;
                }
            } catch (Exception e) {
                return 1;
            }
            if (level <= maxLevel) {
                return level;
            }
            return maxLevel;
        }
    }

    private String generateOutputPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 901, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Creates the directory tree on the first recording.
        File audioDirectoryFile = new File(this.audioDirectory);
        if (!audioDirectoryFile.exists()) {
            audioDirectoryFile.mkdirs();
        }
        return new File(audioDirectoryFile, generateFileName()).getAbsolutePath();
    }

    private String generateFileName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 902, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A random UUID name gives each recording its own file.
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * Replaces any earlier callback; null clears it.
     */
    public void setCallback(AudioRecorderCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces any earlier listener; null clears it.
     */
    public void setRecordingListener(PrepareListener recordingListener) {
        this.recordingListener = recordingListener;
    }
}
