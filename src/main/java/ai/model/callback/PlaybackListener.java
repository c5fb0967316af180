/*
 * Receives playback outcomes (success, failure, normal skip) plus business text, each delivered as
 * a string.
 */
package ai.model.callback;

public interface PlaybackListener {

	void onReceiveBusinessTxt(String input);

	void playMetException(String input);

	void playSuccessfully(String input);

	void skipNormally(String input);

}
