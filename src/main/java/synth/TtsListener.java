package synth;

/** Progress of the TTS engine: model copy, SDK start, and each spoken text (start, end, error). */
public interface TtsListener {
    void onCopyModelSuccess(String msg);

    void onCopyModelException(String msg);

    void onInitSdkSuccess(String msg);

    void onInitSdkException(String msg);

    void onStart();

    void onEnd();

    void onError();
}
