package com.preference.driver.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** DUI-15: sliding the grab knob far enough to the right grabs; a short slide does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideRightViewTest {
    private int released;

    @Test
    public void onlyALongSlideGrabs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideRightView slider = new SlideRightView(activity, Robolectric.buildAttributeSet().build());
        slider.addView(new RelativeLayout(activity), new FrameLayout.LayoutParams(300, 60));
        slider.onFinishInflate();
        slider.setOnReleasedListener(() -> released++);
        activity.setContentView(slider, new FrameLayout.LayoutParams(400, 60));
        slider.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 400, 60);

        drag(slider, 60);
        assertEquals(0, released);
        assertEquals(0, slider.getChildAt(0).getLeft());
        drag(slider, 250);
        assertEquals(1, released);
        assertEquals(0, slider.getChildAt(0).getLeft());
    }

    private static void drag(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 30, 0));
        for (int x = 10; x <= 10 + dx; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + dx + 20, MotionEvent.ACTION_UP, 10 + dx, 30, 0));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        view.computeScroll(); // the next frame finishes settling the knob
    }
}
