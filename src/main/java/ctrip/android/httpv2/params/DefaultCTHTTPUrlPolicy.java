package ctrip.android.httpv2.params;

import ctrip.android.basebusiness.env.Env;

/**
 * Turns a relative SOA path ("12345/json/name") into a full URL on the gateway of the current
 * environment. The production gateway can be moved with the system property "ctrip.soa.baseurl".
 */
public class DefaultCTHTTPUrlPolicy {
    public String getBaseUrl(boolean https) {
        String base = System.getProperty("ctrip.soa.baseurl");
        if (base == null || base.length() == 0) {
            base = Env.isTestEnv() ? "http://gateway.qa.example/restapi/soa2/" : "https://api-cn.example/restapi/soa2/";
        }
        if (!https && base.startsWith("https://")) {
            base = "http://" + base.substring(8);
        }
        return base;
    }

    public String getUrl(String path, boolean https) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = getBaseUrl(https);
        if (base.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        } else if (!base.endsWith("/") && !path.startsWith("/")) {
            base = base + "/";
        }
        return base + path;
    }
}
