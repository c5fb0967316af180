package com.lantalio.hy.res.model;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * One installed offline package: its id, version, folder, and the manifest that maps each URL it
 * serves to a file in the folder ("files": {url: relative path}).
 */
public class HybridInfo {
    public String hybridId;
    public int version;
    public File dir;
    public JSONObject manifest;

    /** The manifest without its file list. */
    public JSONObject getManifestJsonExclusiveFiles() {
        JSONObject copy = new JSONObject(new java.util.LinkedHashMap<String, Object>(manifest));
        copy.remove("files");
        return copy;
    }

    /** URL (without query or fragment) to file path in the package. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> files() {
        JSONObject files = manifest.getJSONObject("files");
        return files == null ? new JSONObject() : files;
    }
}
