/*
 * Controls asynchronous text-to-speech playback on top of the HciCloudTts engine. init starts the
 * engine and moves the state from not-initialized to idle. Each play creates a fresh audio sink
 * and synthesis task, binds the CommonPlayer to them and starts a player thread with the state set
 * to playing. pause and resume only change the shared volatile state, which the player thread
 * polls; stop finishes the sink, cancels the player and task, then joins the thread. init,
 * release, play, pause, resume and stop are synchronized, and all but init throw
 * IllegalStateException when called in the wrong state. Events, progress and errors go to the
 * listener given to init.
 */
package com.velvalia.hcicloudsdk.player;

import android.content.Context;
import android.media.AudioManager;

import com.velvalia.hcicloudsdk.api.tts.HciCloudTts;
import com.velvalia.hcicloudsdk.common.tts.TtsConfig;
import com.velvalia.hcicloudsdk.common.utils.CloudLog;

/**
 * 合成库播放器
 * <p>
 * 实现同步和异步合成的发音接口，使用前必须实现发音接口
 * 
 * 
 */
public abstract class TTSCommonPlayer {

    /**
     * 播放器错误原因
     */
    public final static int DEVICE_ERROR_START_DEVICE_FAIL = 0;

    /**
     * CommonPlayer passes this code when starting or pausing the device throws.
     */
    public final static int DEVICE_ERROR_OPRATE_DEVICE_FAIL = 1;

    /**
     * 播放器事件
     */
    public enum PlayerEvent {
        /**
         * BEGIN and END bracket a player thread's run, and PAUSE and RESUME come from pause and
         * resume. ENGINE_ERROR comes from init, from release, or from a task that reports an error
         * state; DEVICE_ERROR comes from CommonPlayer's device calls.
         */
        PLAYER_EVENT_BEGIN, PLAYER_EVENT_PAUSE, PLAYER_EVENT_RESUME, PLAYER_EVENT_PROGRESS, PLAYER_EVENT_BUFFERING, PLAYER_EVENT_END, PLAYER_EVENT_ENGINE_ERROR,
        PLAYER_EVENT_DEVICE_ERROR
    }

    /**
     * 路由标识-扬声器
     */
    public final static int PLAYER_FLAG_SPEAKER = 0;

    /**
     * 路由标识-蓝牙耳机
     */
    public final static int PLAYER_FLAG_BLUETOOTH_HEADSET = 1;

    /**
     * 播放器停止发音标识 - 结束提示音
     */
    public final static int PLAYER_STOP_FLAG_PROMPT = 1;

    /**
     * 播放器停止发音标识 - 正常结束
     */
    public final static int PLAYER_STOP_FLAG_NORMAL = 0;

    /**
     * 播放器状态-未初始化
     */
    public final static int PLAYER_STATE_NOT_INIT = 0;

    /**
     * 播放器状态-空闲
     */
    public final static int PLAYER_STATE_IDLE = 1;

    /**
     * 播放器状态-正在播放
     */
    public final static int PLAYER_STATE_PLAYING = 2;

    /**
     * 播放器状态-暂停
     */
    public final static int PLAYER_STATE_PAUSE = 3;

    /**
     * 播放器状态-异常
     */
    public final static int PLAYER_STATE_ERROR = 4;

    private final String tag = getClass().getSimpleName();

    /**
     * Applied at play, and only when a context has been set.
     */
    private int routeFlag = PLAYER_FLAG_SPEAKER;

    /**
     * Replaced on each play and cleared by stop, so it is null between plays.
     */
    private ProgressCancelListener audioSink = null;

    private SynthTask synthTask = null;

    private CommonPlayer player = null;

    /**
     * Read by the player thread at a normal end to choose between prompt and normal stopping.
     */
    private int stopFlag = PLAYER_STOP_FLAG_NORMAL;

    /**
     * Volatile because the controlling thread writes it in pause, resume and play, the player
     * thread writes idle or error, and the run loop polls it.
     */
    private volatile int playerState;

    private TTSPlayerListener listener;

    private String initConfig;

    private PlayerThread playerThread;

    private Context context = null;

    /**
     * The player starts as not initialized; init must succeed before play is accepted.
     */
    public TTSCommonPlayer(CommonPlayer player) {
        this.player = player;
        playerState = PLAYER_STATE_NOT_INIT;
    }

    public int getPlayerState() {
        return playerState;
    }

    public int getPlayerStopFlag() {
        return stopFlag;
    }

    /**
     * 设置播发上下文
     * 
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
        // The context is also kept here, because play needs it to reach AudioManager for audio
        // routing.
        player.setContext(context);
    }

    /**
     * 设置播放器停止发音标识
     * 
     * @param stopFlag
     */
    public void setPlayerStopFlag(int stopFlag) {
        this.stopFlag = stopFlag;
    }

    /**
     * 设置发音人到路由标识 {@link #PLAYER_FLAG_BLUETOOTH_HEADSET}
     * 
     * @param flag
     */
    public void setPlayerRouteFlag(int flag) {
        // Only the speaker and Bluetooth headset values are accepted. Any other value throws
        // before the CommonPlayer or the stored flag changes.
        if (flag == PLAYER_FLAG_BLUETOOTH_HEADSET || flag == PLAYER_FLAG_SPEAKER) {

        }
        else {
            throw new IllegalArgumentException("error route flag:" + flag);
        }

        player.setRouteFlag(flag);
        routeFlag = flag;
        CloudLog.d(tag, "set player flag: " + routeFlag);
    }

    /**
     * Parses the current task's config string on each call and returns its audioFormat entry. It
     * returns null when no task exists, that is before the first play and after stop.
     */
    public String getAudioFormat() {
        if (synthTask == null) {
            return null;
        }
        TtsConfig tc = new TtsConfig();
        tc.parseStringConfig(synthTask.getConfig());
        return tc.getParam("audioFormat");
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // 以下是基本操作

    /**
     * 异步合成-初始化
     * 
     * @param initConfig
     *            配置信息
     * @param l
     *            播放器回调
     */
    public synchronized void init(String initConfig, TTSPlayerListener l) {
        this.initConfig = initConfig;
        this.listener = l;
        int ret = HciCloudTts.hciTtsInit(this.initConfig);
        CloudLog.d(tag, "player init " + ret);
        // 返回0或501时视为初始化成功
        if (ret == 0 || ret == 501) {
            playerState = PLAYER_STATE_IDLE;
        }
        else {
            // Any other code leaves the state as not initialized and passes the code to the
            // listener, so later play calls throw.
            playerState = PLAYER_STATE_NOT_INIT;
            notifyError(PlayerEvent.PLAYER_EVENT_ENGINE_ERROR, ret);
        }
    }

    /**
     * 异步合成-逆初始化
     */
    public synchronized void release() {
        if (getPlayerState() == PLAYER_STATE_NOT_INIT) {
            throw new IllegalStateException("播放器还没有初始化！");
        }
        // An active or paused playback is stopped and joined before the engine is released.
        if (canStop()) {
            stop();
        }
        int i = 0;
        int ret = HciCloudTts.hciTtsRelease();
        // 返回18时等待会话结束后重试，最多10次
        while (ret == 18 && i < 10) {
            CloudLog.i(tag, "TTSPlayer waitting for session stop ...");
            i++;
            try {
                // Ten retries 200 ms apart add at most about two seconds before the last code is
                // kept.
                Thread.sleep(200);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            ret = HciCloudTts.hciTtsRelease();
        }

        // Success returns the player to not initialized, so init is needed before the next play.
        // Any other code sets the error state, and play then throws because the state is not idle.
        if (ret == 0) {
            playerState = PLAYER_STATE_NOT_INIT;
        }
        else {
            playerState = PLAYER_STATE_ERROR;
            notifyError(PlayerEvent.PLAYER_EVENT_ENGINE_ERROR, ret);
        }

    }

    /**
     * 异步合成-合成
     * 
     * @param synthText
     *            需要合成的文本
     */
    public synchronized void play(String synthParam, String synthText) {
        CloudLog.i(tag, "user start play");
        // Only the idle state allows play; the paused, playing and error states all throw.
        if (getPlayerState() == PLAYER_STATE_NOT_INIT) {
            throw new IllegalStateException("播放器还没有初始化！");
        }
        if (getPlayerState() == PLAYER_STATE_PAUSE) {
            throw new IllegalStateException("播放器处于暂停状态");
        }
        if (getPlayerState() != PLAYER_STATE_IDLE) {
            throw new IllegalStateException("播放器已经开始播放了！");
        }

        // 更换路由
        if (context != null) {
            // The Bluetooth flag starts SCO. With the speaker flag, SCO is turned off if it is on.
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (routeFlag == PLAYER_FLAG_BLUETOOTH_HEADSET) {//开启蓝牙
                am.startBluetoothSco();
                CloudLog.i(tag, "start bluetooth headset");
            }
            else if(am.isBluetoothScoOn()){
                am.stopBluetoothSco();
            }
        }
        else {
            CloudLog.w(tag, "context is null");
        }
        // 异步转换配置参数
        audioSink = new ProgressCancelListener();
        // Each play gets a new sink with a 512 × 1024 = 524288-byte buffer.
        audioSink.setBufferSize(512 * 1024);
        audioSink.reset();

        // 合成
        synthTask = new SynthTask();
        // The task writes synthesized audio into this sink, and the player thread reads it back.
        synthTask.setAudioSink(audioSink);
        synthTask.setText(synthText);
        synthTask.setConfig(synthParam);
        synthTask.prepare();

        // This overload passes -1 as the stream type; the three-argument one passes the caller's
        // value.
        player.setStreamType(-1);
        // This must follow task creation, because SoundLinePlayer reads the audio format from the
        // task. It also sets the player's active flag.
        player.init(this);

        playerThread = new PlayerThread(this);
        // The state is set before the thread starts, because the thread sets idle when it ends,
        // and a later write here could overwrite that and leave the state stuck at playing.
        playerState = PLAYER_STATE_PLAYING;
        playerThread.start();
    }

    /**
     * 异步合成-合成
     * 
     * @param synthText
     *            需要合成的文本
     */
    public synchronized void play(String synthParam, String synthText, int streamType) {
        // Same as the two-argument play except that the caller's stream type reaches the
        // CommonPlayer.
        CloudLog.i(tag, "user start play");
        if (getPlayerState() == PLAYER_STATE_NOT_INIT) {
            throw new IllegalStateException("播放器还没有初始化！");
        }
        if (getPlayerState() == PLAYER_STATE_PAUSE) {
            throw new IllegalStateException("播放器处于暂停状态");
        }
        if (getPlayerState() != PLAYER_STATE_IDLE) {
            throw new IllegalStateException("播放器已经开始播放了！");
        }

        // 更换路由
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (routeFlag == PLAYER_FLAG_BLUETOOTH_HEADSET) {//开启蓝牙
                am.startBluetoothSco();
                CloudLog.i(tag, "start bluetooth headset");
            }
            else if(am.isBluetoothScoOn()){
                am.stopBluetoothSco();
            }
        }
        else {
            CloudLog.w(tag, "context is null");
        }
        // 异步转换配置参数
        audioSink = new ProgressCancelListener();
        audioSink.setBufferSize(512 * 1024);
        audioSink.reset();

        // 合成
        synthTask = new SynthTask();
        synthTask.setAudioSink(audioSink);
        synthTask.setText(synthText);
        synthTask.setConfig(synthParam);
        synthTask.prepare();

        player.setStreamType(streamType);
        player.init(this);

        playerThread = new PlayerThread(this);
        playerState = PLAYER_STATE_PLAYING;
        playerThread.start();
    }

    /**
     * 异步合成-暂停播放
     * 
     */
    public synchronized void pause() {
        CloudLog.i(tag, "user pause");
        if (getPlayerState() == PLAYER_STATE_NOT_INIT) {
            throw new IllegalStateException("播放器还没有初始化！");
        }
        if (getPlayerState() != PLAYER_STATE_PLAYING) {
            throw new IllegalStateException("播放器没有播放！");
        }

        // Only the state changes. The player thread sees it on its next pass and waits in 50 ms
        // steps.
        playerState = PLAYER_STATE_PAUSE;

        notifyEvent(PlayerEvent.PLAYER_EVENT_PAUSE);
    }

    /**
     * 异步合成-取消暂停
     * 
     */
    public synchronized void resume() {
        CloudLog.i(tag, "user resume");
        if (getPlayerState() == PLAYER_STATE_NOT_INIT) {
            throw new IllegalStateException("播放器还没有初始化！");
        }
        if (getPlayerState() != PLAYER_STATE_PAUSE) {
            throw new IllegalStateException("播放器没有暂停！");
        }

        // The player thread leaves its wait loop and calls the device play hook again before
        // reading more audio.
        playerState = PLAYER_STATE_PLAYING;
        notifyEvent(PlayerEvent.PLAYER_EVENT_RESUME);
    }

    /**
     * 异步合成-是否可以停止
     * 
     */
    public synchronized boolean canStop() {
        // True only for paused or playing, the states in which a player thread may be running.
        return playerState == PLAYER_STATE_PAUSE || playerState == PLAYER_STATE_PLAYING;
    }

    /**
     * 异步合成-停止
     * 
     */
    public synchronized void stop() {
        CloudLog.i(tag, "user stop play");
        if (getPlayerState() == PLAYER_STATE_NOT_INIT) {
            throw new IllegalStateException("播放器还没有初始化！");
        }
        if (!canStop()) {
            throw new IllegalStateException("播放器没有播放！");
        }

        // Finishing the sink, clearing the player's active flag and cancelling the task together
        // let the player thread leave its loop, whether it is reading or waiting in a pause.
        if (audioSink != null) {
            audioSink.finish();
        }
        if (player != null) {
            player.cancel();
        }
        if (synthTask != null) {
            synthTask.cancel();
        }

        try {
            // Blocks the caller, which holds this object's lock, until the run loop has stopped
            // the device and sent its end event.
            playerThread.join();
            playerThread = null;
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Clearing these makes getAudioSink, getSynthTask and getAudioFormat return null until the
        // next play.
        audioSink = null;
        synthTask = null;
    }

    // ////////////////////////////////////////////////////////////////////////////////
    //
    // 受保护接口
    //
    // ///////////////////////////////////////////////////////////////////////////////

    /**
     * 
     * 获取音频流发生器
     * 
     * @return 音频流发生器
     */
    protected final ProgressCancelListener getAudioSink() {
        // Read by CommonPlayer.init to bind the current play's sink.
        return audioSink;
    }

    /**
     * 
     * 获取合成任务
     * 
     * @return 合成任务
     */
    protected final SynthTask getSynthTask() {
        return synthTask;
    }

    /**
     * 
     * 获取实现了CommonPlayer抽象类的播放器实现类
     * 
     * @return 实现了CommonPlayer抽象类的播放器实现类
     */
    protected final CommonPlayer getPlayer() {
        return player;
    }

    /**
     * 
     * 设置播放器当前的状态
     * 
     * @param playerState
     *            播放器当前的状态
     */
    protected final void setPlayerState(int playerState) {
        // No state check is made here. CommonPlayer uses it to set error or idle from the player
        // thread.
        this.playerState = playerState;
    }

    /**
     * 
     * 调用回调接口的onPlayerEventStateChange方法
     * 
     * @param evt
     *            事件id
     */
    protected final void notifyEvent(PlayerEvent evt) {
        // Callbacks run on the calling thread, which is the player thread for begin, buffering,
        // progress and end events.
        if (listener != null) {
            listener.onPlayerEventStateChange(evt);
        }
    }

    /**
     * 
     * 调用回调接口的onPlayerEventProgressChange方法
     * 
     * @param evt
     *            事件id
     * @param begin
     *            开始时间点
     * @param end
     *            结束时间点
     */
    protected final void notifyProgress(PlayerEvent evt, int begin, int end) {
        if (listener != null) {
            listener.onPlayerEventProgressChange(evt, begin, end);
        }
    }

    /**
     * 
     * 调用回调接口的onPlayerEventPlayerError方法
     * 
     * @param evt
     *            事件id
     * @param error
     *            错误码
     */
    protected final void notifyError(PlayerEvent evt, int error) {
        if (listener != null) {
            listener.onPlayerEventPlayerError(evt, error);
        }
    }
}
