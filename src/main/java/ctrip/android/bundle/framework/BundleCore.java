/*
 * Manages plugin bundles as files under <base>/<package>/, each holding the archive, an optional
 * previous archive and rollback mark, and an opt directory of optimised dex. The methods that read
 * or change these directories or the cache map are synchronized on the singleton, so installs,
 * updates, lookups and uninstalls run one at a time. getBundle caches one BundleImpl per package,
 * and install and update replace that entry, so callers must look the bundle up again to see a new
 * archive.
 */
package ctrip.android.bundle.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ctrip.foundation.FoundationContextHolder;

/**
 * Keeps the installed plugin bundles under the app's "bundles" directory, one directory per
 * package: installs, updates (keeping the previous archive for a rollback), uninstalls, and tells
 * listeners when a lazily loaded bundle is ready.
 */
public class BundleCore {
    private static final String PREVIOUS_ARCHIVE = "bundle.zip.prev";
    private static final BundleCore INSTANCE = new BundleCore();

    /** Told when a bundle loaded on first use is ready. */
    public interface LazyLoadBundleListener {
        void onBundleLoaded(String packageName);
    }

    /**
     * Cache of bundles by package name, filled by getBundle, installBundle and updateBundle and
     * emptied only by uninstallBundle, always under the instance lock.
     */
    private final Map<String, BundleImpl> bundles = new HashMap<>();
    private final List<LazyLoadBundleListener> lazyLoadListeners = new CopyOnWriteArrayList<>();
    private File baseDir;

    public static BundleCore getInstance() {
        return INSTANCE;
    }

    private synchronized File getBaseDir() {
        if (baseDir == null) {
            // Resolved on first use, so the application is only needed once a bundle call is made;
            // mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it is missing.
            baseDir = FoundationContextHolder.getApplication().getDir("bundles", 0);
        }
        return baseDir;
    }

    /** The installed bundle of the package, or null. A pending rollback is applied first. */
    public synchronized Bundle getBundle(String packageName) {
        // A cached bundle is returned as is, so a rollback mark only takes effect on the first
        // lookup after a restart, when the cache is empty.
        BundleImpl bundle = bundles.get(packageName);
        if (bundle != null) {
            return bundle;
        }
        File dir = new File(getBaseDir(), packageName);
        File mark = new File(dir, BundleImpl.ROLLBACK_MARK);
        // The previous archive is restored when it exists; without one, the current archive stays,
        // but its opt directory and the mark are still removed.
        if (mark.exists()) {
            File previous = new File(dir, PREVIOUS_ARCHIVE);
            if (previous.isFile()) {
                File archive = new File(dir, BundleImpl.ARCHIVE_NAME);
                archive.delete();
                previous.renameTo(archive);
            }
            // The optimised dex belongs to the archive just replaced, so it is deleted and
            // optDexFile rebuilds it from the restored archive.
            deleteAll(new File(dir, "opt"));
            mark.delete();
        }
        // No archive means not installed; nothing is cached, so a later install can still be
        // found.
        if (!new File(dir, BundleImpl.ARCHIVE_NAME).isFile()) {
            return null;
        }
        bundle = new BundleImpl(packageName, dir);
        bundles.put(packageName, bundle);
        return bundle;
    }

    public synchronized Bundle installBundle(String packageName, InputStream inputStream) throws IOException {
        File dir = new File(getBaseDir(), packageName);
        // Starting from an empty directory drops any previous archive, rollback mark and optimised
        // dex.
        deleteAll(dir);
        // mkdirs also returns false when the directory still exists, so a directory that deleteAll
        // could not remove fails the install.
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try {
            writeArchive(inputStream, new File(dir, BundleImpl.ARCHIVE_NAME));
        } catch (IOException e) {
            // A partly written archive would pass the isFile check in getBundle, so the whole
            // directory goes before the error is rethrown.
            deleteAll(dir);
            throw e;
        }
        BundleImpl bundle = new BundleImpl(packageName, dir);
        bundles.put(packageName, bundle);
        return bundle;
    }

    /** Replaces the archive; the old one is kept for a rollback. The new one is optimised later. */
    public synchronized void updateBundle(String packageName, InputStream inputStream) throws IOException {
        File dir = new File(getBaseDir(), packageName);
        File archive = new File(dir, BundleImpl.ARCHIVE_NAME);
        // With nothing installed there is nothing to keep for a rollback, so this becomes a plain
        // install.
        if (!archive.isFile()) {
            installBundle(packageName, inputStream);
            return;
        }
        File previous = new File(dir, PREVIOUS_ARCHIVE);
        previous.delete();
        // If the rename fails, the current archive is untouched and nothing has been written.
        if (!archive.renameTo(previous)) {
            throw new IOException("cannot keep " + archive);
        }
        try {
            writeArchive(inputStream, archive);
        } catch (IOException e) {
            // Moves the kept archive back so no half-written bundle.zip remains; the older
            // previous archive was already deleted above.
            archive.delete();
            previous.renameTo(archive);
            throw e;
        }
        // Deleting opt and caching a fresh BundleImpl, whose isOpt starts false, makes the next
        // optimisation use the new archive; objects handed out earlier keep their old state.
        deleteAll(new File(dir, "opt"));
        bundles.put(packageName, new BundleImpl(packageName, dir));
    }

    public synchronized void uninstallBundle(String packageName) {
        bundles.remove(packageName);
        deleteAll(new File(getBaseDir(), packageName));
    }

    /** Installs the bundle again from a trusted copy (the one shipped in the app's lib directory). */
    public void updateVerifyBundle(String packageName, File bundleFile) throws IOException {
        // installBundle replaces the whole package directory, so any kept previous archive and
        // rollback mark are discarded.
        InputStream in = new FileInputStream(bundleFile);
        try {
            installBundle(packageName, in);
        } finally {
            in.close();
        }
    }

    public void addLazyLoadBundleListener(LazyLoadBundleListener listener) {
        // Null is ignored; a listener added twice is notified twice, and one removal takes out
        // only one occurrence.
        if (listener != null) {
            lazyLoadListeners.add(listener);
        }
    }

    public void removeLazyLoadBundleListener(LazyLoadBundleListener listener) {
        lazyLoadListeners.remove(listener);
    }

    public void notifyLazyLoadBundleListers(String packageName) {
        // Listeners run on the caller's thread in the order they were added; one that throws stops
        // the rest.
        for (LazyLoadBundleListener listener : lazyLoadListeners) {
            listener.onBundleLoaded(packageName);
        }
    }

    private static void writeArchive(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed here, so the caller's input stream is consumed and closed
            // even when writing fails.
            out.close();
            in.close();
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        // Children go first because File.delete fails on a non-empty directory; failures are
        // ignored, so leftovers can remain.
        file.delete();
    }
}
