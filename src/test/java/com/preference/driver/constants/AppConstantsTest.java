package com.preference.driver.constants;

import static org.junit.Assert.assertEquals;

import com.preference.driver.config.ApiConfig;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

/** The host settings as the program reads them when it first loads its constants. */
public class AppConstantsTest {

    /** With only the bare host set, each entry keeps its own path on it; old-style c/b calls go to the proxy entry. */
    @Test
    public void bareHostSettingKeepsEachEntryPath() throws Exception {
        System.setProperty("driver.host", "http://127.0.0.1:8080");
        System.setProperty("driver.host.http", "http://127.0.0.1:8081");
        URL classes = AppConstants.class.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, null)) {
            Class<?> app = Class.forName(AppConstants.class.getName(), true, fresh);
            assertEquals("http://127.0.0.1:8080/json/simple", app.getField("HOST_CTRIP_SIMPLE").get(null));
            assertEquals("http://127.0.0.1:8080", app.getField("HOST_UPLOAD_IMAGE").get(null));
            Class<?> api = Class.forName(ApiConfig.class.getName(), true, fresh);
            assertEquals("http://127.0.0.1:8081/qb/drivui/proxy", api.getField("navigationTarget").get(null));
        } finally {
            System.clearProperty("driver.host");
            System.clearProperty("driver.host.http");
        }
    }

    /**
     * With only the bare host set, the old c/b entry (the framework's COMMON_URL) and the H5 pages are on it too. A test
     * JVM boots the app once, with its natives bound to one class loader, so the constants load afresh here.
     */
    @Test
    public void bareHostSettingAloneMovesTheOldEntryAndPages() throws Exception {
        System.setProperty("driver.host", "http://127.0.0.1:8080/");
        URL classes = ApiConfig.class.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, null)) {
            Class<?> api = Class.forName(ApiConfig.class.getName(), true, fresh);
            assertEquals("http://127.0.0.1:8080/qb/drivui/proxy", api.getField("navigationTarget").get(null));
            assertEquals("http://127.0.0.1:8080/driverhome/pay", api.getField("payUrl").get(null));
        } finally {
            System.clearProperty("driver.host");
        }
    }
}
