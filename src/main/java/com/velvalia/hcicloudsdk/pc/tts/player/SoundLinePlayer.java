/*
 * Plays synthesized speech through a desktop Java Sound output line. At init it reads the task's
 * audio format name, picks a sample rate and sample size, builds a mono signed little-endian PCM
 * format, gets a matching SourceDataLine and sizes the base class read buffer to half a second of
 * audio. After that, play opens and starts the line, write pushes each chunk to it and updates
 * progress, and stop closes it. The base class run loop makes these calls in that order on the
 * player thread.
 */
package com.velvalia.hcicloudsdk.pc.tts.player;

import com.velvalia.hcicloudsdk.common.utils.CloudLog;
import com.velvalia.hcicloudsdk.player.CommonPlayer;
import com.velvalia.hcicloudsdk.player.TTSCommonPlayer;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * 
 * javax.sound.sampled.SourceDataLine 类的封装播放实现类
 * 
 * 
 */
final class SoundLinePlayer extends CommonPlayer {

    private final String tag = getClass().getSimpleName();

    private AudioFormat audioFormat;

    private SourceDataLine sourceDataLine;

    private int sampleRate;

    private int sampleSizeInBits;

    public SoundLinePlayer() {
    }

    @Override
    public final void init(TTSCommonPlayer player) {
        // The format name is parsed from the current synthesis task's config, so this must run
        // after the task exists; TTSCommonPlayer.play creates the task before calling init.
        String audioType = player.getAudioFormat();
        configureFormat(audioType);
        super.init(player);
    }

    /**
     *
     * 根据音频格式创建javax.sound.sampled.AudioFormat和播放线路
     *
     */
    private int configureFormat(String audioType) {
        // The defaults of 8000 Hz and 16 bits stay in force for a null or unknown name, because
        // equalsIgnoreCase returns false for a null argument and no branch matches.
        sampleRate = 8000;
        sampleSizeInBits = 16;
        int sampleSize = 0;
        if ("pcm8k8bit".equalsIgnoreCase(audioType)) {
            sampleRate = 8000;
            sampleSizeInBits = 8;
        }
        else if ("pcm8k16bit".equalsIgnoreCase(audioType)) {
            sampleRate = 8000;
            sampleSizeInBits = 16;
        }
        else if ("pcm16k8bit".equalsIgnoreCase(audioType)) {
            sampleRate = 16000;
            sampleSizeInBits = 8;
        }
        else if ("pcm16k16bit".equalsIgnoreCase(audioType)) {
            sampleRate = 16000;
            sampleSizeInBits = 16;
        }
        else if ("pcm11k8bit".equalsIgnoreCase(audioType)) {
            // The names ending in 11k map to exactly 11000 Hz.
            sampleRate = 11000;
            sampleSizeInBits = 8;
        }
        else if ("pcm11k16bit".equalsIgnoreCase(audioType)) {
            sampleRate = 11000;
            sampleSizeInBits = 16;
        }
        try {
            // Mono, signed, little-endian PCM with one sample per frame, and a frame rate equal to
            // the sample rate.
            audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, sampleRate, sampleSizeInBits, 1, sampleSizeInBits / 8, sampleRate, false);
            // AudioSystem.getLine throws when no installed mixer offers a line for this format.
            sourceDataLine = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, audioFormat));
            float frameRate = audioFormat.getFrameRate();
            int frameSize = audioFormat.getFrameSize();
            // This is bytes per second halved, which is half a second of audio. For pcm16k16bit,
            // 16000 frames/s × 2 bytes gives 32000, so the buffer is 16000 bytes. For pcm8k8bit it
            // is 4000 bytes.
            int bufferSize = (int) (frameRate * frameSize / 2);
            initReadBuffer(bufferSize);

        }
        catch (Exception ex) {
            // On failure the line and read buffer stay unset; play then fails and the player
            // reports a device error.
            ex.printStackTrace();
        }

        return sampleSize;
    }

    @Override
    public final void play() {
        CloudLog.i(tag, "receive threading start");
        try {
            // The line opens with the format chosen at init. Any failure is rethrown unchecked, so
            // the base class playSafely can stop the player and report a device error.
            sourceDataLine.open(audioFormat);
            sourceDataLine.start();
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public final int write(byte[] buf, int offset, int size) {
        // SourceDataLine.write blocks until all the bytes are queued, which paces the reading loop
        // to playback speed. The run loop ignores the returned 0.
        sourceDataLine.write(buf, offset, size);
        calaProgress();
        return 0;
    }

    @Override
    public final void stop() {
        // Stops and closes the line, so the next play opens it again. With no line there is
        // nothing to stop.
        if (sourceDataLine != null) {
            sourceDataLine.stop();
            sourceDataLine.close();
        }
    }

    /**
     * Nothing is done to the line on pause; the base loop just stops feeding it data while the
     * owner stays paused.
     */
    @Override
    protected final void onPause() {
    }

}
