package web;

import android.net.Uri;
import android.text.TextUtils;

import com.preference.driver.constants.AppConstants;

/** Tells which page URLs must not carry the driver's login and device parameters. */
public class UrlChecker {
    /** Excluded: any URL that is not an http(s) page on the app's own host or its subdomains. */
    public static boolean isExcluded(String url) {
        if (TextUtils.isEmpty(url)) return true;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme(), host = uri.getHost();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) || TextUtils.isEmpty(host)) return true;
        String own = Uri.parse(AppConstants.HOST_POST_ACC).getHost();
        return own == null || !(host.equalsIgnoreCase(own) || host.toLowerCase().endsWith("." + own.toLowerCase()));
    }
}
