/*
 * Drives PageHitchMonitor's private listeners through reflection to check how scroll jank is
 * tracked and reported. One test feeds a fixed sequence of frames to the JankStats frame listener,
 * setting jankTracking for each frame. It then reads the drop3 o_scroll_jank event that the UBT
 * agent recorded. The other test fires the scroll listener and checks that it turns jankTracking
 * on.
 */
package perf.hitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewTreeObserver;

import androidx.metrics.performance.FrameDataApi31;
import androidx.metrics.performance.JankStats;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.FrameMetricsBuilder;

import perf.common.PageUtil;

@RunWith(RobolectricTestRunner.class)
public class PageHitchMonitorTest {

    @Test
    public void drop3ReportHoldsOnlyTheFramesOfItsRun() throws Exception {
        PageHitchMonitor monitor = new PageHitchMonitor();
        Field listenerField = PageHitchMonitor.class.getDeclaredField("frameListener");
        listenerField.setAccessible(true);
        JankStats.OnFrameListener listener = (JankStats.OnFrameListener) listenerField.get(monitor);
        Field tracking = PageHitchMonitor.class.getDeclaredField("jankTracking");
        tracking.setAccessible(true);
        // first frame, a run of one slow scroll frame ended by a normal frame, then a run of three
        int[] slow = {0, 1, 0, 1, 1, 1, 0};
        // Slow frames last 60 ms and the others 10 ms, passed in nanoseconds, so 60 ms becomes
        // 60_000_000; jankTracking is true only while a slow frame is fed.
        for (int s : slow) {
            tracking.setBoolean(monitor, s == 1);
            long ms = s == 1 ? 60 : 10;
            listener.onFrame(new FrameDataApi31(0, ms * 1_000_000L, ms * 1_000_000L, 1_000_000L, false,
                    new FrameMetricsBuilder().build()));
        }
        // If several drop3 events were recorded, the loop keeps the metricValue of the last one.
        Object sum = null;
        for (Map<String, Object> e : UBTMobileAgent.getInstance().getEvents()) {
            if ("o_scroll_jank".equals(e.get("key")) && "drop3".equals(e.get("type"))) sum = e.get("metricValue");
        }
        // The run of three 60 ms frames sums to 180; the lone slow frame, which would add 60, is
        // not counted in this report.
        assertEquals(180L, sum);
    }

    @Test
    public void aScrollArmsJankTrackingForTheNextFrame() throws Exception {
        PageHitchMonitor monitor = new PageHitchMonitor();
        Field listenerField = PageHitchMonitor.class.getDeclaredField("mOnScrollChangedListener");
        listenerField.setAccessible(true);
        ((ViewTreeObserver.OnScrollChangedListener) listenerField.get(monitor)).onScrollChanged();
        // Idling the monitor handler's looper runs any work the scroll listener posted there
        // before jankTracking is read.
        shadowOf(PageUtil.monitorHandler().getLooper()).idle();
        Field tracking = PageHitchMonitor.class.getDeclaredField("jankTracking");
        tracking.setAccessible(true);
        assertTrue(tracking.getBoolean(monitor));
    }
}
