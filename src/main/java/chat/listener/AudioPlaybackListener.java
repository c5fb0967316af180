/*
 * Extends the audio state callbacks with notifications for pausing and resuming playback.
 */
package chat.listener;

public interface AudioPlaybackListener extends AudioStateListener {

    void onAudioPause();

    void onAudioResume();
}
