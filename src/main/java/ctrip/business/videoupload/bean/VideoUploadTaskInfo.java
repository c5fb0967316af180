package ctrip.business.videoupload.bean;

/** Result of a finished upload task: how long it took. */
public class VideoUploadTaskInfo {
    public long startTime;
    public long endTime;

    /** Whole seconds from start to end. */
    public long getTaskDuration() {
        return endTime > startTime ? (endTime - startTime) / 1000 : 0;
    }
}
