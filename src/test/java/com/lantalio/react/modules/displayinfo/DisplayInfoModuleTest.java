/*
 * Checks that DisplayInfoModule.getDisplayInfo answers a JSON string whose statusBarHeight is in
 * dp and whose touchSlop stays in pixels, under the xxhdpi qualifier.
 */
package com.lantalio.react.modules.displayinfo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class DisplayInfoModuleTest {

    @Test
    public void displayInfoGivesStatusBarInDpAndTouchSlopInPx() {
        Application app = RuntimeEnvironment.getApplication();
        int statusBarPx = app.getResources().getDimensionPixelSize(
                app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        String[] answer = new String[1];

        new DisplayInfoModule(new ReactApplicationContext(app)).getDisplayInfo(args -> answer[0] = (String) args[0]);

        JSONObject info = JSON.parseObject(answer[0]);
        // Under xxhdpi the density is 3, so the pixel height of the platform dimension is divided
        // by 3 with integer truncation; a 72 px height, for example, gives 24.
        assertEquals(statusBarPx / 3, info.getIntValue("statusBarHeight"));
        assertEquals(android.view.ViewConfiguration.get(app).getScaledTouchSlop(), info.getIntValue("touchSlop"));
    }
}
