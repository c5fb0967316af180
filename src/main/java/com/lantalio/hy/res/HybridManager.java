/*
 * Holds the installed offline packages by id and serves files from them. load reads each folder's
 * manifest.json into a HybridInfo. The lookups strip query and fragment from a URL and search each
 * package's files table for it, and getResByUrl opens the listed file under the package folder as
 * a WebResourceResponse.
 */
package com.lantalio.hy.res;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.res.model.HybridInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The installed offline packages (H5 and RN resources). Each package is a folder holding a
 * manifest.json ({hybridId, version, files: {url: path}}); a request for a URL a package lists is
 * answered from the package's file instead of the network.
 */
public class HybridManager {
    private static final HybridManager INSTANCE = new HybridManager();
    private final Map<String, HybridInfo> packages = new ConcurrentHashMap<>();

    public static HybridManager getInstance() {
        return INSTANCE;
    }

    /** Reads every package folder under root (replacing what was loaded before). */
    public synchronized void load(File root) {
        // Built separately and then merged, so lookups that run during a reload find old or new
        // entries rather than an empty map.
        Map<String, HybridInfo> loaded = new ConcurrentHashMap<>();
        File[] dirs = root.listFiles();
        // A missing or unreadable root leaves no packages.
        if (dirs == null) {
            packages.clear();
            return;
        }
        for (File dir : dirs) {
            File manifest = new File(dir, "manifest.json");
            if (!manifest.isFile()) continue;
            try {
                HybridInfo info = new HybridInfo();
                info.manifest = JSON.parseObject(new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8));
                info.hybridId = info.manifest.getString("hybridId");
                info.version = info.manifest.getIntValue("version");
                info.dir = dir;
                // A manifest without hybridId is left out. When two folders share an id, whichever
                // is read last stays.
                if (info.hybridId != null) loaded.put(info.hybridId, info);
            } catch (IOException | RuntimeException ignored) {
                // an unreadable package is left out
            }
        }
        packages.putAll(loaded);
        // Removes ids no longer on disk, after the new entries are in.
        packages.keySet().retainAll(loaded.keySet());
    }

    public List<HybridInfo> getAll() {
        return new ArrayList<>(packages.values());
    }

    public HybridInfo getHybridInfoById(String hybridId) {
        return hybridId == null ? null : packages.get(hybridId);
    }

    private static String strip(String url) {
        int cut = url.length();
        for (char c : new char[]{'?', '#'}) {
            int i = url.indexOf(c);
            if (i >= 0 && i < cut) cut = i;
        }
        return url.substring(0, cut);
    }

    public String getHybrididByUrl(String url) {
        if (url == null) return null;
        String key = strip(url);
        // Packages are searched in the map's order, not install order, so a URL listed by two
        // packages may map to either one.
        for (HybridInfo info : packages.values()) if (info.files().containsKey(key)) return info.hybridId;
        return null;
    }

    public List<String> getUrlsByHyId(String hybridId) {
        HybridInfo info = getHybridInfoById(hybridId);
        return info == null ? new ArrayList<String>() : new ArrayList<>(info.files().keySet());
    }

    /** The package file for url as a response, or null when no package holds it. */
    public WebResourceResponse getResByUrl(String url) {
        if (url == null) return null;
        String key = strip(url);
        for (HybridInfo info : packages.values()) {
            Object path = info.files().get(key);
            if (path == null) continue;
            File file = new File(info.dir, path.toString());
            try {
                String ext = MimeTypeMap.getFileExtensionFromUrl(key);
                // When no mime type is known, a key ending in .js or .bundle goes out as
                // application/javascript and any other as text/plain, always with UTF-8.
                String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                return new WebResourceResponse(mime != null ? mime : (key.endsWith(".js") || key.endsWith(".bundle") ? "application/javascript" : "text/plain"),
                        "UTF-8", new FileInputStream(file));
            } catch (IOException e) {
                // A listed file that cannot be opened ends the search with null; other packages
                // listing the same URL are not tried.
                return null;
            }
        }
        return null;
    }
}
