package revision.driver.rnPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyvabex.core.base.YInstanceState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lantalio.hy.res.HybridManager;
import com.lantalio.react.base.QRNBaseActivity;
import com.lantalio.react.base.QRNSchemeController;
import com.lantalio.react.base.stack.container.QReactNativeActivity1;
import com.preference.driver.DriverApplication;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.tools.ActivityStack;
import com.vallalia.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.LocalBackend;
import revision.driver.QrnLauncher;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    /** DCORE-33: when the QRN home comes up, the ad picked on the splash opens once in the web page. */
    @Test
    public void homeStartupOpensTheSplashAdOnce() {
        ActivityController<QRNBaseActivity> page = Robolectric.buildActivity(QRNBaseActivity.class).setup();
        QRNBaseActivity home = page.get();
        DriverApplication.openAppAdsClickUrl = "https://m.example.com/ad/77";

        AppInit.Companion.onHomeCreated(home);

        assertNull(DriverApplication.openAppAdsClickUrl);
        Intent web = null;
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (WebActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) web = i;
        }
        assertEquals("https://m.example.com/ad/77", web.getStringExtra("url"));
        page.pause().stop().destroy(); // its profile-event subscription ends with it
    }

    @Rule public TemporaryFolder packages = new TemporaryFolder();

    private static long restoreRequests(LocalBackend backend) {
        return backend.requests.stream().filter(r -> r.contains("car_qb_driv_begin_service_orderlist")).count();
    }

    /** DCORE-33: the QRN home runs the home start-up once when it starts, before its JS names the page (its requests reach
     *  the server), not on a restart or for a QRN page opened over it; a profile change and a push notice reach its JS, the
     *  notice once after the page over it was closed. */
    @Test
    public void qrnHomeRunsHomeStartupOnceAndHearsProfileChanges() throws Exception {
        ActivityStack.getInstance().clearStack(); // pages that earlier tests in this JVM left open
        File dir = packages.newFolder("c_dpecial_driver_rn_android"); // the driver RN offline package
        Files.write(new File(dir, "manifest.json").toPath(), ("{\"hybridId\":\"c_dpecial_driver_rn_android\",\"version\":3,\"files\":"
                + "{\"https://rn.bundles.example/packages/c_dpecial_driver_rn_android/index.bundle\":\"index.bundle\"}}").getBytes("UTF-8"));
        Files.write(new File(dir, "index.bundle").toPath(), "__d(function(){});".getBytes("UTF-8"));
        HybridManager.getInstance().load(packages.getRoot());
        ReactInstanceManager qrn = null;
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
            QrnLauncher.loadQrnHomeView(splash);
            ActivityController<QReactNativeActivity1> home = Robolectric.buildActivity(QReactNativeActivity1.class,
                    shadowOf(splash).getNextStartedActivity()).create();
            shadowOf(Looper.getMainLooper()).idle();
            qrn = home.get().getReactViewHelper().getHomeModule().getReactRootView().getReactInstanceManager();

            home.start().postCreate(null).resume().visible();
            for (int i = 0; i < 100 && restoreRequests(backend) == 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, restoreRequests(backend));

            home.pause().stop().restart().start().resume();
            ActivityController<QRNSchemeController> page = Robolectric.buildActivity(QRNSchemeController.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("qunarhyaphonemobcardriver://react/open?hybridId=c_dpecial_driver_rn&moduleName=OrderListView"))).setup();
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertEquals(1, restoreRequests(backend));
            page.pause().stop().destroy();

            ReactApplicationContext js = (ReactApplicationContext) qrn.getCurrentReactContext();
            int before = js.getJSCalls().size();
            EventBus.getDefault().post(new Event.DriverProfileChangedEvent());
            EventBus.getDefault().post(new Event.HasNewPushNotifyEvent(new ArrayList<>()));
            ShadowLooper.idleMainLooper();
            List<Object[]> sent = js.getJSCalls().subList(before, js.getJSCalls().size());
            assertTrue(sent.stream().anyMatch(c -> "REFRESH_HOME".equals(((Object[]) c[2])[0])));
            // the closed scheme page no longer hears push notices: the notice reaches JS once
            assertEquals(1, sent.stream().filter(c -> "PUSH_MESSAGE_RECIEVE".equals(((Object[]) c[2])[0])).count());
            home.pause().stop().destroy();
        } finally {
            // later tests in this JVM open their own driver RN instance, not this cached one
            if (qrn != null) qrn.getYCore().instanceState = YInstanceState.Error;
        }
    }
}
