package com.lantalio.react.modules.video.compresser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lantalio.react.ReactSdk;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.env.EnvType;
import com.lantalio.react.env.IEnv;
import com.lantalio.react.env.QGlobalEnv;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * RN-15: compressVideo queues existing files one at a time and answers each on its own callback;
 * a file with no video track fails with 压缩失败 and the next one still runs. (The H.264 re-encode
 * needs a device codec with an input surface, which the host lacks.)
 */
@RunWith(RobolectricTestRunner.class)
public class QVideoCompresserModuleTest {

    @Test
    public void queuedFilesAreAnsweredInOrderAndMissingPathIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IEnv env = (IEnv) Proxy.newProxyInstance(IEnv.class.getClassLoader(), new Class[]{IEnv.class},
                (p, m, a) -> m.getName().equals("getType") ? EnvType.RELEASE : m.getReturnType() == boolean.class ? (Object) false : m.getName().substring(3));
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath(); // unset under Robolectric; SoLoader reads it
        ReactSdk.init(app, new QRNConfigure(env));
        QGlobalEnv.getInstance().init(app, env);
        QVideoCompresserModule module = new QVideoCompresserModule(new ReactApplicationContext(app));
        File first = new File(app.getCacheDir(), "a.mp4");
        File second = new File(app.getCacheDir(), "b.mp4");
        Files.write(first.toPath(), "not a video".getBytes("UTF-8"));
        Files.write(second.toPath(), "not a video".getBytes("UTF-8"));
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(4);

        module.compressVideo("file://" + first.getPath(), args -> answers.add("ok a"), args -> answers.add("a " + args[0]));
        module.compressVideo(second.getPath(), args -> answers.add("ok b"), args -> answers.add("b " + args[0]));
        BlockingQueue<String> refused = new ArrayBlockingQueue<>(2);
        module.compressVideo("/no/such/video.mp4", args -> refused.add("ok c"), args -> refused.add("c " + args[0]));

        assertEquals("c 输入路径有误，请检查后输入", refused.poll());
        assertEquals("a 压缩失败", answers.poll(10, TimeUnit.SECONDS));
        assertEquals("b 压缩失败", answers.poll(10, TimeUnit.SECONDS));
    }
}
