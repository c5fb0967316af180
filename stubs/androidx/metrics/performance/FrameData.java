// Stands in for AndroidX JankStats (androidx.metrics:metrics-performance), which Maven Central does not serve.
package androidx.metrics.performance;

/** Timing of one frame: its start and the time the UI thread spent on it, in nanoseconds. */
public class FrameData {
    private final long frameStartNanos;
    private final long frameDurationUiNanos;
    private final boolean isJank;

    public FrameData(long frameStartNanos, long frameDurationUiNanos, boolean isJank) {
        this.frameStartNanos = frameStartNanos;
        this.frameDurationUiNanos = frameDurationUiNanos;
        this.isJank = isJank;
    }

    public long getFrameStartNanos() {
        return frameStartNanos;
    }

    public long getFrameDurationUiNanos() {
        return frameDurationUiNanos;
    }

    public boolean isJank() {
        return isJank;
    }
}
