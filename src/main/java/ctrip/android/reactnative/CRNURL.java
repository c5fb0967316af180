package ctrip.android.reactnative;

import android.net.Uri;

import java.io.Serializable;

/**
 * A CRN page address: "/rn_<product>/<bundle>?CRNModuleName=<module>&CRNType=1&initialPage=..".
 * Query flags (value "1", "YES" or "true") choose how the page opens: "transparentBg",
 * "restartWhenSizeChange", "slideFromBottom", "disableAnimation", "closeCurrentPage", and
 * "perfTest" (open with the performance-test common JS).
 */
public class CRNURL implements Serializable {
    public String urlStr;
    public String initParams;

    public CRNURL(String url) {
        this.urlStr = url == null ? "" : url;
    }

    public String getUrl() {
        return urlStr;
    }

    /** A CRN URL carries CRNType=1. */
    public static boolean isCRNURL(String url) {
        return "1".equals(getQueryIgnoreCase("CRNType", url));
    }

    /** The value of the query parameter whose name matches key ignoring case, or null. */
    public static String getQueryIgnoreCase(String key, String url) {
        if (url == null || key == null) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return null;
        }
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (name.equalsIgnoreCase(key)) {
                return eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    /** The package the page belongs to: the "rn_..." path segment, else the module name. */
    public String getProductName() {
        for (String segment : Uri.parse(urlStr).getPathSegments()) {
            if (segment.startsWith("rn_")) {
                return segment;
            }
        }
        return getModuleName();
    }

    public String getModuleName() {
        return getQueryIgnoreCase("CRNModuleName", urlStr);
    }

    private boolean flag(String key) {
        String v = getQueryIgnoreCase(key, urlStr);
        return "1".equals(v) || "YES".equalsIgnoreCase(v) || "true".equalsIgnoreCase(v);
    }

    public boolean needTransparentBackground() {
        return flag("transparentBg");
    }

    public boolean restartWhenSizeChange() {
        return flag("restartWhenSizeChange");
    }

    public boolean isSlidingFromBottom() {
        return flag("slideFromBottom");
    }

    public boolean disableAnimation() {
        return flag("disableAnimation");
    }

    public boolean closeCurrentPage() {
        return flag("closeCurrentPage");
    }

    public boolean needPerfTest() {
        return flag("perfTest");
    }

    @Override
    public String toString() {
        return urlStr;
    }
}
