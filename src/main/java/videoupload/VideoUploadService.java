/*
 * Declares the steps of a chunked video upload by id: querying its state, sending a byte range,
 * and reporting completion, each answered through UploadCallback. It also declares a whole-file
 * upload that takes a timer helper.
 */
package videoupload;

import ctrip.business.videoupload.bean.VideoUploadRequestResult;
import ctrip.business.videoupload.manager.VideoUploadStatusManager;

import java.io.File;

public interface VideoUploadService {
    interface UploadCallback {
        <T> void onResult(VideoUploadRequestResult result, T data);
    }

    void queryUploadResult(String uploadId, UploadCallback callback);

    void uploadChunk(String uploadId, long offset, long length, UploadCallback callback);

    void notifyUploadFinished(String uploadId, boolean success, String message, UploadCallback callback);

    void uploadFile(String filePath, File file, int fileLength, VideoUploadStatusManager.TaskTimerHelper timerHelper);

}
