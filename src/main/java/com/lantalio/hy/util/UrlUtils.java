package com.lantalio.hy.util;

import android.net.Uri;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Response;

/** URL and response helpers of the hybrid resource filter. */
public class UrlUtils {
    /** The host of url ("" when it has none). */
    public static String getHostByUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public static String getQuery(String url, String name) {
        return Uri.parse(url).getQueryParameter(name);
    }

    /** Whether the URL's path (query and fragment left out) ends with suffix. */
    public static boolean urlSuffixed(String url, String suffix) {
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(suffix);
    }

    /** A web font (.ttf, .otf, .woff, .woff2, .eot). */
    public static boolean isFont(String url) {
        for (String s : new String[]{".ttf", ".otf", ".woff", ".woff2", ".eot"}) if (urlSuffixed(url, s)) return true;
        return false;
    }

    /** The response's MIME type without parameters ("text/plain" when it has none). */
    public static String getOkHttpContenttype(Response response) {
        MediaType t = response.body() == null ? null : response.body().contentType();
        return t == null ? "text/plain" : t.type() + "/" + t.subtype();
    }

    /** The response's charset ("utf-8" when it names none). */
    public static String getOkHttpEncoding(Response response) {
        MediaType t = response.body() == null ? null : response.body().contentType();
        return t == null || t.charset() == null ? "utf-8" : t.charset().name();
    }
}
