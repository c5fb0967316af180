package ctrip.business.videoupload.manager;

/** Progress bookkeeping of running uploads. */
public class VideoUploadStatusManager {
    /** Times one upload task: started when created, stopped when the upload ends. */
    public static class TaskTimerHelper {
        private final long start = System.currentTimeMillis();
        private long end;

        public void stop() { end = System.currentTimeMillis(); }

        public long getDurationMillis() { return (end == 0 ? System.currentTimeMillis() : end) - start; }
    }
}
