/*
 * Holds one process-wide map configuration and answers two questions from it: the timeout in
 * milliseconds and whether the provider is "gMap". The single instance is built when ConfigHolder
 * is first touched and starts with a MapConfig of 10000 ms and provider "aMap"; setConfig replaces
 * it wholesale. Each query first offers the call to PatchProxy through changeQuickRedirect and
 * returns the proxy's result when it reports support.
 */
package driver.app.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MapConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 使用静态内部类来实现单例模式
    public static class ConfigHolder {
        private static MapConfigManager INSTANCE = new MapConfigManager();

        static MapConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static MapConfigManager getInstance() {
        return ConfigHolder.getInstance();
    }

    /**
     * Replaced wholesale by setConfig, which accepts null; both getters then fall back to their
     * own defaults.
     */
    private MapConfig config = new MapConfig();


    public static class MapConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int timeoutMillis = 10000;
        private String provider = "aMap";
        private String tag = "";

        public MapConfig() {
        }

        public int getTimeout() {
            return timeoutMillis;
        }

        public String getProvider() {
            return provider;
        }

        public MapConfig(int timeoutSeconds, String provider, String tag) {
            // Non-positive seconds keep the 10000 ms default; for example 30 becomes 30000, while
            // 0 or -5 leaves 10000.
            if (timeoutSeconds > 0) {
                this.timeoutMillis = timeoutSeconds * 1000;
            }

            this.provider = provider;
            this.tag = tag;
        }
    }


    public int getTimeout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6763, new Class[0]);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Null only after setConfig(null); the fallback is then 5000 ms, not the MapConfig default
        // of 10000.
        if (config != null) {
            return config.getTimeout();
        }
        return 5 * 1000;
    }

    public void setConfig(MapConfig config) {
        this.config = config;
    }

    public boolean isGoogleMap() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6762, new Class[0]);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (config != null) {
            // Comparing from the literal side makes a null provider read as false instead of
            // throwing.
            return "gMap".equals(config.getProvider());
        }
        return false;
    }

}
