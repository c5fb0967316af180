package synth;

/** Progress of one legacy (HCI) synthesis: started, ended, or failed. */
public interface TtsListener {
    void onStart();

    void onEnd();

    void onError();
}
