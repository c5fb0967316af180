// Stands in for AndroidX JankStats (androidx.metrics:metrics-performance), which Maven Central does not serve.
package androidx.metrics.performance;

import android.view.FrameMetrics;

/** Frame timing from FrameMetrics (API 24+): also the CPU time and the raw metrics of the frame. */
public class FrameDataApi24 extends FrameData {
    private final long frameDurationCpuNanos;
    private final FrameMetrics rawFrameMetrics;

    public FrameDataApi24(long frameStartNanos, long frameDurationUiNanos, long frameDurationCpuNanos,
                          boolean isJank, FrameMetrics rawFrameMetrics) {
        super(frameStartNanos, frameDurationUiNanos, isJank);
        this.frameDurationCpuNanos = frameDurationCpuNanos;
        this.rawFrameMetrics = rawFrameMetrics;
    }

    public long getFrameDurationCpuNanos() {
        return frameDurationCpuNanos;
    }

    public FrameMetrics getRawFrameMetrics() {
        return rawFrameMetrics;
    }
}
