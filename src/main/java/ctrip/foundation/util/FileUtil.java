/*
 * Wraps common file work: saving a new file into public Pictures or Download folders, reading a
 * whole file as UTF-8 text, copying, building a shareable uri and deleting files or trees. Saving
 * returns a SaveResult that hides whether the target is a MediaStore item or a plain file; callers
 * open it with openFile and write the bytes themselves. Failures come back as null or false rather
 * than exceptions.
 */
package ctrip.foundation.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import ctrip.foundation.FoundationContextHolder;

/** File reading, copying, deleting and saving into shared storage. */
public class FileUtil {

    /** Where a file saved to shared storage goes: a MediaStore item (Android 10+) or a plain file. */
    public static class SaveResult {
        private final Uri fileUri;
        /**
         * When this is set, openFile writes the file directly; otherwise it opens fileUri through
         * the content resolver.
         */
        private final File fileUsingOldStrategy;

        SaveResult(Uri fileUri, File fileUsingOldStrategy) {
            this.fileUri = fileUri;
            this.fileUsingOldStrategy = fileUsingOldStrategy;
        }

        public Uri getFileUri() { return fileUri; }

        /** The plain file when saved the pre-Android-10 way, else null. */
        public File getFileUsingOldStrategy() { return fileUsingOldStrategy; }

        /**
         * Returns null when no stream can be opened; the caller must close the stream it gets.
         */
        public OutputStream openFile() {
            try {
                if (fileUsingOldStrategy != null) return new FileOutputStream(fileUsingOldStrategy);
                return FoundationContextHolder.getContext().getContentResolver().openOutputStream(fileUri);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** Creates the target for fileName in Pictures/&lt;dir&gt; (images) or Download/&lt;dir&gt;; null on failure. */
    public static SaveResult saveFileToPersistentStorage(String fileName, String dir, boolean isImage) {
        try {
            Context c = FoundationContextHolder.getContext();
            String root = isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOWNLOADS;
            // On Android 10 and later the file is created as a MediaStore row with a relative path
            // such as Pictures/<dir>; a null from insert means failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues v = new ContentValues();
                v.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                v.put(MediaStore.MediaColumns.RELATIVE_PATH, root + File.separator + dir);
                ContentResolver cr = c.getContentResolver();
                Uri base = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                Uri uri = cr.insert(base, v);
                return uri == null ? null : new SaveResult(uri, null);
            }
            // Older versions create dir in the public directory; the file itself appears only when
            // openFile writes it.
            File d = new File(Environment.getExternalStoragePublicDirectory(root), dir);
            if (!d.exists() && !d.mkdirs()) return null;
            File f = new File(d, fileName);
            return new SaveResult(Uri.fromFile(f), f);
        } catch (Exception e) {
            return null;
        }
    }

    public static String file2String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop reads until it is full or the
            // stream ends, since one read may return fewer bytes. Only the bytes actually read are
            // decoded.
            byte[] buf = new byte[(int) file.length()];
            int off = 0, n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) off += n;
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A content:// uri through the app's file provider, or file:// when there is none. */
    public static Uri getFileUri(File file) {
        Context c = FoundationContextHolder.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && c != null) {
            try {
                return FileProvider.getUriForFile(c, c.getPackageName() + ".fileprovider", file);
            } catch (Exception ignored) {
            }
        }
        return Uri.fromFile(file);
    }

    public static void deleteFolderAndFile(File file) {
        if (file == null || !file.exists()) return;
        // Children go first because a directory can only be deleted once it is empty; failures are
        // not reported.
        File[] children = file.listFiles();
        if (children != null) for (File f : children) deleteFolderAndFile(f);
        file.delete();
    }

    public static void delFile(String path) {
        // A non-empty directory is not removed here; delDir handles that.
        if (path != null) new File(path).delete();
    }

    public static void delDir(String path) {
        if (path != null) deleteFolderAndFile(new File(path));
    }
}
