package com.preference.driver.tools.schema;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.MainTabActivity;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DSchemaDispatcherTest {
    private final List<Object[]> calls = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final DISchemaActFrag screen = (DISchemaActFrag) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {DISchemaActFrag.class}, (proxy, method, args) -> {
                names.add(method.getName());
                calls.add(args);
                return null;
            });

    /** qunardriver:// links open the main screen, whose dispatcher takes them to the task tab or a web page. */
    @Test
    public void schemeLinksReachTheScreen() {
        Uri task = Uri.parse("qunardriver://home/task?module=done");
        assertEquals(MainTabActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, task), 0).activityInfo.name);

        // What MainTabActivity.onNewIntent hands its dispatcher.
        DSchemaDispatcher dispatcher = new DSchemaDispatcher(screen);
        dispatcher.dispatchRequest(task);
        String page = "https://" + Uri.parse(AppConstants.HOST_POST_ACC).getHost() + "/a";
        dispatcher.dispatchRequest(Uri.parse("qunardriver://web/url?url=" + Uri.encode(page)
                + "&query=Help&browserType=2&method=1"));
        dispatcher.dispatchRequest(Uri.parse("other://web/url?url=x"));

        assertEquals(List.of("qStartTab", "qOpenWebView"), names);
        assertEquals(R.string.tab_task_item_text, calls.get(0)[0]);
        assertEquals(1, ((Bundle) calls.get(0)[1]).getInt("focusItem"));
        assertArrayEquals(new Object[] {page, "Help", 2, true}, calls.get(1));
    }

    /** A web url link to another host's page opens no web view. */
    @Test
    public void webLinkToAnotherHostOpensNothing() {
        new DSchemaDispatcher(screen).dispatchRequest(Uri.parse("qunardriver://web/url?url=" + Uri.encode("https://h5.example/a") + "&query=Help"));

        assertEquals(List.of(), names);
    }

    /** A newWeb url link carries its other parameters onto the page of the app's own host; another host's page is not opened. */
    @Test
    public void newWebLinkOpensOwnPagesOnly() {
        DSchemaDispatcher dispatcher = new DSchemaDispatcher(screen);
        dispatcher.dispatchRequest(Uri.parse("qunardriver://newWeb/url?url=" + Uri.encode("https://h5.example/a") + "&orderId=7"));
        String own = "https://" + Uri.parse(AppConstants.HOST_POST_ACC).getHost() + "/a";
        dispatcher.dispatchRequest(Uri.parse("qunardriver://newWeb/url?url=" + Uri.encode(own) + "&orderId=7"));

        assertEquals(List.of("qOpenWebView"), names);
        assertEquals(own + "?orderId=7", calls.get(0)[0]);
    }

    /** A driverhome url link fills in the driver's sign, id and city only on the app's own host; another host's page is not opened. */
    @Test
    public void driverHomeLinkFillsOwnPagesOnly() {
        DSchemaDispatcher dispatcher = new DSchemaDispatcher(screen);
        dispatcher.dispatchRequest(Uri.parse("qunardriver://driverhome/url?url=" + Uri.encode("https://h5.example/home?sign=%s&id=%s&city=%s")));
        String own = Uri.parse(AppConstants.HOST_POST_ACC).getHost();
        dispatcher.dispatchRequest(Uri.parse("qunardriver://driverhome/url?url=" + Uri.encode("https://" + own + "/home?sign=%s&id=%s&city=%s")));

        assertEquals(List.of("qStartDriverHome"), names);
        assertEquals(String.format("https://" + own + "/home?sign=%s&id=%s&city=%s", DriverApplication.getLoginEngine().getPhoneSign(),
                DriverApplication.getLoginEngine().getDriverId(), DriverApplication.getLoginEngine().getDriverCityCode()), calls.get(0)[0]);
    }
}
