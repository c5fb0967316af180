/*
 * Keeps the offline packages under the app's files/hybrid folder up to date. The single instance
 * is made on the first getInstance call with a context, which creates the folder and loads the
 * installed packages into HybridManager. sendUpdateRequest then works on a background thread. It
 * posts the installed ids and versions to the server URL, unpacks each zip the answer names into a
 * temporary folder, swaps that in for the package folder and reloads HybridManager.
 */
package com.lantalio.hy.res;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.res.model.CommonParam;
import com.lantalio.hy.res.model.HybridInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Sets up the offline packages: loads those installed under files/hybrid/ and updates them from
 * the package server. An update request POSTs {cparam: {pid, vid}, hybrids: [{hybridId,
 * version}]}; the answer {data: [{hybridId, version, url}]} names packages (zips) to install.
 */
public class HyResInitializer {
    private static final CommonParam C_PARAM = new CommonParam();
    /**
     * Volatile so that a value set on one thread is seen by readers on others.
     */
    private static volatile String serverUrl;
    private static HyResInitializer instance;
    private final File root;

    private HyResInitializer(Context context) {
        root = new File(context.getFilesDir(), "hybrid");
        root.mkdirs();
        HybridManager.getInstance().load(root);
    }

    /** The initializer; the first call needs a context (later ones may pass null). */
    public static synchronized HyResInitializer getInstance(Context context) {
        // Calls with a null context before the first real call return null. The application
        // context is the one kept.
        if (instance == null && context != null) instance = new HyResInitializer(context.getApplicationContext());
        return instance;
    }

    public static CommonParam getCParam() {
        return C_PARAM;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String url) {
        serverUrl = url;
    }

    /** Asks the package server for updates in the background and installs what it names. */
    public void sendUpdateRequest() {
        // Copied once, so a later setServerUrl does not change a request already started. With no
        // server set, nothing is sent.
        final String server = serverUrl;
        if (server == null || server.isEmpty()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure, even one halfway through the installs, ends the update
                    // silently. Packages already swapped in stay on disk but reach HybridManager
                    // only at a later load.
                    update(server);
                } catch (IOException | RuntimeException ignored) {
                    // no update this time; the installed packages stay
                }
            }
        }, "hybrid-update").start();
    }

    private void update(String server) throws IOException {
        JSONObject body = new JSONObject();
        JSONObject cparam = new JSONObject();
        cparam.put("pid", C_PARAM.pid);
        cparam.put("vid", C_PARAM.vid);
        body.put("cparam", cparam);
        JSONArray hybrids = new JSONArray();
        // For one installed package with id "trip" at version 3, the body becomes
        // {"cparam":{"pid","vid" from C_PARAM},"hybrids":[{"hybridId":"trip","version":3}]}.
        for (HybridInfo info : HybridManager.getInstance().getAll()) {
            JSONObject h = new JSONObject();
            h.put("hybridId", info.hybridId);
            h.put("version", info.version);
            hybrids.add(h);
        }
        body.put("hybrids", hybrids);
        HttpURLConnection conn = (HttpURLConnection) new URL(server).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer;
        try (InputStream in = conn.getInputStream()) {
            answer = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        JSONArray data = answer == null ? null : answer.getJSONArray("data");
        // An answer without a data array installs nothing and does not reload.
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            JSONObject p = data.getJSONObject(i);
            install(p.getString("hybridId"), p.getString("url"));
        }
        // Reloaded once after all installs, so HybridManager picks up the new folders together.
        HybridManager.getInstance().load(root);
    }

    private void install(String hybridId, String zipUrl) throws IOException {
        // The id becomes a folder name under root, so an empty id, "." or "..", and ids containing
        // a separator are refused with an IOException.
        if (hybridId.isEmpty() || hybridId.equals(".") || hybridId.equals("..")
                || hybridId.contains("/") || hybridId.contains(File.separator)) {
            throw new IOException("invalid package id " + hybridId);
        }
        File dir = new File(root, hybridId);
        File tmp = new File(root, hybridId + ".tmp");
        // Leftovers of an earlier unfinished install are cleared before unpacking.
        deleteAll(tmp);
        tmp.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new URL(zipUrl).openStream())) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                File f = new File(tmp, e.getName());
                // Entries whose resolved path does not start with the temporary folder's path are
                // skipped.
                if (!f.getCanonicalPath().startsWith(tmp.getCanonicalPath())) continue;
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    out.write(readAll(zip));
                }
            }
        }
        // The old folder is removed only after the zip has been fully unpacked, and the rename
        // puts the new folder in its place. A failed rename raises IOException.
        deleteAll(dir);
        if (!tmp.renameTo(dir)) throw new IOException("cannot install " + hybridId);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads 8 KB at a time until read returns no more bytes. On the zip stream this stops at
        // the end of the current entry.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        // Children are deleted first, since File.delete removes only empty folders; failures are
        // not reported.
        if (children != null) for (File c : children) deleteAll(c);
        f.delete();
    }
}
