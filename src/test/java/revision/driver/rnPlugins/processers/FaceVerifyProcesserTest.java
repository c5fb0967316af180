/*
 * Builds a React instance manager with a JS context and caches it, then runs FaceVerifyProcesser
 * with a photo address that cannot be reached. It checks the event sent to JS. The instance is
 * cached before startFaceVerify runs. The event arrives later, so the test polls the context's
 * recorded JS calls while idling the main looper, and in the end sets the core's state to Error.
 */
package revision.driver.rnPlugins.processers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cyvabex.core.base.YCore;
import com.cyvabex.core.base.YInstanceState;
import com.cyvabex.core.cache.YReactCacheManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.lantalio.react.ReactSdk;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.env.EnvType;
import com.lantalio.react.env.IEnv;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyProcesserTest {

    /** DCORE-39: when the reference photo cannot be fetched, QRN's FACE_VERIFY listener gets code "2". */
    @Test
    public void photoDownloadFailureIsBroadcastToQrn() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Application app = activity.getApplication();
        // A dynamic proxy implements IEnv without a class: getType answers RELEASE, every boolean
        // method answers false, and any other method answers its name minus the first three
        // letters, so getName gives "Name".
        IEnv env = (IEnv) Proxy.newProxyInstance(IEnv.class.getClassLoader(), new Class[]{IEnv.class},
                (p, m, a) -> m.getName().equals("getType") ? EnvType.RELEASE : m.getReturnType() == boolean.class ? (Object) false : m.getName().substring(3));
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath(); // unset under Robolectric; SoLoader reads it
        ReactSdk.init(app, new QRNConfigure(env));
        YCore core = new YCore();
        QRNInfo info = new QRNInfo();
        info.hybridIdConf = new HybridIdConfigure("c_dpecial_driver_rn");
        core.setExt(info);
        core.instanceState = YInstanceState.Dirty;
        ReactInstanceManager qrn = new ReactInstanceManager(app, Collections.emptyList());
        qrn.setYCore(core);
        // getCurrentReactContext is read right after this call with no waiting, so the context
        // must exist once createReactContextInBackground returns here.
        qrn.createReactContextInBackground();
        YReactCacheManager.getInstance().cacheReactInstanceManager(qrn);
        ReactContext js = qrn.getCurrentReactContext();
        try {
            // The photo URL points at port 1 on the loopback address, where the test expects no
            // server, so the download fails.
            new FaceVerifyProcesser(activity, "app1", "sign1", "nonce1", "http://127.0.0.1:1/photo.jpg").startFaceVerify();
            // Up to 200 rounds 50 ms apart, about 10 s, idling the main looper each time, until
            // some JS call is recorded.
            for (int i = 0; i < 200 && js.getJSCalls().isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The core stays Dirty for the run and is set to Error here whether or not the wait
            // succeeded.
            core.instanceState = YInstanceState.Error;
        }
        // Each recorded call is an array whose third element holds the arguments: here the event
        // name and its payload map. If the wait timed out, the list is empty and get(0) throws.
        Object[] emit = (Object[]) js.getJSCalls().get(0)[2];
        assertEquals("FACE_VERIFY", emit[0]);
        assertEquals("2", ((ReadableMap) emit[1]).getString("code"));
    }
}
