/*
 * Stores a name/value cookie for a URL in the WebView CookieManager when JavaScript asks, turning
 * cookie acceptance on first, and logs the URL and key.
 */
package revision.driver.rnPlugins.cookie;

import android.webkit.CookieManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.net.HttpCookie;

import revision.driver.common.utils.LocalLogger;

public class CookieModule extends ReactContextBaseJavaModule {

    public CookieModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.FlashCookieModule, not by the class
        // name.
        return "FlashCookieModule";
    }

    @ReactMethod
    public void setCookie(String url, String key, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        HttpCookie cookie = new HttpCookie(key, value);
        cookie.setMaxAge(-1);
        cookieManager.setCookie(url, cookie.toString());
        // Only the URL and key are logged; the cookie value is left out.
        LocalLogger.log("设置" + url + ",cookie[" + key + "]");
    }
}
