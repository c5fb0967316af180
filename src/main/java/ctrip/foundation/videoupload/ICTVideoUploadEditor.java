package ctrip.foundation.videoupload;

/** The editor that cuts and compresses a video before upload. */
public interface ICTVideoUploadEditor {
    void setVideoPath(String path);

    void setCutFromTime(long startTime, long endTime);

    void setVideoBitrate(int videoBitrate);

    void setVideoGenerateListener(CTVideoGenerateListener listener);

    void generateVideo(int resolutionType, String videoGeneratePath);

    void cancel();

    void release();
}
