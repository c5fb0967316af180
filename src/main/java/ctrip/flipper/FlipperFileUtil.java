/*
 * Serves the desktop debug tool's file operations on the app's data folder: listing, reading,
 * writing, renaming, deleting and previewing entries, each located through resolve, which refuses
 * any path that leaves that folder. Uploads take three steps keyed by seqId. createFixTmpFile
 * sizes a temporary file in the cache, writeFileWithSeek writes each decoded segment at its
 * offset, and unzipTmpFile moves or unpacks the result, then deletes the temporary file. Downloads
 * go the other way: source picks the file, or zips a folder once per seqId. getFileSplitInfo and
 * getFileSplitCount report 512 KB segments, and getFileSplitData returns one Base64 segment,
 * deleting a zip once its last segment is read.
 */
package ctrip.flipper;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.filestorage.bean.FileSplitData;
import ctrip.foundation.filestorage.bean.FileSplitInfo;
import ctrip.foundation.filestorage.bean.FileStoragePreviewData;
import ctrip.foundation.filestorage.util.FileStorageUtil;

/**
 * File browser of the desktop debug tool over the app's data folder. An entry is named by its folder
 * ("parent", relative to the data folder, "/" for the top) and its name. Large transfers go in
 * Base64 segments through a temporary file per transfer id (seqId); folders travel as zip files.
 */
public class FlipperFileUtil {
    /**
     * Download segment length in bytes. A 1,300,000-byte file gives (1,300,000 + 524,287) /
     * 524,288 = 3 segments, the last one 251,424 bytes.
     */
    private static final int SEGMENT_SIZE = 512 * 1024;
    /**
     * Upper bound on the bytes getFilePreviewData reads.
     */
    private static final int PREVIEW_BYTES = 64 * 1024;

    private static File base() {
        return new File(FoundationContextHolder.getContext().getApplicationInfo().dataDir);
    }

    private static File tmpDir() {
        // Upload and download temporaries share this folder, named by seqId (uploads) or seqId +
        // ".zip" (downloads).
        File d = new File(FoundationContextHolder.getContext().getCacheDir(), "flipper_transfer");
        d.mkdirs();
        return d;
    }

    /** The entry, or an IOException when it would leave the data folder. */
    private static File resolve(String name, String parent) throws IOException {
        // A null parent or name counts as empty, so resolve(null, null) is the data folder itself.
        File f = new File(new File(base(), parent == null ? "" : parent), name == null ? "" : name);
        // Canonical paths resolve ".." and symlinks, so a name like "../x" is turned away here
        // rather than reaching the file system.
        if (!f.getCanonicalPath().startsWith(base().getCanonicalPath())) throw new IOException("outside app storage: " + f);
        return f;
    }

    private static String join(String parent, String name) {
        // Builds the "parent" value of a child listing. Parent "/" or null with name "a" gives
        // "/a"; parent "/a" with "b" gives "/a/b".
        return (parent == null || parent.equals("/") ? "" : parent) + "/" + name;
    }

    private static List<FileStoragePreviewData> list(File dir, String parent) {
        List<FileStoragePreviewData> out = new ArrayList<>();
        File[] children = dir.listFiles();
        // listFiles returns null for a non-folder or unreadable folder, which here yields an empty
        // list.
        if (children == null) return out;
        for (File f : children) {
            // Files give null here, so their child count is 0; for folders it is the number of
            // direct children.
            File[] sub = f.listFiles();
            // Folders report size 0; their contents are not summed.
            out.add(new FileStoragePreviewData(f.getName(), parent, f.isDirectory() ? "Directory" : "File", f.isDirectory() ? 0 : f.length(),
                    sub == null ? 0 : sub.length, f.lastModified(), null));
        }
        return out;
    }

    public static List<FileStoragePreviewData> getFileStoragePreviewDataList() {
        return list(base(), "/");
    }

    public static List<FileStoragePreviewData> getFilePathFirstChildPreviewDataList(String name, String parent) throws IOException {
        return list(resolve(name, parent), join(parent, name));
    }

    public static boolean writeFileDataToFile(String base64, String name, String parent) throws IOException {
        File f = resolve(name, parent);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(Base64.decode(base64, Base64.DEFAULT));
        }
        return true;
    }

    public static String getFileBase64Data(String name, String parent) throws IOException {
        // Reads the whole file into memory and encodes it as one line without breaks.
        return Base64.encodeToString(Files.readAllBytes(resolve(name, parent).toPath()), Base64.NO_WRAP);
    }

    public static void deleteSelectFile(String name, String parent) throws IOException {
        FileStorageUtil.deleteRecursive(resolve(name, parent));
    }

    public static boolean renameSelectFile(String targetName, String name, String parent) throws IOException {
        // Both names resolve under the same parent. A failed rename returns false instead of
        // throwing.
        return resolve(name, parent).renameTo(resolve(targetName, parent));
    }

    /** Reserves the temporary file that the segments of an upload are written into. */
    public static boolean createFixTmpFile(String type, String name, String zipName, String seqId, long totalSize) throws IOException {
        // Pre-sizing the file lets segments arrive in any order, each written at its own offset.
        try (RandomAccessFile raf = new RandomAccessFile(new File(tmpDir(), seqId), "rw")) {
            raf.setLength(totalSize);
        }
        return true;
    }

    public static boolean writeFileWithSeek(String type, String name, String zipName, String seqId, int segmentIndex, int segmentSize, String base64) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(new File(tmpDir(), seqId), "rw")) {
            // The cast to long keeps the offset from overflowing: 5000 × 524,288 = 2,621,440,000,
            // which is above the int maximum.
            raf.seek((long) segmentIndex * segmentSize);
            raf.write(Base64.decode(base64, Base64.DEFAULT));
        }
        return true;
    }

    /** Puts the finished upload in place: unzipped into the folder when it came as a zip, else moved there as the file. */
    public static boolean unzipTmpFile(String zipName, String seqId, String name, String parent, String type) throws IOException {
        File tmp = new File(tmpDir(), seqId);
        File target = resolve(name, parent);
        try {
            if (zipName == null || zipName.isEmpty()) {
                if (target.getParentFile() != null) target.getParentFile().mkdirs();
                // When the rename fails, the bytes are copied instead; the finally block then
                // removes the temporary file either way.
                return tmp.renameTo(target) || copy(tmp, target);
            }
            // A folder upload unpacks into the target itself; any other type unpacks into the
            // target's parent, so the entries land beside it.
            File dir = "Directory".equalsIgnoreCase(type) ? target : target.getParentFile();
            try (ZipInputStream zin = new ZipInputStream(new FileInputStream(tmp))) {
                ZipEntry e;
                while ((e = zin.getNextEntry()) != null) {
                    File out = new File(dir, e.getName());
                    // Entries whose path would leave the destination, such as "../x", are skipped
                    // silently.
                    if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath())) continue;
                    if (e.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    // Needed when the zip carries a file without an entry for its folder.
                    out.getParentFile().mkdirs();
                    try (FileOutputStream os = new FileOutputStream(out)) {
                        // ZipInputStream signals the end of the current entry with -1, so pipe
                        // copies just this entry.
                        pipe(zin, os);
                    }
                }
            }
            return true;
        } finally {
            // Runs on success and on any exception, so a failed upload must start over with
            // createFixTmpFile.
            tmp.delete();
        }
    }

    /** The file to send for a pull: the file itself, or a zip of the folder made once per transfer. */
    private static File source(String seqId, String name, String parent) throws IOException {
        File f = resolve(name, parent);
        if (!f.isDirectory()) return f;
        // Caching the zip under the seqId makes every segment request of one transfer read the
        // same bytes.
        File zip = new File(tmpDir(), seqId + ".zip");
        if (!zip.exists()) {
            File part = new File(tmpDir(), seqId + ".zip.part");
            // The zip is built under a ".zip.part" name and renamed only when complete. An
            // interrupted build then never passes the exists check above as a finished zip.
            try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(part))) {
                addToZip(zos, f, "");
            } catch (IOException | RuntimeException e) {
                part.delete();
                throw e;
            }
            if (!part.renameTo(zip)) {
                part.delete();
                throw new IOException("cannot store zip: " + zip);
            }
        }
        return zip;
    }

    private static void addToZip(ZipOutputStream zos, File f, String path) throws IOException {
        File[] children = f.listFiles();
        if (children == null) return;
        for (File c : children) {
            String entry = path + c.getName();
            if (c.isDirectory()) {
                zos.putNextEntry(new ZipEntry(entry + "/"));
                zos.closeEntry();
                addToZip(zos, c, entry + "/");
            } else {
                zos.putNextEntry(new ZipEntry(entry));
                try (InputStream in = new FileInputStream(c)) {
                    pipe(in, zos);
                }
                zos.closeEntry();
            }
        }
    }

    public static FileSplitInfo getFileSplitInfo(String seqId, String name, String parent) throws IOException {
        File src = source(seqId, name, parent);
        // source returns a different file only when it zipped a folder, which marks the transfer
        // as zipped.
        boolean zipped = !src.equals(resolve(name, parent));
        int count = (int) ((src.length() + SEGMENT_SIZE - 1) / SEGMENT_SIZE);
        return new FileSplitInfo(zipped ? "Directory" : "File", zipped ? name + ".zip" : "", name, parent, seqId, SEGMENT_SIZE, count, src.length());
    }

    public static int getFileSplitCount(String type, String seqId, String name, String parent) throws IOException {
        // Calls source, so for a folder this may build the zip too.
        return (int) ((source(seqId, name, parent).length() + SEGMENT_SIZE - 1) / SEGMENT_SIZE);
    }

    public static FileSplitData getFileSplitData(String seqId, String name, String parent, int index, String type) throws IOException {
        File src = source(seqId, name, parent);
        boolean zipped = !src.equals(resolve(name, parent));
        try (RandomAccessFile raf = new RandomAccessFile(src, "r")) {
            long start = (long) index * SEGMENT_SIZE;
            // Clamped to what remains: with the 1,300,000-byte example, index 2 gives 251,424
            // bytes, and an index past the end gives 0 bytes.
            byte[] buf = new byte[(int) Math.max(0, Math.min(SEGMENT_SIZE, raf.length() - start))];
            raf.seek(start);
            raf.readFully(buf);
            // After the final segment the zip is deleted, so a later request with the same seqId
            // rebuilds it.
            if (zipped && start + buf.length >= raf.length()) src.delete();
            return new FileSplitData(type, zipped ? name + ".zip" : "", name, parent, seqId, index, Base64.encodeToString(buf, Base64.NO_WRAP));
        }
    }

    /** The first 64 KB of a file as text. */
    public static String getFilePreviewData(String name, String parent, String type) throws IOException {
        File f = resolve(name, parent);
        // Folders and missing entries return null rather than throwing.
        if (!f.isFile()) return null;
        try (InputStream in = new FileInputStream(f)) {
            // Bounded by the file size, so small files get a buffer of their exact length.
            byte[] buf = new byte[(int) Math.min(PREVIEW_BYTES, f.length())];
            int n = in.read(buf);
            // A single read may fill less than the buffer; only the n bytes read are decoded. An
            // empty file gives "".
            return n <= 0 ? "" : new String(buf, 0, n, StandardCharsets.UTF_8);
        }
    }

    private static boolean copy(File from, File to) throws IOException {
        // Overwrites the destination; the stream is opened without append.
        try (InputStream in = new FileInputStream(from); FileOutputStream os = new FileOutputStream(to)) {
            pipe(in, os);
        }
        return true;
    }

    private static void pipe(InputStream in, java.io.OutputStream os) throws IOException {
        // Copies in 8 KB chunks until read returns no more bytes.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
    }
}
