package ctrip.voip.uikit.plugin;

/** Progress of the robot (ASR) answers of a call. */
public interface VoipAsrListener {
    void onAsrLoadFailed();

    void onAsrAnswerView();

    void onAsrFinish();

    default void onLoadFailed() { onAsrLoadFailed(); }

    default void onAnswerView() { onAsrAnswerView(); }

    default void onFinish() { onAsrFinish(); }
}
