package com.vallalia.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/** Reading the query of scheme and web URIs. */
public final class IntentUtils {

    private IntentUtils() {
    }

    /** The query parameters, each value decoded as a form value ('+' is a space); the last repeat wins. */
    public static HashMap<String, String> splitParams1(Uri uri) {
        HashMap<String, String> map = new HashMap<String, String>();
        String query = uri.getEncodedQuery();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            if (name.length() > 0) {
                map.put(name, eq < 0 ? "" : Uri.decode(pair.substring(eq + 1).replace('+', ' ')));
            }
        }
        return map;
    }

    /** The query parameters split from the raw query and percent-decoded only, so a '+' stays a '+'. */
    public static HashMap<String, String> splitParams2(Uri uri) {
        HashMap<String, String> map = new HashMap<String, String>();
        String query = uri.getEncodedQuery();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            map.put(name, eq < 0 ? "" : Uri.decode(pair.substring(eq + 1)));
        }
        return map;
    }

    /** The names in the query, in order, each once. */
    public static Set<String> getQueryParameterNames(Uri uri) {
        Set<String> names = new LinkedHashSet<String>();
        String query = uri.getEncodedQuery();
        if (query == null) {
            return names;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (name.length() > 0) {
                names.add(Uri.decode(name));
            }
        }
        return names;
    }
}
