package ctrip.android.pkg;

import android.net.Uri;

/** Maps page URLs to the offline package ("sandbox") that serves them. */
public class PackageFilePath {
    /**
     * The product of a page: for a CRN URL the first path segment after "/rn_" or the
     * "CRNModuleName" parameter; for an H5 URL the first path segment of the webapp.
     */
    public static String getSandboxNameByPageURL(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String module = uri.getQueryParameter("CRNModuleName");
        if (module != null && module.length() > 0) {
            return module;
        }
        for (String segment : uri.getPathSegments()) {
            if (segment.length() > 0 && !"webapp".equalsIgnoreCase(segment)) {
                return segment;
            }
        }
        return "";
    }
}
