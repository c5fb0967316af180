package com.vallalia.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.Serializable;

/**
 * One file being downloaded (the upgrade package): where it comes from, where it is saved and how
 * far it got. The progress is kept per URL, so a download stopped earlier resumes.
 */
public class DownloadData implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String PREFS = "download_data";

    public final String url;
    public final String version;
    public long downloaded;
    public long filesize;
    public String filepath = "";
    public File savefile;
    /** "internal storage" when the app's own files folder holds the file, else "sd card". */
    public String saveLocation;
    private final transient Context context;

    public DownloadData(String url, String version, Context context) {
        this.url = url;
        this.version = version;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = this.context.getExternalFilesDir(null);
        if (dir != null && (dir.exists() || dir.mkdirs())) {
            saveLocation = "sd card";
        } else {
            dir = this.context.getFilesDir();
            saveLocation = "internal storage";
        }
        SharedPreferences sp = prefs();
        filepath = sp.getString(url + ".path", "");
        savefile = filepath.length() > 0 ? new File(filepath) : new File(dir, "upgrade_" + version + ".apk");
        filesize = sp.getLong(url + ".size", 0);
        downloaded = savefile.exists() ? Math.min(savefile.length(), sp.getLong(url + ".done", 0)) : 0;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the progress so a later download of the same URL resumes from it. */
    public void saveDatas() {
        prefs().edit().putString(url + ".path", filepath).putLong(url + ".size", filesize)
                .putLong(url + ".done", downloaded).apply();
    }
}
