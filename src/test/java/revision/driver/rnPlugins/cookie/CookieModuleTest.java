/*
 * Checks that CookieModule, exposed to JavaScript as FlashCookieModule, writes a cookie into the
 * shared WebView CookieManager, so reading the same url back gives a string holding both its name
 * and its value.
 */
package revision.driver.rnPlugins.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CookieModuleTest {

    /** QRN "FlashCookieModule".setCookie puts the key and value into the WebView cookie store for that url. */
    @Test
    public void setCookieStoresTheValueForTheUrl() {
        CookieModule module = new CookieModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        assertEquals("FlashCookieModule", module.getName());

        module.setCookie("https://m.example.com/driver", "qunar_token", "t0k3n");

        String cookies = CookieManager.getInstance().getCookie("https://m.example.com/driver");
        assertNotNull(cookies);
        // The cookie string may also hold other cookies, so only containment is checked; the
        // string itself is the failure message.
        assertTrue(cookies, cookies.contains("qunar_token"));
        assertTrue(cookies, cookies.contains("t0k3n"));
    }
}
