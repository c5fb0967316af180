/*
 * Stores strings and booleans in named domains, each a private SharedPreferences file named with
 * the prefix plus the domain. Every domain ever touched is kept in a name set inside a separate
 * list file. All reads and writes go through sp(domain), which registers the domain first, so the
 * list also grows on plain reads.
 */
package ctrip.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ctrip.foundation.FoundationContextHolder;

/** Key-value storage grouped in domains; each domain is its own SharedPreferences file, and the domain names are kept in a list. */
public class CTKVStorage {
    private static final CTKVStorage INSTANCE = new CTKVStorage();
    private static final String PREFIX = "ctkv_";
    private static final String DOMAINS = "ctkv__domains";

    public static CTKVStorage getInstance() { return INSTANCE; }

    /**
     * The set returned by getStringSet must not be changed in place, so a copy with the new name
     * is saved. The registration uses apply and reaches disk asynchronously.
     */
    private SharedPreferences sp(String domain) {
        Context c = FoundationContextHolder.getContext();
        SharedPreferences list = c.getSharedPreferences(DOMAINS, Context.MODE_PRIVATE);
        Set<String> names = list.getStringSet("names", new HashSet<>());
        if (!names.contains(domain)) {
            Set<String> copy = new HashSet<>(names);
            copy.add(domain);
            list.edit().putStringSet("names", copy).apply();
        }
        return c.getSharedPreferences(PREFIX + domain, Context.MODE_PRIVATE);
    }

    public String getString(String domain, String key, String def) {
        try {
            return sp(domain).getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    /**
     * commit writes synchronously and returns whether the write to disk succeeded.
     */
    public boolean setString(String domain, String key, String value) { return sp(domain).edit().putString(key, value).commit(); }

    public boolean getBoolean(String domain, String key, boolean def) {
        try {
            return sp(domain).getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public boolean setBoolean(String domain, String key, boolean value) { return sp(domain).edit().putBoolean(key, value).commit(); }

    public boolean remove(String domain, String key) { return sp(domain).edit().remove(key).commit(); }

    /**
     * clear empties the domain's file, but the domain name stays in the list.
     */
    public void removeAllKeysByDomain(String domain) { sp(domain).edit().clear().commit(); }

    /**
     * Reads the list file directly rather than through sp, so listing registers nothing; the
     * returned list is a new copy.
     */
    public List<String> getAllMMKVDomain() {
        return new ArrayList<>(FoundationContextHolder.getContext().getSharedPreferences(DOMAINS, Context.MODE_PRIVATE).getStringSet("names", new HashSet<>()));
    }

    public Map<String, String> getAllStringValueFromMMKV(String domain) {
        Map<String, String> out = new HashMap<>();
        // String.valueOf turns any stored type into text; for example, a stored boolean true
        // becomes "true".
        for (Map.Entry<String, ?> e : sp(domain).getAll().entrySet()) out.put(e.getKey(), String.valueOf(e.getValue()));
        return out;
    }

    public List<MMKVFlipperDetail> getMMKVKvDetailByDomain(String domain) {
        List<MMKVFlipperDetail> out = new ArrayList<>();
        // Expiry is always 0, which means none.
        for (Map.Entry<String, String> e : getAllStringValueFromMMKV(domain).entrySet()) out.add(new MMKVFlipperDetail(e.getKey(), e.getValue(), 0));
        return out;
    }
}
