package com.preference.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.tools.LocalBackend;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverHomeActivityTest {

    /** DUI-51: the driver-home portal shows the categories the backend lists; the exam category opens the exam. */
    @Test
    public void showsCategoriesAndOpensExam() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DriverHomeActivity.show(caller);
        Intent start = shadowOf(caller).getNextStartedActivity();
        DriverHomeActivity home;
        try (ServerSocket server = new ServerSocket(0)) {
            CompletableFuture<String> request = LocalBackend.answerOnce(server, "{\"bstatus\":{\"code\":0},\"data\":{\"bannerList\":[],"
                    + "\"categoryIdList\":[{\"categoryId\":3,\"name\":\"在线考试\"},{\"categoryId\":5,\"name\":\"常见问题\",\"targetUrl\":\"https://help.example/qa\"}]}}");
            ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
            home = Robolectric.buildActivity(DriverHomeActivity.class, start).setup().get();
            assertEquals("POST /qb/drivui/proxy HTTP/1.1", request.get(10, TimeUnit.SECONDS));
            for (int i = 0; i < 100 && home.gridView.getAdapter().getCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(2, home.gridView.getAdapter().getCount());
        View exam = home.gridView.getAdapter().getView(0, null, home.gridView);
        assertEquals("在线考试", ((TextView) exam.findViewById(R.id.textview)).getText().toString());
        home.gridView.performItemClick(exam, 0, 0);
        assertEquals(ExamContainerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
