/*
 * Checks that DeviceInfoModule.getInfo builds one map from three sources: the global environment,
 * the device, and the installed package manifest for the page's hybrid id. The test first
 * initialises QGlobalEnv with a proxy environment. It then writes a manifest into a temporary
 * package root, loads it through HybridManager, and attaches a QRNInfo holding the page's
 * HybridIdConfigure to the context's YCore. getInfo is called last, after all three are in place.
 */
package com.lantalio.react.modules.deviceinfo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;
import com.cyvabex.core.base.YCore;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.lantalio.hy.res.HybridManager;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.env.EnvType;
import com.lantalio.react.env.IEnv;
import com.lantalio.react.env.QGlobalEnv;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoModuleTest {

    @Rule public TemporaryFolder packages = new TemporaryFolder();

    @Test
    public void getInfoAnswersEnvDeviceAndAndroidPackageManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // every id getter answers its own name ("getPid" -> "Pid"); the environment is beta
        IEnv env = (IEnv) Proxy.newProxyInstance(IEnv.class.getClassLoader(), new Class[]{IEnv.class},
                (p, m, a) -> m.getName().equals("getType") ? EnvType.BETA : m.getName().substring(3));
        // Registers the proxy as the global environment: getPid yields "Pid" and getType yields
        // BETA, which the answer carries as "pid" and as the lowercase "releaseType".
        QGlobalEnv.getInstance().init(app, env);
        // The folder carries the _android suffix on the page's "order" id, and the qpInfo version
        // of 12 expected below comes from this package.
        File dir = packages.newFolder("order_android");
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"hybridId\":\"order_android\",\"version\":12,\"files\":{\"https://x/a.js\":\"a.js\"}}".getBytes("UTF-8"));
        HybridManager.getInstance().load(packages.getRoot());
        ReactApplicationContext context = new ReactApplicationContext(app);
        QRNInfo info = new QRNInfo();
        info.hybridIdConf = new HybridIdConfigure("order");
        context.setYCore(new YCore());
        context.getYCore().setExt(info);

        ReadableMap[] answer = new ReadableMap[1];
        // The callback stores its first argument in a one-element array so the lambda can write
        // it; the assertions read it right away, so getInfo is expected to call back before
        // returning.
        new DeviceInfoModule(context).getInfo(args -> answer[0] = (ReadableMap) args[0]);

        assertEquals("Pid", answer[0].getString("pid"));
        assertEquals("Scheme", answer[0].getString("scheme"));
        assertEquals("v3.17.0", answer[0].getString("qrn_version"));
        assertEquals(Build.MODEL, answer[0].getString("model"));
        assertEquals("beta", answer[0].getString("releaseType"));
        assertEquals(false, answer[0].getMap("notchInfo").getBoolean("notch"));
        assertEquals(12, answer[0].getMap("qpInfo").getInt("version"));
        // The manifest written above has a files table, yet qpInfo is expected to leave it out.
        assertEquals(false, answer[0].getMap("qpInfo").hasKey("files"));
    }
}
