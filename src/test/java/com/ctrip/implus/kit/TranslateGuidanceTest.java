/*
 * Sets the translate tip flag to true, opens TranslateGuidanceActivity, clicks the first child of
 * the layout's root view and expects the page to be finishing with the flag read back as false.
 */
package com.ctrip.implus.kit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.ctrip.implus.kit.view.activity.TranslateGuidanceActivity;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IM-09: the translate guidance is shown once; closing it with its button clears the tip flag. */
@RunWith(RobolectricTestRunner.class)
public class TranslateGuidanceTest {
    @Test
    public void closingTheGuidanceClearsTheTranslateTip() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from true means a false afterwards can only have been written by the click.
        SharedPreferencesUtils.put(app, "show_translate_tip_key", true);
        TranslateGuidanceActivity page = Robolectric.buildActivity(TranslateGuidanceActivity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        // The default is true, so a key that was removed rather than set to false also fails.
        assertFalse(SharedPreferencesUtils.get(app, "show_translate_tip_key", true));
    }
}
