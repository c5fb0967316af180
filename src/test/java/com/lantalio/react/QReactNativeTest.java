/*
 * Drives the RN page flow under Robolectric from an offline package written to a temporary folder.
 * Each test wires a stub environment into the SDK singletons, loads the package and starts a
 * module from a plain splash activity. It then builds the pooled activity itself from the recorded
 * intent. The first test checks that intent and the shown root, then calls the navigation module's
 * open from that page's React context and expects the new page in the same activity. The second
 * leaves a further start pending above the live page and expects open still to reach that page.
 */
package com.lantalio.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.lantalio.hy.res.HybridManager;
import com.lantalio.react.base.QMainReactPackage;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.base.KeepAppQRNConfigure;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.base.stack.container.QReactNativeActivity1;
import com.lantalio.react.base.stack.container.QReactNativeActivity2;
import com.lantalio.react.env.EnvType;
import com.lantalio.react.env.QGlobalEnv;
import com.lantalio.react.env.IEnv;
import com.lantalio.react.modules.navigation.QNavigationModule;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The splash screen's call: open the driver RN page in the first free activity of the pool. */
@RunWith(RobolectricTestRunner.class)
public class QReactNativeTest {
    /**
     * Saves the runtime's configure before each test and puts it back after, since both tests
     * replace it with their own.
     */
    @Rule public final KeepAppQRNConfigure appConfigure = new KeepAppQRNConfigure();

    /**
     * Collects every ReactRootView under v in depth-first order, parent before children; the
     * ViewGroup check is separate, so the walk also descends into a root it has just found.
     */
    private static void roots(View v, List<ReactRootView> found) {
        if (v instanceof ReactRootView) found.add((ReactRootView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) roots(((ViewGroup) v).getChildAt(i), found);
        }
    }

    /**
     * A fresh folder per test, deleted after it, so both tests can create the same package folder
     * name without clashing.
     */
    @Rule public TemporaryFolder packages = new TemporaryFolder();

    @Test
    public void startReactActivityRunsTheModuleInAPooledActivityAndJsOpensNextPage() throws Exception {
        // the business bundle comes from the offline package of the hybrid id
        File dir = packages.newFolder("c_dpecial_driver_rn_android");
        // The folder and its manifest's hybridId carry an "_android" suffix that the id given to
        // startReactActivity lacks; the files map ties the bundle URL to the local file
        // index.bundle beside the manifest.
        Files.write(new File(dir, "manifest.json").toPath(), ("{\"hybridId\":\"c_dpecial_driver_rn_android\",\"version\":3,\"files\":"
                + "{\"https://rn.bundles.example/packages/c_dpecial_driver_rn_android/index.bundle\":\"index.bundle\"}}").getBytes("UTF-8"));
        Files.write(new File(dir, "index.bundle").toPath(), "__d(function(){});".getBytes("UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        // The stub answers getType with RELEASE and any method returning boolean with false. Every
        // other method gets its name minus the first three letters, so a getter named getX yields
        // the string "X".
        IEnv env = (IEnv) Proxy.newProxyInstance(IEnv.class.getClassLoader(), new Class[]{IEnv.class},
                (p, m, a) -> m.getName().equals("getType") ? EnvType.RELEASE : m.getReturnType() == boolean.class ? (Object) false : m.getName().substring(3));
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath(); // unset under Robolectric; SoLoader reads it
        QRNConfigure configure = new QRNConfigure(env);
        ReactSdk.init(app, configure); // once per run: when an earlier test ran it, set what it sets here
        QRNRuntime.getInstance().setQRNConfigure(configure);
        // Registers the main package only when the configure has no global package yet, so it is
        // not added twice.
        if (configure.getGlobalReactPackage().isEmpty()) configure.registerGlobalReactPackage(new QMainReactPackage());
        QGlobalEnv.getInstance().init(app, env);
        HybridManager.getInstance().load(packages.getRoot());
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();

        QReactNative.startReactActivity(splash, "c_dpecial_driver_rn", "naive", new Bundle());

        // The start recorded on the splash's shadow; the pool is expected to hand out its first
        // activity class, with the hybrid id and module as extras.
        ShadowActivity.IntentForResult opened = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(QReactNativeActivity1.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("c_dpecial_driver_rn", opened.intent.getStringExtra("hybridid"));
        assertEquals("naive", opened.intent.getStringExtra("module"));
        // Robolectric only records a start, so the page is built here from that intent and taken
        // through create, start and resume.
        ActivityController<QReactNativeActivity1> controller = Robolectric.buildActivity(QReactNativeActivity1.class, opened.intent).setup();
        QReactNativeActivity1 page = controller.get();
        // Runs work posted to the main looper so the root view is in the window before the tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        List<ReactRootView> shown = new ArrayList<>();
        roots(page.getWindow().getDecorView(), shown);
        assertEquals("naive", shown.get(0).getJSModuleName());

        // JS of that page: QNavigation.open("OrderDetail") shows the page in the same activity
        ReactContext js = shown.get(0).getReactInstanceManager().getCurrentReactContext();
        List<ReadableMap> result = new ArrayList<>();
        // The resolve callback keeps the first argument as the answer map and the reject callback
        // drops its arguments, so a rejection leaves result empty and get(0) fails.
        new QNavigationModule((ReactApplicationContext) js).open("OrderDetail", null, new PromiseImpl(a -> result.add((ReadableMap) a[0]), a -> { }));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, result.get(0).getBoolean("ret"));
        shown.clear();
        roots(page.getWindow().getDecorView(), shown);
        // Searched again after open: the newest page is expected as the last root in walk order,
        // inside the same page activity.
        assertEquals("OrderDetail", shown.get(shown.size() - 1).getJSModuleName());
        controller.pause().stop().destroy(); // its event subscriptions end with it
    }

    /** A page still being started sits on top of the stack: JS of the live page below still opens its next page. */
    @Test
    public void openReachesTheLivePageWhileAnotherIsStillStarting() throws Exception {
        // Same setup as the first test; the SDK singletons and the package must be ready before
        // this test's own start.
        File dir = packages.newFolder("c_dpecial_driver_rn_android");
        Files.write(new File(dir, "manifest.json").toPath(), ("{\"hybridId\":\"c_dpecial_driver_rn_android\",\"version\":3,\"files\":"
                + "{\"https://rn.bundles.example/packages/c_dpecial_driver_rn_android/index.bundle\":\"index.bundle\"}}").getBytes("UTF-8"));
        Files.write(new File(dir, "index.bundle").toPath(), "__d(function(){});".getBytes("UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        IEnv env = (IEnv) Proxy.newProxyInstance(IEnv.class.getClassLoader(), new Class[]{IEnv.class},
                (p, m, a) -> m.getName().equals("getType") ? EnvType.RELEASE : m.getReturnType() == boolean.class ? (Object) false : m.getName().substring(3));
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        QRNConfigure configure = new QRNConfigure(env);
        ReactSdk.init(app, configure);
        QRNRuntime.getInstance().setQRNConfigure(configure);
        if (configure.getGlobalReactPackage().isEmpty()) configure.registerGlobalReactPackage(new QMainReactPackage());
        QGlobalEnv.getInstance().init(app, env);
        HybridManager.getInstance().load(packages.getRoot());
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        QReactNative.startReactActivity(splash, "c_dpecial_driver_rn", "naive", new Bundle());
        // The first start is built at once, so its page is live before a second start is
        // requested.
        ActivityController<QReactNativeActivity1> controller = Robolectric.buildActivity(QReactNativeActivity1.class,
                shadowOf(splash).getNextStartedActivityForResult().intent).setup();
        QReactNativeActivity1 page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        List<ReactRootView> shown = new ArrayList<>();
        roots(page.getWindow().getDecorView(), shown);
        ReactContext js = shown.get(0).getReactInstanceManager().getCurrentReactContext();

        QReactNative.startReactActivity(page, "c_dpecial_driver_rn", "Wallet", new Bundle()); // its activity is not created yet
        // Opened from the live page's context while the Wallet start is still pending; both
        // promise callbacks are empty, so only the view tree is checked.
        new QNavigationModule((ReactApplicationContext) js).open("OrderDetail", null, new PromiseImpl(a -> { }, a -> { }));
        shadowOf(Looper.getMainLooper()).idle();

        shown.clear();
        roots(page.getWindow().getDecorView(), shown);
        assertEquals("OrderDetail", shown.get(shown.size() - 1).getJSModuleName());
        // The pending start's intent is expected to name the pool's second activity class, the
        // first being in use; building and destroying it ends that start.
        Robolectric.buildActivity(QReactNativeActivity2.class, shadowOf(page).getNextStartedActivityForResult().intent)
                .setup().pause().stop().destroy(); // frees the second pooled activity
        controller.pause().stop().destroy();
    }
}
