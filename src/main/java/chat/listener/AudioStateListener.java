/*
 * Reports audio start, finish and stop, plus file download start and outcome.
 */
package chat.listener;

public interface AudioStateListener {

    void onAudioStarted();

    void onAudioFinished();

    void onAudioStop();

    void onDownloadStarted();

    void onDownloadComplete(boolean success, String localFileUrl);
}
