package player;

/** State changes of one audio playback. */
public interface PlayerCallback {
    void onPrepared();

    void onComplete();

    void onPause();

    void onResume();

    void onStop();

    void onError();
}
