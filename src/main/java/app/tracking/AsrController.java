package app.tracking;

/**
 * Pauses, resumes and retries the speech recognition of a call in ASR mode.
 */
public interface AsrController {
    void pause();

    void resume();

    void retry();
}
