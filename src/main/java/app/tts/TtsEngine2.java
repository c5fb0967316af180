/*
 * Wraps a speech-synthesis SDK as a process-wide singleton that copies the bundled model,
 * initializes the SDK, opens a synthesis session and plays the synthesized audio. init starts an
 * executor task that copies the tts_model assets and, on success, posts initSdk to the main
 * thread. startSession then creates a SynthStream on the executor, and synthesize pairs that
 * stream with a new AudioPlayer sink for each call. Results reach the ModelInitListener, the
 * per-call TtsListener and the PlaybackListener held in businessCallback, and each step writes to
 * a bounded in-memory log.
 */
package app.tts;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;

import ai.model.callback.ModelInitListener;
import ai.model.callback.PlaybackListener;

import com.velvalia.sdk.HciSdk;
import com.velvalia.sdk.HciSdkConfig;
import com.velvalia.sdk.android.AudioPlayer;
import com.velvalia.sdk.android.HciAudioManager;
import com.velvalia.sdk.android.IAudioPlayerHandler;
import com.velvalia.sdk.audio.HciAudioSink;
import com.velvalia.sdk.tts.CloudTtsConfig;
import com.velvalia.sdk.tts.ISynthHandler;
import com.velvalia.sdk.tts.LocalTtsConfig;
import com.velvalia.sdk.tts.Mark;
import com.velvalia.sdk.tts.Sentence;
import com.velvalia.sdk.tts.Syllable;
import com.velvalia.sdk.tts.SynthConfig;
import com.velvalia.sdk.tts.SynthStream;
import com.velvalia.sdk.tts.Warning;

import synth.TtsListener;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TtsEngine2 {
    public interface LogListener {
        void log(String tag, String msg);
    }

    /**
     * A cached pool shared by all instances; it runs the model copy and session creation off the
     * main thread.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private static TtsEngine2 instance = null;

    /**
     * Timestamped log lines, which log() caps at 1024.
     */
    private final Vector<String> logs = new Vector<>();

    // copy model
    private Future<?> copyTask;
    /**
     * Set after any of the three copy outcomes in doCopyModel, so copyModel never starts a second
     * copy. modelPath is set only when the copy succeeded or the files were already current.
     */
    private boolean modelCopied;
    private String modelPath;

    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    private static final Locale locale = new Locale("zh", "CN");
    private boolean useLocal = true;
    private HciSdk sdk;
    private HciAudioManager audioManager;
    private Application application;
    private AudioPlayer audioPlayer;
    private SynthStream synthStream;
    /**
     * Starts as a sink that drops messages and is switched to the SDK's i method once the SDK
     * initializes.
     */
    private LogListener logger = new NullLogSink();
    private boolean playing;
    private boolean sessionCreated;
    private boolean sessionStarting;


    /**
     * Double-checked locking creates the single instance lazily on the first call.
     */
    public static TtsEngine2 getInstance() {
        if (instance == null) {
            synchronized (TtsEngine2.class) {
                if (instance == null) {
                    instance = new TtsEngine2();
                }
            }
        }
        return instance;
    }

    private int getSdkState() {
        // Yields 3 when no SDK object exists, otherwise the SDK's own state; only the session log
        // line uses it.
        return sdk == null ? 3 : sdk.state();
    }

    public boolean isSdkReady() {
        return sdk != null && sdk.state() == 1;
    }

    public boolean isSessionActive() {
        return synthStream != null && synthStream.state() != 4;
    }

    private TtsEngine2() {
        // Raising the capacity to 1024 here lets log() use capacity() as the cap of its rolling
        // buffer.
        logs.ensureCapacity(1024);

        log("HciSdkManager created");
    }

    public synchronized void log(String message) {
        // Drops the oldest entries until there is room. With 1024 lines stored, index 0 is removed
        // before the new line is added, so the size stays 1024 and the Vector never grows.
        while (logs.size() >= logs.capacity()) {
            logs.remove(0);
        }
        logger.log("hci-demo", message);
        logs.add(timeFormat.format(new Date()) + " " + message);
        // Each log line also asks ResumeDispatcher to flush pending actions on the main thread.
        ResumeDispatcher.scheduleFlush();
    }

    private HciAudioSink startAudioSink(String format, int bufferSize) {
        log("操作: 启动播放器");
        // A new player is built on every call and replaces the previous audioPlayer reference.
        audioPlayer = new AudioPlayer(audioManager, format, bufferSize);
        HciAudioSink sink = audioPlayer.audioSink();
        // Writing starts with a copy of the sink's default metrics; any non-zero code ends setup
        // with null.
        int errCode = sink.startWrite(sink.defaultMetrics().clone());
        if (errCode != 0) {
            log("HciAudioSink.startWrite return " + errCode);
            return null;
        }
        // playing records whether the player started with playerHandler. A null return makes
        // synthesize report a failure.
        playing = audioPlayer.start(0, playerHandler);
        if (playing)
            return sink;
        else
            return null;
    }

    private void copyModel(Application application, File cacheDir, ModelInitListener listener,
                           Runnable nextCommand) {
        AssetManager assetManager = application.getAssets();
        // The copy is skipped when it already ran or is still in flight, so calling init again
        // after a copy also skips the chained SDK init.
        if (!modelCopied && copyTask == null) {
            log("拷贝模型到内部存储...");
            copyTask = executor.submit(() -> doCopyModel(cacheDir, assetManager, listener, nextCommand));
        }
    }

    private static void notifyCopySuccess(ModelInitListener listener) {
        listener.onCopyModelSuccess("拷贝 tts_model 成功");
    }

    private static void notifyCopyNoAssets(ModelInitListener listener) {
        listener.onCopyModelException("assets 中没找到 tts_model");
    }

    private static void notifyCopyFailure(ModelInitListener listener) {
        listener.onCopyModelException("拷贝 tts_model 失败");
    }

    private void doCopyModel(File cacheDir, AssetManager assetManager, ModelInitListener listener, Runnable and_then) {
        File local = new File(cacheDir, "tts_model");

        local.mkdir();

        AssetCopier.CopyResult copyResult = AssetCopier.copyIfChanged(assetManager, "tts_model",
                local.getAbsolutePath());

        // Branch order matters. success is true only when the asset marker is missing, so that
        // case comes first. isSuccess then covers both a fresh copy and an unchanged one, and
        // anything else is a copy error.
        if (copyResult.success) {
            log("assets 中没找到 tts_model");
            new Handler(Looper.getMainLooper()).post(() -> {
                notifyCopyNoAssets(listener);
            });
        } else if (copyResult.isSuccess()) {
            log("拷贝 tts_model 成功");
            // Only this branch sets modelPath, which createLocalConfig and isModelReady depend on.
            modelPath = local.getAbsolutePath();
            log("开始执行后续初始化命令");
            // Both posts go to the main looper in order, so the listener hears of the copy before
            // and_then, the initSdk call, runs on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> notifyCopySuccess(listener));
            new Handler(Looper.getMainLooper()).post(and_then);
        } else {
            log("拷贝 tts_model 失败");
            new Handler(Looper.getMainLooper()).post(() -> notifyCopyFailure(listener));
        }
        modelCopied = true;
        copyTask = null;
    }

    private static void notifyInitSuccess(ModelInitListener listener) {
        listener.onInitSdkSuccess("sdk 初始化成功");
    }

    private void initSdk(Application application, String appKey, String developerKey, String filePath,
                         byte[] initCapkey, ModelInitListener listener) {
        // The audio manager and the SDK are each created once; later calls reuse whichever already
        // exists.
        if (audioManager == null) {
            log("操作: 创建 HciAudioManager");
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            audioManager = HciAudioManager.builder(application)
                    .setSampleRate(16000)
                    .setAudioAttributes(attributes)
                    .create();
        }
        if (sdk == null) {
            log("操作: 创建 HciSdk 对象");
            sdk = new HciSdk();

            HciSdkConfig config = new HciSdkConfig();
            config.setAppkey(appKey);
            config.setSecret(developerKey);
            config.setSysUrl(sysUrl);
            config.setCapUrl(capUrl);
            // A null filePath falls back to a fixed default data path.
            config.setDataPath(filePath == null ? "/abc" : filePath);
            config.setVerifySSL(true);
            config.setUdidType(0);

            log("设置: " + config.toString());

            sdk.setLogLevel(4);
            int errCode = sdk.init(config, initCapkey, application);
            if (errCode != 0) {
                log("sdk 初始化失败, code = " + errCode);
                new Handler(Looper.getMainLooper()).post(() -> notifyInitFailure(listener, errCode));
                // Clearing sdk makes a later initSdk call build and initialize the SDK again
                // instead of skipping it.
                sdk = null;
                return;
            }
            // From here on, log lines are also forwarded to the SDK's own logging through its i
            // method.
            logger = sdk::i;
            log("sdk 初始化成功");
            new Handler(Looper.getMainLooper()).post(() -> notifyInitSuccess(listener));
        }
    }

    private static void notifyInitFailure(ModelInitListener listener, int errCode) {
        listener.onInitSdkException("sdk 初始化失败, code = " + errCode);
    }

    @MainThread
    public void init(Application application, byte[] initCapkey, String filePath, String cloudKey,
                     String localKey, PlaybackListener channel, ModelInitListener listener) {
        // Stored before any work starts, so callbacks from later sessions reach it.
        businessCallback = channel;
        this.application = application;

        File cacheDir = application.getCacheDir();
        new File(cacheDir, "hci").mkdir();

        // initSdk is passed as the follow-up and runs only after a successful copy or an unchanged
        // model.
        copyModel(application, cacheDir, listener,
                () -> initSdk(application, cloudKey, localKey, filePath, initCapkey, listener));
    }

    // feed back to business
    private PlaybackListener businessCallback = null;
    private ISynthHandler createSynthHandler(HciAudioSink sink, TtsListener listener) {
        return new ISynthHandler() {

            // Called when the sink finishes an asyncWrite. The error code is only logged, and
            // completeCallback runs in every case.
            private void writeAudio(Runnable completeCallback, int errCode) {
                log("回调: 音频数据写入播放器: " + errCode);
                completeCallback.run();
            }

            @Override
            public void onAudio(SynthStream stream, ByteBuffer buffer, Runnable completeCallback) {
                sink.asyncWrite(buffer, (errCode) -> writeAudio(completeCallback, errCode));
            }

            @Override
            public void onSentence(SynthStream stream, Sentence sentence) {
            }

            @Override
            public void onSyllable(SynthStream stream, Syllable[] syllables) {
            }

            @Override
            public void onMark(SynthStream stream, Mark[] marks) {
            }

            @Override
            public void onEnd(SynthStream stream, int code) {
                // listener.onEnd is called for code 0 and separately for any non-zero code, so it
                // fires once per onEnd whatever the code; only the log lines differ.
                if (code == 0) {
                    log("回调: 语音合成已正常结束");
                    listener.onEnd();
                } else if (code == 1) {
                    log("回调: 语音合成因用户取消而结束");
                } else if (code == 2) {
                    log("回调: 语音合成因发生错误而结束");
                }
                if (code != 0) {
                    log("回调: 语音合成非正常结束");
                    listener.onEnd();
                }
            }

            @Override
            public void onStart(SynthStream stream, int code, Warning[] warnings) {
                StringBuilder sb = new StringBuilder();
                sb.append("onStart").append(" code:").append(code).append(",")
                        .append("warning:").append(warnings);
                log("回调: onStart被调用");
                // Only code 0 counts as a successful start. Every other code just picks a log
                // message and then goes through the failure handling below.
                if (code == 0) {
                    log("回调: 语音合成启动成功");
                    listener.onStart();
                    if (businessCallback != null) {
                        businessCallback.playSuccessfully("【success】 播报成功");
                    }
                } else if (code == 9) {
                    log("回调: 非空闲状态下调用了 start");
                } else if (code == 1) {
                    log("回调: stop 调用导致语音合成启动失败");
                } else if (code == 10) {
                    log("回调: close 调用导致启动失败");
                } else if (code == 4) {
                    log("回调: 语音合成启动超时");
                } else if (code == 5) {
                    log("回调: 语音合成启动失败，可能服务端没有对应的能力");
                } else if (code == 3
                        || code == 11) {
                    log("回调: 非法参数导致语音合成无法启动");
                } else if (code == 14) {
                    log("回调: 临时性错误导致语音合成无法启动，可以稍后重试");
                } else {
                    log("回调: 语音合成启动失败, code = " + code);
                }
                if (code != 0) {
                    log("操作: 结束 AudioSink 写入，这将使播放器立即停止播放");
                    // Any non-zero code ends the sink, then reports the failure to both the
                    // per-call listener and businessCallback.
                    sink.endWrite(true);
                    listener.onError();
                    if (businessCallback != null) {
                        businessCallback.playMetException("【exception】code: " + code);
                    }
                }
            }

            @Override
            public void onError(SynthStream stream, int code) {

                // Unlike a failed onStart, this neither ends the sink nor notifies
                // businessCallback; only the per-call listener hears of it.
                if (code == 4) {
                    log("回调: 语音合成发生网络超时");
                } else {
                    log("回调: 语音合成启动失败, code = " + code);
                }
                listener.onError();
            }
        };
    }

    public void notifyPlayError(String msg) {
        if (businessCallback != null) {
            businessCallback.playMetException(msg);
        }
    }

    public void notifySkipped(String msg) {
        if (businessCallback != null) {
            businessCallback.skipNormally(msg);
        }
    }

    public LocalTtsConfig createLocalConfig() {
        LocalTtsConfig config = null;
        // Returns null until the model copy has set modelPath; otherwise it points at the three
        // library files inside the copied folder.
        if (modelPath != null) {
            config = new LocalTtsConfig();
            config.setCNLib(modelPath + File.separator + "CNPackage.dat");
            config.setENLib(modelPath + File.separator + "ENPackage.dat");
            config.setDMLib(modelPath + File.separator + "DMPackage.dat");
        }
        return config;
    }

    public CloudTtsConfig createCloudConfig() {
        CloudTtsConfig config = new CloudTtsConfig();
        return config;
    }

    @MainThread
    public void startSession() {
        boolean isLocal = useLocal;
        String capType;
        if (isLocal) {
            capType = "本地";
        } else {
            capType = "云端";
        }
        String sType = "SynthStream";

        log(String.format(locale, "操作: 创建%s %s 能力会话，sdk.state = %d",
                capType, sType, getSdkState()));
        // Set before the hand-off and cleared by createSession on the executor thread once the
        // stream exists.
        sessionStarting = true;

        executor.execute(this::createSession);
    }

    private void createSession() {
        SynthStream stream;
        if (useLocal) {
            // When useLocal is set and modelPath is still null, createLocalConfig returns null and
            // that null config is passed on.
            stream = new SynthStream(sdk, createLocalConfig());
        } else {
            stream = new SynthStream(sdk, createCloudConfig());
        }
        sessionStarting = false;
        // A stream whose state is 4 is discarded, leaving synthStream null so that synthesize
        // reports a failure.
        sessionCreated = stream.state() != 4;
        if (sessionCreated) {
            synthStream = stream;
            log("能力会话创建成功");
        } else {
            synthStream = null;
            log("能力会话创建失败");
        }
    }

    private final String ttsDir = "/mnt/sdcard/tts/";

    public boolean isModelReady() {
        return modelCopied && modelPath != null;
    }

    public void synthesize(String text, TtsListener listener) {
        // PCM at 16000 Hz matches the pcm_s16le_16k sink opened below and the sample rate given to
        // the audio manager.
        SynthConfig synthConfig = new SynthConfig();
        synthConfig.setFormat("pcm");
        synthConfig.setSampleRate(16000);
        synthConfig.setPuncMode(false);
        synthConfig.setSlice(200);
        synthConfig.setTimeout(8000);
        log("操作: 启动 SynthStream 语音合成, text = " + text);
        if (businessCallback != null) {
            businessCallback.onReceiveBusinessTxt("【receiveTxt】语音合成, text = " + text);
        }

        // The field is read once, so the null check and start use the same stream even if
        // createSession replaces it in the meantime.
        SynthStream stream = synthStream;
        if (stream == null) {
            if (businessCallback != null) {
                businessCallback.playMetException("【exception】语音合成失败, synthStream = null");
            }
            return;
        }
        // A sink is opened per call; if the player cannot start, synthesis is not attempted.
        HciAudioSink sink = startAudioSink("pcm_s16le_16k", 2000);
        if (sink == null) {
            if (businessCallback != null) {
                businessCallback.playMetException("【exception】语音合成失败, sink = null");
            }
            return;
        }
        log("操作: 启动 SynthStream 语音合成, text = " + text);
        // The handler writes each audio chunk into this call's sink and reports progress to
        // listener.
        stream.start(text, synthConfig, createSynthHandler(sink, listener), true);
    }

    private final IAudioPlayerHandler playerHandler = new IAudioPlayerHandler() {

        @Override
        public void onStart(AudioPlayer player) {
            log("回调: 播放器启动成功");
        }

        @Override
        public void onStartFail(AudioPlayer player, String message) {
            log("回调: 播放器启动失败， message = " + message);
        }

        @Override
        public void onAudio(AudioPlayer player, ByteBuffer audio, long timeStamp) {
        }

        @Override
        public void onSinkEnded(AudioPlayer player, boolean isCancel) {
            // Either the sink finishing its writes or an empty buffer stops the player.
            log("回调: 槽端已停止向播放器缓冲区写入数据，cancel = " + isCancel);
            player.stop();
        }

        @Override
        public void onBufferEmpty(AudioPlayer player) {
            log("回调: 播放器缓冲区空");
            player.stop();
        }

        @Override
        public void onError(AudioPlayer player, String message) {
            log("回调: 播放器发生错误， message = " + message);
            // playing is cleared here and in onStop; nothing in this handler sets it, only
            // startAudioSink does.
            playing = false;
        }

        @Override
        public void onStop(AudioPlayer player) {
            log("回调: 播放器已停止");
            playing = false;
        }
    };


    public static final String sysUrl = null;

    public static final String capUrl = null;
}
