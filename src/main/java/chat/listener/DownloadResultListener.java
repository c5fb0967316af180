/*
 * Receives a finished download's total byte count, as a float, and its file path.
 */
package chat.listener;

public interface DownloadResultListener {
    void onFinished(float totalBytes, String filePath);
}
