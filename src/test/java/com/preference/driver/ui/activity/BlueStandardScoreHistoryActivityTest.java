/*
 * Two tests share one pattern: a LocalBackend returns one canned /proxy answer, the page is opened
 * through its static show method, and the test polls the main looper until the data is drawn. The
 * first checks that the score history builds one tab per service and lists the first service's
 * score change. The second, on a 360×640 dp screen, fills the blue standard page with six
 * services. It then checks that the upload button can be scrolled into view and is visible.
 */
package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.view.BadgeRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class BlueStandardScoreHistoryActivityTest {

    /** DUI-32: the score history has a tab per service and lists each service's score changes. */
    @Test
    public void tabsPerServiceListTheirScoreChanges() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // This single reply serves every /proxy request: service 11 has one +5 change and
            // service 12 has none.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"serviceList\":["
                    + "{\"serviceId\":11,\"serviceName\":\"接机\",\"scoreDetail\":[{\"time\":\"12-01\",\"ruleName\":\"准时到达\",\"scoreChange\":5}]},"
                    + "{\"serviceId\":12,\"serviceName\":\"送机\",\"scoreDetail\":[]}]}}");
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            BlueStandardScoreHistoryActivity.show(home);
            BlueStandardScoreHistoryActivity history = Robolectric.buildActivity(BlueStandardScoreHistoryActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            backend.await("/proxy");
            RadioGroup tabs = history.findViewById(R.id.score_radio_group);
            // Waits up to about 5 s for both tabs to be added.
            for (int i = 0; i < 100 && tabs.getChildCount() < 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, tabs.getChildCount());
            assertEquals("送机", ((BadgeRadioButton) tabs.getChildAt(1)).getText().toString());
            // The checked button's id is 11, the first serviceId, so tab ids are the service ids
            // and the first tab starts selected.
            assertEquals(11, tabs.getCheckedRadioButtonId());
            // One more idle lets the selected tab's list fill in.
            ShadowLooper.idleMainLooper();
            assertEquals("准时到达", ((TextView) history.findViewById(R.id.reason)).getText().toString());
            // A scoreChange of 5 is shown with an explicit sign, as "+5".
            assertEquals("+5", ((TextView) history.findViewById(R.id.score)).getText().toString());
        }
    }

    /** DUI-32: on a phone-sized screen the blue standard page scrolls to 上传车况照片 below the award and the service rows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void uploadCarPhotoCanBeReachedOnAPhone() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // Builds six services, ids 1 to 6; id 1 gets no leading comma, so the result is a
            // valid JSON array.
            StringBuilder services = new StringBuilder();
            for (int id = 1; id <= 6; id++) {
                services.append(id == 1 ? "" : ",").append("{\"serviceId\":").append(id)
                        .append(",\"serviceName\":\"服务").append(id).append("\",\"serviceScore\":80,\"relatedUrl\":\"https://shop.example/water\"}");
            }
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"needTest\":false,"
                    + "\"blueRewardContent\":\"本月蓝标奖励\",\"blueRewardDesc\":\"每单加一元\","
                    + "\"serviceScoreRuleUrl\":\"https://rule.example/blue\",\"serviceInfo\":[" + services + "]}}");
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            BlueStandardActivity.show(home, BlueStandardActivity.SOURCE_ONE);
            // The controller is kept so the activity can be taken through pause, stop and destroy
            // at the end.
            ActivityController<BlueStandardActivity> controller = Robolectric.buildActivity(BlueStandardActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup();
            BlueStandardActivity blue = controller.get();
            backend.await("/proxy");
            TextView award = blue.findViewById(R.id.blue_standard_award_textview);
            // The award text is empty until the reply is applied, so its first content marks the
            // page as loaded.
            for (int i = 0; i < 100 && award.getText().length() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            Button upload = blue.findViewById(R.id.upload_img_btn);
            // With immediate=true, scrolling parents move at once to bring the whole button into
            // view.
            upload.requestRectangleOnScreen(new Rect(0, 0, upload.getWidth(), upload.getHeight()), true);
            ShadowLooper.idleMainLooper();
            assertTrue(upload.getHeight() > 0);
            // getGlobalVisibleRect returns true only if some part of the button is on screen after
            // scrolling.
            assertTrue(upload.getGlobalVisibleRect(new Rect()));
            // Tears the activity down inside the try block, before the backend closes.
            controller.pause().stop().destroy();
        }
    }
}
