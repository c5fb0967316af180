package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRNFileStoragePluginTest {
    private Object[] answer;
    private File cacheArea;

    @Before
    public void register() {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        cacheArea = new File(RuntimeEnvironment.getApplication().getCacheDir(), "CTFileStorage");
        CRNPluginManager.get().registCorePulgins(Collections.singletonList(new CRNFileStoragePlugin()));
    }

    private ReadableMap call(String function, String folder, String name, String text) {
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("folderPath", folder);
        params.putString("fileName", name);
        if (text != null) params.putString("data", Base64.encodeToString(text.getBytes(), Base64.NO_WRAP));
        answer = null;
        CRNPluginManager.get().callFunction(null, "CTFileStorage", function, params, args -> answer = args);
        return (ReadableMap) answer[0];
    }

    @Test
    public void writeCacheStoresTheBytesAndRemoveCacheDeletesThem() throws Exception {
        File file = new File(cacheArea, "orders/o1.txt");
        assertEquals(0, call("writeCache", "orders", "o1.txt", "hello").getInt("status"));
        assertTrue(((ReadableMap) answer[1]).getBoolean("result"));
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));

        assertEquals(0, call("removeCache", "orders", "o1.txt", null).getInt("status"));
        assertTrue(((ReadableMap) answer[1]).getBoolean("result"));
        assertFalse(file.exists());
    }

    @Test
    public void missingNameFailsAndNamesOutsideTheAreaAreNotWritten() {
        ReadableMap status = call("writeCache", "orders", "", "x");
        assertEquals(-1, status.getInt("status"));
        assertEquals("Params Error, fileName cant be Empty!", status.getString("errorDesc"));

        assertEquals(0, call("writeCache", "..", "escape.txt", "x").getInt("status"));
        assertFalse(((ReadableMap) answer[1]).getBoolean("result"));
        assertFalse(new File(cacheArea.getParentFile(), "escape.txt").exists());
    }
}
