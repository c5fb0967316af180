package revision.driver.rnPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.lantalio.react.modules.navigation.QNavigationModule;
import com.preference.driver.DriverApplication;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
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

import app.LocalBackend;
import revision.driver.QrnLauncher;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    /** DCORE-33: when the QRN home comes up, the ad picked on the splash opens once in the web page. */
    @Test
    public void homeStartupOpensTheSplashAdOnce() {
        QRNBaseActivity home = Robolectric.buildActivity(QRNBaseActivity.class).setup().get();
        DriverApplication.openAppAdsClickUrl = "https://m.example.com/ad/77";

        AppInit.Companion.onHomeCreated(home);

        assertNull(DriverApplication.openAppAdsClickUrl);
        Intent web = null;
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (WebActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) web = i;
        }
        assertEquals("https://m.example.com/ad/77", web.getStringExtra("url"));
    }

    @Rule public TemporaryFolder packages = new TemporaryFolder();

    private static long restoreRequests(LocalBackend backend) {
        return backend.requests.stream().filter(r -> r.contains("car_qb_driv_begin_service_orderlist")).count();
    }

    /** DCORE-33: with the QRN home on top, a QRN page that starts runs the home start-up once; its requests reach the server. */
    @Test
    public void qrnPageStartedOverTheHomeRunsHomeStartupOnce() throws Exception {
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
                    shadowOf(splash).getNextStartedActivity()).setup();
            shadowOf(Looper.getMainLooper()).idle();
            qrn = home.get().getReactViewHelper().getHomeModule().getReactRootView().getReactInstanceManager();
            // the home page's JS names its module
            new QNavigationModule((ReactApplicationContext) qrn.getCurrentReactContext()).setHomeModuleName("HomeView");

            ActivityController<QRNSchemeController> page = Robolectric.buildActivity(QRNSchemeController.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("qunarhyaphonemobcardriver://react/open?hybridId=c_dpecial_driver_rn&moduleName=OrderListView"))).setup();
            for (int i = 0; i < 50 && restoreRequests(backend) == 0; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(1, restoreRequests(backend));

            page.pause().stop().restart().start().resume();
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertEquals(1, restoreRequests(backend));
            page.pause().stop().destroy();
            home.pause().stop().destroy();
        } finally {
            // later tests in this JVM open their own driver RN instance, not this cached one
            if (qrn != null) qrn.getYCore().instanceState = YInstanceState.Error;
        }
    }
}
