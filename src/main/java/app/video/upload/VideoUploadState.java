/*
 * A mutable upload progress record holding byte counts, chunk indexes, a completion flag and the
 * final complete response.
 */
package app.video.upload;

import ctrip.business.videoupload.http.response.VideoUploadCompleteResponse;

public class VideoUploadState {

    public long uploadedBytes;

    public long totalBytes;

    public int[] chunkIndexes;

    public boolean completed;

    public VideoUploadCompleteResponse response;
}
