/*
 * Copies the data behind a content URI into the cache directory under the provider's display name,
 * and formats byte counts as short text with a binary unit.
 */
package revision.driver.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/** Files picked through content URIs. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Copies the content behind uri into the app's cache directory, keeping its display name. */
    public static File from(Context context, Uri uri) throws IOException {
        // Fallback name for when the provider gives no display name or the query throws; a pick
        // with no name still gets a file name.
        String name = "picked_" + System.currentTimeMillis();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // getName drops any directory part of the display name, so the copy always lands
            // directly in the cache directory.
            if (c != null && c.moveToFirst() && !c.isNull(0)) name = new File(c.getString(0)).getName();
        } catch (RuntimeException ignored) {
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read signals the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return file;
    }

    /** 1536 gives "1.5 KB", 5242880 gives "5.0 MB". */
    public static String getReadableFileSize(long size) {
        if (size <= 0) return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // Group is the whole power of 1024 at or below size, capped at TB: 1023 gives a log ratio
        // of about 0.9999, so group 0 and "1023.0 B".
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return String.format(Locale.US, "%.1f %s", size / Math.pow(1024, group), units[group]);
    }
}
