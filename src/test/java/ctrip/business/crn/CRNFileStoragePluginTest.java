/*
 * Exercises the CTFileStorage plugin of a fresh CRN order page, opened before each test. write
 * Base64-encodes text into the data parameter and returns the raw answer; read asserts status 0
 * and decodes the result back to text. One test round-trips a file and a cache entry, then removes
 * the cache entry. The other checks that an empty name fails with a message and that a folder of
 * ".." gets a false result.
 */
package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.preference.driver.crn.CRNPages;

import java.io.File;

import ctrip.android.reactnative.CRNBaseActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CRNFileStoragePluginTest {
    private CRNBaseActivity page;

    @Before
    public void openPage() {
        page = CRNPages.open(CRNPages.ORDER_PAGE);
    }

    private Object[] write(String function, String folder, String name, String text) {
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("folderPath", folder);
        params.putString("fileName", name);
        // NO_WRAP keeps the encoding on one line; getBytes and read's new String both use the
        // platform charset, so ASCII text such as "hello" round-trips.
        params.putString("data", Base64.encodeToString(text.getBytes(), Base64.NO_WRAP));
        return CRNPages.plugin(page, "CTFileStorage", function, params);
    }

    private String read(String function, JavaOnlyMap params) {
        Object[] answer = CRNPages.plugin(page, "CTFileStorage", function, params);
        assertEquals(0, CRNPages.status(answer).getInt("status"));
        return new String(Base64.decode(((ReadableMap) answer[1]).getString("result"), Base64.NO_WRAP));
    }

    /** CTR-12: JS CTFileStorage in a CRN page reads back what it wrote, to the file area and to the cache. */
    @Test
    public void writtenFileAndCacheAreReadBack() {
        assertTrue(((ReadableMap) write("writeFile", "orders", "o1.txt", "hello")[1]).getBoolean("result"));
        JavaOnlyMap path = new JavaOnlyMap();
        // A file is read back by a single path made of folder and name joined by a slash, while
        // the cache calls below take folder and name separately.
        path.putString("filePath", "orders/o1.txt");
        assertEquals("hello", read("readFile", path));

        write("writeCache", "orders", "c1.txt", "cached");
        JavaOnlyMap cache = new JavaOnlyMap();
        cache.putString("folderPath", "orders");
        cache.putString("fileName", "c1.txt");
        assertEquals("cached", read("readCache", cache));
        // The same folder and name map identifies the entry for removeCache as for readCache.
        assertTrue(((ReadableMap) CRNPages.plugin(page, "CTFileStorage", "removeCache", cache)[1]).getBoolean("result"));
    }

    @Test
    public void missingNameFailsAndNamesOutsideTheAreaAreNotWritten() {
        // An empty file name is rejected with status -1 and the exact message below.
        ReadableMap status = CRNPages.status(write("writeCache", "orders", "", "x"));
        assertEquals(-1, status.getInt("status"));
        assertEquals("Params Error, fileName cant be Empty!", status.getString("errorDesc"));

        Object[] answer = write("writeCache", "..", "escape.txt", "x");
        assertFalse(((ReadableMap) answer[1]).getBoolean("result"));
        // Besides the false result, no file of that name may appear directly in the activity's
        // cache directory.
        assertFalse(new File(page.getCacheDir(), "escape.txt").exists());
    }
}
