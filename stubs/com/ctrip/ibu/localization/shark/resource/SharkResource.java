// Stands in for the IBU localization (Shark) SDK, not served by any registry: written from its callers.
package com.ctrip.ibu.localization.shark.resource;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Translated strings loaded for the current locale, by key. Cleared when the locale changes so
 * the strings of the new locale are loaded.
 */
public class SharkResource {
    private static final ConcurrentHashMap<String, String> resources = new ConcurrentHashMap<>();

    public static String get(String key) {
        return key == null ? null : resources.get(key);
    }

    public static void put(String key, String value) {
        if (key != null && value != null) {
            resources.put(key, value);
        }
    }

    public static void clearResource() {
        resources.clear();
    }
}
