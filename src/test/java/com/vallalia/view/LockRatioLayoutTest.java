/*
 * Measures a LockRatioLayout built with LockRatioLayout00, 01 and 02 set to 16, 9 and 0. An exact
 * 320-px width must give both the layout and its match_parent child a height of 180, which equals
 * 320 * 9 / 16.
 */
package com.vallalia.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;

import com.preference.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockRatioLayoutTest {

    @Test
    public void matchParentChildFillsTheHeightLockedOnWidth() {
        Application app = RuntimeEnvironment.getApplication();
        LockRatioLayout layout = new LockRatioLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.LockRatioLayout00, "16").addAttribute(R.attr.LockRatioLayout01, "9")
                .addAttribute(R.attr.LockRatioLayout02, "0").build());
        View child = new View(app);
        layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The height spec is AT_MOST 1000, so the 180 must come from the width rather than from
        // the height limit.
        layout.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));

        assertEquals(180, layout.getMeasuredHeight());
        // The match_parent child must be measured to the same 180 as its parent.
        assertEquals(180, child.getMeasuredHeight());
    }
}
