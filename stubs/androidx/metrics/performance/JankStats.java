// Stands in for AndroidX JankStats (androidx.metrics:metrics-performance), which Maven Central does not serve.
package androidx.metrics.performance;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.FrameMetrics;
import android.view.Window;

import java.util.concurrent.Executor;

/**
 * Tracks the frames of a window through Window.OnFrameMetricsAvailableListener (API 24+) and hands
 * each frame's timing to the listener on the given executor while tracking is enabled.
 */
public class JankStats {
    /** Told about every frame. */
    public interface OnFrameListener {
        void onFrame(FrameData frameData);
    }

    private static final long NANOS_PER_SECOND = 1_000_000_000L;
    private static Handler metricsHandler;

    private final Window window;
    private final Executor executor;
    private final OnFrameListener listener;
    private volatile boolean trackingEnabled = true;

    private JankStats(Window window, Executor executor, OnFrameListener listener) {
        this.window = window;
        this.executor = executor;
        this.listener = listener;
    }

    public static JankStats createAndTrack(Window window, Executor executor, OnFrameListener listener) {
        JankStats stats = new JankStats(window, executor, listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            window.addOnFrameMetricsAvailableListener(
                    (w, frameMetrics, dropCount) -> stats.onFrameMetrics(new FrameMetrics(frameMetrics)),
                    handler());
        }
        return stats;
    }

    private static synchronized Handler handler() {
        if (metricsHandler == null) {
            HandlerThread thread = new HandlerThread("JankStats");
            thread.start();
            metricsHandler = new Handler(thread.getLooper());
        }
        return metricsHandler;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    private void onFrameMetrics(FrameMetrics metrics) {
        if (!trackingEnabled) {
            return;
        }
        long start = metrics.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP);
        long ui = metrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION)
                + metrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION)
                + metrics.getMetric(FrameMetrics.ANIMATION_DURATION)
                + metrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION)
                + metrics.getMetric(FrameMetrics.DRAW_DURATION)
                + metrics.getMetric(FrameMetrics.SYNC_DURATION);
        long cpu = ui + metrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION)
                + metrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION);
        float rate = window.getWindowManager().getDefaultDisplay().getRefreshRate();
        long budget = (long) (NANOS_PER_SECOND / (rate > 0 ? rate : 60f));
        // The factor of 2 over the frame budget is fixed here, while JankStats lets it be changed
        // through jankHeuristicMultiplier, whose default is 2.
        boolean jank = ui > budget * 2;
        FrameData data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            long overrun = metrics.getMetric(FrameMetrics.TOTAL_DURATION) - metrics.getMetric(FrameMetrics.DEADLINE);
            data = new FrameDataApi31(start, ui, cpu, overrun, jank, metrics);
        } else {
            data = new FrameDataApi24(start, ui, cpu, jank, metrics);
        }
        executor.execute(() -> listener.onFrame(data));
    }
}
