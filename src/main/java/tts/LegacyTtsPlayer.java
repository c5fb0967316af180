/*
 * Wraps the single TtsEngine2 instance in a process-wide singleton. init starts model copy and SDK
 * setup, startPlayer opens a synthesis session once the SDK reports ready, and speak synthesizes
 * text only when both the SDK and the session are ready. The calls therefore need that order; a
 * speak call made before startPlayer has opened a session is reported as skipped and not queued.
 */
package tts;

import android.app.Application;
import android.util.Log;

import ai.model.callback.ModelInitListener;
import ai.model.callback.PlaybackListener;
import app.tts.TtsEngine2;
import synth.TtsListener;

/**
 * 传统本地 TTS（HCI SDK，经 TtsEngine2）：隐私同意后初始化并建立会话，Sherpa 不可用时兜底播报。
 */
public class LegacyTtsPlayer {
    private static final String TAG = "LegacyTtsPlayer";
    private static final LegacyTtsPlayer INSTANCE = new LegacyTtsPlayer();

    /**
     * Passed with every synthesis call; it only writes engine events to the log under TAG, with
     * errors and failures at warning level.
     */
    private final TtsListener logListener = new TtsListener() {
        @Override
        public void onStart() {
            Log.d(TAG, "legacy synth start");
        }

        @Override
        public void onEnd() {
            Log.d(TAG, "legacy synth end");
        }

        @Override
        public void onError() {
            Log.w(TAG, "legacy synth error");
        }

        @Override
        public void onCopyModelSuccess(String msg) {
            Log.d(TAG, msg);
        }

        @Override
        public void onCopyModelException(String msg) {
            Log.w(TAG, msg);
        }

        @Override
        public void onInitSdkSuccess(String msg) {
            Log.d(TAG, msg);
        }

        @Override
        public void onInitSdkException(String msg) {
            Log.w(TAG, msg);
        }
    };

    public static LegacyTtsPlayer getInstance() {
        return INSTANCE;
    }

    /** Copies the model and initializes the SDK; results go to the two listeners. */
    public void init(Application application, byte[] license, String logPath, String cloudKey, String localKey,
                     PlaybackListener playbackListener, ModelInitListener initListener) {
        TtsEngine2.getInstance().init(application, license, logPath, cloudKey, localKey, playbackListener, initListener);
    }

    /** Creates the synthesis session, once the SDK is initialized. */
    public void startPlayer() {
        TtsEngine2 engine = TtsEngine2.getInstance();
        // Does nothing before the SDK is ready or while a session exists, so calling it again
        // after init does not open a second session.
        if (engine.isSdkReady() && !engine.isSessionActive()) {
            engine.startSession();
        }
    }

    /** Speaks the text, or reports it skipped while the SDK or its session is not ready. */
    public void speak(String text) {
        TtsEngine2 engine = TtsEngine2.getInstance();
        if (!engine.isSdkReady() || !engine.isSessionActive()) {
            // The skip message includes the text that was not spoken.
            engine.notifySkipped("【skip】legacy tts not ready, text = " + text);
            return;
        }
        engine.synthesize(text, logListener);
    }
}
