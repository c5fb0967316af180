// Stands in for AndroidX JankStats (androidx.metrics:metrics-performance), which Maven Central does not serve.
package androidx.metrics.performance;

import android.view.FrameMetrics;

/** Frame timing on API 31+: also how far the frame ran past its deadline (negative when in time). */
public class FrameDataApi31 extends FrameDataApi24 {
    private final long frameOverrunNanos;

    public FrameDataApi31(long frameStartNanos, long frameDurationUiNanos, long frameDurationCpuNanos,
                          long frameOverrunNanos, boolean isJank, FrameMetrics rawFrameMetrics) {
        super(frameStartNanos, frameDurationUiNanos, frameDurationCpuNanos, isJank, rawFrameMetrics);
        this.frameOverrunNanos = frameOverrunNanos;
    }

    public long getFrameOverrunNanos() {
        return frameOverrunNanos;
    }
}
