/*
 * Checks in Robolectric that in the FAT network environment a plain base page gets a floating
 * debug view. Tapping that view's icon must start DebugActivity, whose first text line ends with
 * the environment name. The environment is saved globally, so the finally block puts PRD back for
 * the tests that follow.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.ui.activity.debug.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.debug.CtripFloatDebugView;
import ctrip.android.basebusiness.env.Env;

@RunWith(RobolectricTestRunner.class)
public class PageActivityShadowTest {

    /** APP-02: in the FAT environment each page carries the floating debug button; a tap opens the debug page. */
    @Test
    public void floatingDebugButtonOpensTheDebugPage() {
        // Set before the foundation library is initialised and the page is built, so both see FAT.
        Env.saveNetworkEnv(Env.eNetworkEnvType.FAT);
        try {
            // The first step of AppInitializer.initSdks once the privacy terms are accepted.
            AppInitializer.initFoundationLib(RuntimeEnvironment.getApplication());
            Activity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
            // Drains main-looper tasks posted during setup before the view tree is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = page.findViewById(android.R.id.content);
            // The debug view is taken to be the last child of the content frame, added after the
            // page's own layout.
            CtripFloatDebugView button = (CtripFloatDebugView) content.getChildAt(content.getChildCount() - 1);
            View icon = button.getChildAt(0);
            // The icon is placed inside the button by translation, so touching at that offset
            // lands on the icon.
            float x = icon.getTranslationX(), y = icon.getTranslationY();
            // DOWN and UP at the same point 10 ms apart, with no move between them, make a tap
            // rather than a drag.
            button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            button.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));

            Intent next = shadowOf(page).getNextStartedActivity();
            // Resolving through the package manager checks the activity the intent actually
            // reaches.
            assertEquals(DebugActivity.class.getName(), page.getPackageManager().resolveActivity(next, 0).activityInfo.name);
            Activity debug = Robolectric.buildActivity(DebugActivity.class, next).setup().get();
            ViewGroup root = (ViewGroup) ((ViewGroup) debug.findViewById(android.R.id.content)).getChildAt(0);
            // The debug page's first row names the environment, so ending in "FAT" shows the
            // setting reached it.
            assertTrue(((TextView) root.getChildAt(0)).getText().toString().endsWith("FAT"));
        } finally {
            Env.saveNetworkEnv(Env.eNetworkEnvType.PRD);
        }
    }
}
