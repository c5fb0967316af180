/*
 * Sets cookies from a JS-style map through the module and reads one back by key, for a domain
 * given as a full URL. The answers of both calls land in one list in call order, so the lookup's
 * answer follows those of the setCookie calls.
 */
package com.lantalio.react.modules.cookie;

import static org.junit.Assert.assertEquals;


import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.base.KeepAppQRNConfigure;
import com.lantalio.react.base.QRNRuntime;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CookieModuleTest {
    /**
     * Restores the app's configure after each test, since both tests replace it.
     */
    @Rule public final KeepAppQRNConfigure appConfigure = new KeepAppQRNConfigure();

    @Test
    public void aCookieSetFromJsIsReadBackByKey() {
        // As ReactSdk.init leaves it: the configure of the app, with its default cookie handler.
        QRNRuntime.getInstance().setQRNConfigure(new QRNConfigure(null));
        CookieModule module = new CookieModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        String domain = "https://m.travelsite.example";
        JavaOnlyMap cookie = new JavaOnlyMap();
        cookie.putString("key", "qrn_token");
        cookie.putString("value", "abc123");
        cookie.putString("domain", domain);
        List<Object> answers = new ArrayList<>();
        module.setCookie(cookie, args -> answers.add(args[0]));

        // The error callback adds a marker string, so a failed lookup makes the cast below fail.
        module.getCookieForKey("qrn_token", domain, args -> answers.add(args[0]), args -> answers.add("error"));

        ReadableMap found = (ReadableMap) answers.get(1);
        assertEquals("abc123", found.getString("value"));
        // The domain was given with its scheme but comes back as the bare host.
        assertEquals("m.travelsite.example", found.getString("domain"));
    }

    @Test
    public void aLongerCookieNameSharingTheKeyIsNotReturnedForIt() {
        QRNRuntime.getInstance().setQRNConfigure(new QRNConfigure(null));
        CookieModule module = new CookieModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        String domain = "https://m.travelsite.example";
        List<Object> answers = new ArrayList<>();
        // The longer name with drv_sid as its prefix is set first, so a lookup matching on prefix
        // would find it before the exact one.
        for (String[] kv : new String[][]{{"drv_sid_prev", "old1"}, {"drv_sid", "new2"}}) {
            JavaOnlyMap cookie = new JavaOnlyMap();
            cookie.putString("key", kv[0]);
            cookie.putString("value", kv[1]);
            cookie.putString("domain", domain);
            module.setCookie(cookie, args -> answers.add(args[0]));
        }

        module.getCookieForKey("drv_sid", domain, args -> answers.add(args[0]), args -> answers.add("error"));

        // Index 2 follows the two setCookie answers.
        assertEquals("new2", ((ReadableMap) answers.get(2)).getString("value"));
    }
}
