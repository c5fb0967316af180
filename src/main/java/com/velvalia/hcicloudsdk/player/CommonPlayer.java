/*
 * Base playback engine that a TTSCommonPlayer runs on its own thread. init binds it to the owning
 * player and that player's current audio sink. run then starts the subclass device and loops: it
 * waits while the owner is paused, reads a buffer of audio from the sink, writes it through the
 * subclass, and checks the synthesis task when the sink is empty to decide whether playback has
 * finished or failed. The volatile active flag, cleared by cancel from another thread, ends the
 * loop early. After the loop, unless a device call fails, it stops the device, finishes the sink,
 * sets the owner idle and reports the end event.
 */
package com.velvalia.hcicloudsdk.player;

import android.content.Context;

import com.velvalia.hcicloudsdk.common.utils.CloudLog;
import com.velvalia.hcicloudsdk.player.TTSCommonPlayer.PlayerEvent;

import java.util.Arrays;

/**
 * 
 * 基础播放类
 * 
 */
public abstract class CommonPlayer implements Runnable {

    private final String tag = getClass().getSimpleName();

    /**
     * Taken from the owner at each init, so it is the sink of the current play call.
     */
    private ProgressCancelListener audioSink;

    /**
     * initReadBuffer must size this before run starts. Each read fills at most its length.
     */
    private byte[] buf;

    /**
     * Volatile because cancel runs on the controlling thread while run polls this flag on the
     * player thread.
     */
    private volatile boolean active;

    private TTSCommonPlayer ttsPlayer;

    /**
     * Reset to null at the start of each run, so the first progress of a play is always reported.
     */
    private PlayProgress lastProgress;

    /**
     * Set after each write and cleared when a buffering event is sent, so the event fires once
     * each time the sink runs dry after delivering audio, not on every empty read.
     */
    private boolean isBuffering = false;

    public void initReadBuffer(int bufferSize) {
        buf = new byte[bufferSize];
    }

    public void cancel() {
        active = false;
    }

    public void init(TTSCommonPlayer ttsPlayer) {
        this.ttsPlayer = ttsPlayer;
        this.audioSink = ttsPlayer.getAudioSink();
        active = true;
        CloudLog.i(tag, "init getTotleWriteSize = " + audioSink.getTotalWriteSize() + " hash code:" + audioSink.hashCode());
    }

    /**
     * Builds the progress from the sink's total and written sizes. The owner is notified only when
     * that differs from the last reported value, so writes that leave progress unchanged cause no
     * callback. A null from PlayProgress.of is skipped.
     */
    public void calaProgress() {
        int writeSize = audioSink.getWriteSize();
        PlayProgress newProgress = PlayProgress.of(audioSink.getTotalSize(), writeSize);
        if (newProgress != null && !newProgress.isSameAs(lastProgress)) {
            lastProgress = newProgress;
            ttsPlayer.notifyProgress(TTSCommonPlayer.PlayerEvent.PLAYER_EVENT_PROGRESS, lastProgress.getPosition(), lastProgress.getLength());
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // 以下是开发人员需要实现的接口

    /**
     * 设置发音人到路由标识 , 开发者根据情况进行处理
     */
    public void setRouteFlag(int flag) {
    }

    /**
     * 设置播发上下文
     */
    public void setContext(Context context) {
    }

    /**
     * 设置设音频流类型 , 开发者根据情况进行处理
     */
    public void setStreamType(int type) {
    }

    /**
     * 播放器开始运行准备操作 , 开发者根据情况实现逻辑
     */
    protected abstract void play();

    /**
     * 播放器处于暂停状态时调用 , 开发者更新暂停标识位
     */
    protected abstract void onPause();

    /**
     * 写入音频
     * 
     * @param buf
     *            写入buf
     * @param base
     *            buf起始位置
     * @param len
     *            写入长度
     */
    protected abstract int write(byte[] buf, int base, int len);

    /**
     * 停止播发 , 开发者更新停止标识位
     */
    protected abstract void stop();

    /**
     * Starts the subclass device. On any exception it stops the device, marks the owner as in
     * error and reports a device operation failure. It then returns false, so run exits without an
     * end event.
     */
    private boolean playSafely() {
        try {
            play();
        }
        catch (Exception e) {
            e.printStackTrace();
            stop();
            ttsPlayer.setPlayerState(TTSCommonPlayer.PLAYER_STATE_ERROR);
            ttsPlayer.notifyError(PlayerEvent.PLAYER_EVENT_DEVICE_ERROR, TTSCommonPlayer.DEVICE_ERROR_OPRATE_DEVICE_FAIL);
            return false;
        }
        return true;
    }

    /**
     * Same error handling as playSafely, applied to the subclass pause hook.
     */
    private boolean onPauseSafely() {
        try {
            onPause();
        }
        catch (Exception e) {
            e.printStackTrace();
            stop();
            ttsPlayer.setPlayerState(TTSCommonPlayer.PLAYER_STATE_ERROR);
            ttsPlayer.notifyError(PlayerEvent.PLAYER_EVENT_DEVICE_ERROR, TTSCommonPlayer.DEVICE_ERROR_OPRATE_DEVICE_FAIL);
            return false;
        }
        return true;
    }

    @Override
    public void run() {
        CloudLog.i(tag, "player thread start");
        // Active is set again here, because a cancel from an earlier play would otherwise leave it
        // false.
        active = true;
        lastProgress = null;
        if (!playSafely()) {
            return;
        }
        ttsPlayer.notifyEvent(PlayerEvent.PLAYER_EVENT_BEGIN);

        // With no synthesis task, the thread ends right after the begin event.
        SynthTask synthTask = ttsPlayer.getSynthTask();
        if (synthTask == null) {
            return;
        }

        boolean onPlayNotifyFlag = false;
        int result = 0;
        boolean isNormalEnd = true;
        playLoop:
        while (true) {
            if (active) {
                // onPause runs once per pass when the owner is paused, before the wait loop below.
                if (ttsPlayer.getPlayerState() == TTSCommonPlayer.PLAYER_STATE_PAUSE && !onPauseSafely()) {
                    return;
                }

                // 记录本轮是否经历过暂停，恢复后需重新开始播放
                onPlayNotifyFlag = false;
                // Polls every 50 ms instead of blocking. A cancel that arrives while paused ends
                // playback as a user stop.
                while (ttsPlayer.getPlayerState() == TTSCommonPlayer.PLAYER_STATE_PAUSE) {
                    if (active) {
                        try {
                            Thread.sleep(50);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        onPlayNotifyFlag = true;
                    }
                    else {
                        isNormalEnd = false;
                        CloudLog.i(tag, "mActive changed to false, break looper");
                        break playLoop;
                    }
                }
                if (onPlayNotifyFlag) {
                    if (!playSafely()) {
                        return;
                    }
                }
                Arrays.fill(buf, 0, buf.length, (byte) 0);
                // The result is either a byte count to write or a negative code. Here -4 ends the
                // loop as an early stop, and -1 prompts a check on whether synthesis has finished
                // or failed.
                result = audioSink.read(buf, buf.length);
                if (result == -4) { // close;
                    isNormalEnd = false;
                    break;
                }
                else if (result == -3) { // 本段音频不播放
                }
                else if (result == -1) { // 暂无可播放的音频
                    // The task state is checked only when the sink has nothing to give, so audio
                    // already buffered plays out before completion or an error ends the loop.
                    if (synthTask.getState() == 7) // error
                    {
                        CloudLog.i(tag, "Synth has somthing to wrong! engine code: hash code:" + synthTask.getErrorCode());
                        ttsPlayer.notifyError(TTSCommonPlayer.PlayerEvent.PLAYER_EVENT_ENGINE_ERROR, synthTask.getErrorCode());
                        isNormalEnd = false;
                        break;
                    }
                    else if (synthTask.getState() == 6) // 合成完成
                    {
                        CloudLog.i(tag, "Synth complete! ");
                        break;
                    }

                    // isBuffering is true only if audio was written since the last event, so one
                    // buffering event marks each stall.
                    if (isBuffering) {
                        isBuffering = false;
                        ttsPlayer.notifyEvent(TTSCommonPlayer.PlayerEvent.PLAYER_EVENT_BUFFERING);
                    }
                }
                else {
                    write(buf, 0, result);
                    isBuffering = true;
                }
            }
            else {
                isNormalEnd = false;
                break;
            }
        }
        // Reached as a normal end only when synthesis completed and the sink was drained.
        if (isNormalEnd) {
            // With the prompt stop flag, the player waits 150 ms and stops without padding
            // silence.
            if (ttsPlayer.getPlayerStopFlag() == TTSCommonPlayer.PLAYER_STOP_FLAG_PROMPT) {
                CloudLog.i(tag, "player stop flag prompt");
                try {
                    Thread.sleep(150);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                stop();
            }
            else {
                CloudLog.i(tag, "player stop flag normal");
                // Unless a pause happened in the final pass, four zeroed buffers follow the audio.
                // With SoundLinePlayer's buffer for pcm16k16bit that is 4 × 16000 = 64000 bytes,
                // about two seconds at 32000 bytes/s.
                if (!onPlayNotifyFlag) {
                    Arrays.fill(buf, 0, buf.length, (byte) 0);
                    for (int i = 0; i < 4; i++) { // 播放空数据
                        write(buf, 0, buf.length);
                    }
                    if (!onPauseSafely()) {
                        return;
                    }
                }
                stop();
            }
        }
        else {
            CloudLog.i(tag, "user stop synthesize");
            stop();
        }
        // Normal ends and user stops both arrive here. Setting idle lets TTSCommonPlayer.play
        // accept a new call.
        audioSink.finish();
        ttsPlayer.setPlayerState(TTSCommonPlayer.PLAYER_STATE_IDLE);
        ttsPlayer.notifyEvent(PlayerEvent.PLAYER_EVENT_END);
    }
}
