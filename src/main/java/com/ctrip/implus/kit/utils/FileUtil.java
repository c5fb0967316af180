/*
 * Handles the files the IM kit works with: it places the kit's folder under the app's files
 * directory, decides from the extension whether a picked file may be sent, splits paths into name
 * and extension, and formats sizes. It also copies and extracts data. getFileFromUri copies picked
 * content into FOLDER/files so later code has a plain path, and unZipFile writes entries only
 * inside the target folder. copyFile closes both streams it is given, whether it succeeds or
 * fails.
 */
package com.ctrip.implus.kit.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ctrip.implus.lib.utils.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Files of the IM kit: its folders, name/type helpers, copy, unzip and which files may be sent. */
public class FileUtil {
    /** App-private folder of the kit (ends with a separator). */
    public static final String FOLDER = appDir("implus") + File.separator;
    /** Shared pictures folder (saved images). */
    public static final String MEDIA_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    /**
     * Lowercase extensions; callers' extensions are lowercased with the root locale before the
     * lookup, so "PDF" matches.
     */
    private static final List<String> DOCUMENTS = Arrays.asList("doc", "docx", "xls", "xlsx", "pdf");
    private static final List<String> OFD_OR_COMPRESS = Arrays.asList("ofd", "zip", "rar", "7z");

    /**
     * FOLDER is computed once, when the class loads, so the app context must be set before this
     * class is first used.
     */
    private static String appDir(String name) {
        Context c = ContextHolder.getContext();
        // Without an app context, the folder falls back to the JVM temp directory.
        File base = c == null ? new File(System.getProperty("java.io.tmpdir", "/tmp")) : c.getFilesDir();
        return new File(base, name).getAbsolutePath();
    }

    public static boolean canSendOFDOrCompress(String ext) {
        // A null extension is never sendable.
        return ext != null && OFD_OR_COMPRESS.contains(ext.toLowerCase(Locale.ROOT));
    }

    /** Documents, OFD and archives may be sent as files. */
    public static boolean canSendFile(String ext) {
        return ext != null && (DOCUMENTS.contains(ext.toLowerCase(Locale.ROOT)) || canSendOFDOrCompress(ext));
    }

    /** Extension without the dot ("" when none). */
    public static String getFileType(String path) {
        if (TextUtils.isEmpty(path)) return "";
        String name = getFileNameWithSuffix(path);
        int dot = name.lastIndexOf('.');
        // The case is kept and everything after the last dot is returned: "a/report.PDF" gives
        // "PDF", and a trailing dot gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileNameWithSuffix(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        // Only '/' separates, so "a/b/c.txt" gives "c.txt"; a path with no slash is returned
        // whole.
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** File name without the extension. */
    public static String getFileName(String path) {
        String name = getFileNameWithSuffix(path);
        int dot = name.lastIndexOf('.');
        // dot <= 0 keeps names that start with a dot whole: ".nomedia" stays ".nomedia", while
        // "a.tar.gz" gives "a.tar".
        return dot <= 0 ? name : name.substring(0, dot);
    }

    public static String generateFileMediaType(String ext) {
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        return mime != null ? mime : "*/*";
    }

    public static long getFileSize(String path) {
        // File.length() gives 0 for a path that does not exist.
        return path == null ? 0 : new File(path).length();
    }

    /** "512B", "1.5KB", "2.3MB", "1.1GB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB"};
        double v = bytes;
        // Starts at -1 because sizes of 1024 or more take at least one division, which lands on
        // KB.
        int i = -1;
        // Stops at GB even for larger sizes; 1536 bytes divides once to 1.5 with i = 0, giving
        // "1.5KB".
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", v, units[i]);
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFileFromSdcard(String path) {
        // A null path, or a delete that fails, returns false.
        return path != null && new File(path).delete();
    }

    /** Copies the stream (both are closed); false on error. */
    public static boolean copyFile(InputStream in, OutputStream out) {
        try (InputStream i = in; OutputStream o = out) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes.
            for (int n; (n = i.read(buf)) > 0; ) o.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A readable local copy of a picked document (content uri) in the kit folder; null on error. */
    public static String getFileFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        // file: URIs are used as they are, with no copy.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // A timestamp name is used when the provider gives no display name.
        String name = "file_" + System.currentTimeMillis();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // getName() keeps only the last segment of the display name, so the copy stays inside
            // FOLDER/files.
            if (c != null && c.moveToFirst() && c.getString(0) != null) name = new File(c.getString(0)).getName();
        } catch (Exception ignored) {
        }
        // An existing file of the same name is overwritten.
        File out = new File(FOLDER + "files", name);
        // The mkdirs result is ignored; if the folder cannot be made, opening the stream fails and
        // null is returned.
        out.getParentFile().mkdirs();
        try {
            return copyFile(context.getContentResolver().openInputStream(uri), new FileOutputStream(out)) ? out.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Extracts the archive into the folder (entries may not leave it). */
    public static void unZipFile(File zip, File folder) throws IOException {
        // The trailing separator makes the prefix test exact, so a sibling such as "out2" does not
        // pass for the folder "out".
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(folder, e.getName());
                // Canonical paths resolve ".." and links; an entry such as "../x" stops the whole
                // extraction with an IOException, and files already written stay.
                if (!f.getCanonicalPath().startsWith(root)) throw new IOException("bad zip entry " + e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Parent folders are created because a file entry can come without its directory
                // entry.
                f.getParentFile().mkdirs();
                try (OutputStream o = new FileOutputStream(f)) {
                    byte[] buf = new byte[8192];
                    // Reads only the current entry; getNextEntry then moves on to the next one.
                    for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
                }
            }
        }
    }
}
