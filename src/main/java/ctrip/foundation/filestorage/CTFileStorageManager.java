package ctrip.foundation.filestorage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import ctrip.foundation.FoundationContextHolder;

/** The app's managed file storage for pages: a cache area, a files area (files/CTFileStorage) and a shared-storage area. */
public class CTFileStorageManager {
    private static final CTFileStorageManager INSTANCE = new CTFileStorageManager();
    private static final String ROOT = "CTFileStorage";

    public static CTFileStorageManager getInstance() { return INSTANCE; }

    private static Context ctx() { return FoundationContextHolder.getContext(); }

    private static String dir(File base) {
        File d = new File(base, ROOT);
        if (!d.exists()) d.mkdirs();
        return d.getAbsolutePath();
    }

    public String getPath() { return dir(ctx().getFilesDir()); }

    /** The app's folder on shared storage (external app files); the internal one when there is none. */
    public String getSDCardPath() {
        File ext = ctx().getExternalFilesDir(null);
        return dir(ext != null ? ext : ctx().getFilesDir());
    }

    private static String cachePath() { return dir(ctx().getCacheDir()); }

    private static File target(String root, String folder, String name) {
        File d = folder == null || folder.isEmpty() ? new File(root) : new File(root, folder);
        File f = new File(d, name);
        // Names may not climb out of the storage area.
        try {
            if (!f.getCanonicalPath().startsWith(new File(root).getCanonicalPath())) return null;
        } catch (IOException e) {
            return null;
        }
        return f;
    }

    private static boolean write(File f, byte[] data) throws IOException {
        if (f == null || data == null) return false;
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(data);
        }
        return true;
    }

    private static byte[] read(File f) throws IOException {
        return f == null || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }

    public byte[] readCache(String folder, String name) throws IOException { return read(target(cachePath(), folder, name)); }

    public boolean writeCache(byte[] data, String folder, String name) throws IOException { return write(target(cachePath(), folder, name), data); }

    public boolean removeCache(String folder, String name) {
        File f = target(cachePath(), folder, name);
        return f != null && f.delete();
    }

    public boolean writeFile(byte[] data, String folder, String name) { return writeQuietly(target(getPath(), folder, name), data); }

    public boolean writeFileToSDCard(byte[] data, String folder, String name) { return writeQuietly(target(getSDCardPath(), folder, name), data); }

    /** A path inside the files area (relative to it); null when missing or unreadable. */
    public byte[] readFile(String path) { return readQuietly(target(getPath(), null, path)); }

    /** A path inside the shared-storage area (relative to it); null when missing or unreadable. */
    public byte[] readFileFromSDCard(String path) { return readQuietly(target(getSDCardPath(), null, path)); }

    private static boolean writeQuietly(File f, byte[] data) {
        try {
            return write(f, data);
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readQuietly(File f) {
        try {
            return read(f);
        } catch (IOException e) {
            return null;
        }
    }
}
