/*
 * Checks the driver's certificate list and the forms it opens, with LocalBackend answering the
 * proxy path with a one-item certification list. Each test builds DriverInformationsActivity from
 * its show intent and waits for the list rows. It then taps row 0, which opens a form built from
 * the recorded intent. Both tests wait until the backend has seen a second request, the form's own
 * load, before touching the form. The first test checks labels, the empty-photo toast and the
 * photo value; the second checks that the car form's button can be scrolled into view on a small
 * screen.
 */
package com.preference.driver.ui.activity.informations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class DriverInformationsActivityTest {

    /** DUI-36: the certificates are listed with their review badge; a tapped one opens its form, whose rows carry their labels, and a missing photo is named. */
    @Test
    public void certificatesListedAndPersonalFormOpens() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // One certificate of type 1 with approveStatus 2; type 1 opens the personal form.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"certificationList\":["
                    + "{\"type\":1,\"certificateName\":\"个人信息\",\"certificateDesc\":\"身份证与驾驶证\",\"approveStatus\":2,\"required\":1}]}}");
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            DriverInformationsActivity.show(home);
            DriverInformationsActivity list = Robolectric.buildActivity(DriverInformationsActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            backend.await("/proxy");
            ListView rows = list.findViewById(R.id.list);
            // Rows appear once the answer is bound: up to 100 rounds of 50 ms, idling the main
            // looper.
            for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("个人信息", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
            TextView badge = rows.getChildAt(0).findViewById(R.id.verify_status);
            // approveStatus 2 shows the _auth_verifying string as the badge.
            assertEquals(list.getString(R.string._auth_verifying), badge.getText().toString());

            // Position 0 and id 0 stand for the single row, so the list's item-click handler runs
            // as if it were tapped.
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            Intent form = shadowOf(list).getNextStartedActivity();
            assertEquals(PersonalInformationActivity.class.getName(), form.getComponent().getClassName());
            PersonalInformationActivity personal = Robolectric.buildActivity(PersonalInformationActivity.class, form).setup().get();
            // requests keeps every request the backend has seen, so a count of 2 means the form
            // has sent its own request after the list's.
            for (int i = 0; i < 50 && backend.requests.size() < 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("姓名", ((Txt_Edit_View) personal.findViewById(R.id.driver_name)).getName());
            Button submit = personal.findViewById(R.id.btn_action);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            submit.performClick(); // 点击修改
            // Without another second on the clock, the second tap would fall inside the double-tap
            // guard and be dropped.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            submit.performClick(); // 提交审核
            ShadowLooper.idleMainLooper();
            // Submitting with no head photo raises a toast naming the missing field.
            assertEquals("本人照片 不能为空", ShadowToast.getTextOfLatestToast());
            Txt_Img_Arrow_Txt_Img_View photo = personal.findViewById(R.id.head_photo);
            photo.setValue("img.example/head.jpg", true);
            assertEquals("http://img.example/head.jpg", photo.getValue());
        }
    }

    /** DUI-36: on a phone-sized screen the car form scrolls down to its modify button below the photo rows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void carFormButtonCanBeReachedOnAPhone() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            // Type 2 with approveStatus 1 opens the car form instead of the personal one.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"certificationList\":["
                    + "{\"type\":2,\"certificateName\":\"车辆信息\",\"certificateDesc\":\"行驶证与交强险\",\"approveStatus\":1,\"required\":1}]}}");
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            DriverInformationsActivity.show(home);
            ActivityController<DriverInformationsActivity> listController = Robolectric.buildActivity(DriverInformationsActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup();
            DriverInformationsActivity list = listController.get();
            backend.await("/proxy");
            ListView rows = list.findViewById(R.id.list);
            for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            Intent form = shadowOf(list).getNextStartedActivity();
            assertEquals(CarInformationActivity.class.getName(), form.getComponent().getClassName());
            ActivityController<CarInformationActivity> carController = Robolectric.buildActivity(CarInformationActivity.class, form).setup();
            CarInformationActivity car = carController.get();
            // Waits, as in the first test, until the car form's own request has reached the
            // backend.
            for (int i = 0; i < 50 && backend.requests.size() < 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper();
            Button modify = car.findViewById(R.id.btn_action);
            // Asks the button's scrolling parents to bring its whole rectangle into view at once,
            // since on a 640dp-high screen it sits below the photo rows.
            modify.requestRectangleOnScreen(new Rect(0, 0, modify.getWidth(), modify.getHeight()), true);
            ShadowLooper.idleMainLooper();
            assertTrue(modify.getHeight() > 0);
            // A true result means part of the button lies inside the visible window after the
            // scroll.
            assertTrue(modify.getGlobalVisibleRect(new Rect()));
            // The car form is torn down first, then the list that started it.
            carController.pause().stop().destroy();
            listController.pause().stop().destroy();
        }
    }
}
