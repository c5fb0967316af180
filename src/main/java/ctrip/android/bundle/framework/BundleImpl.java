package ctrip.android.bundle.framework;

import java.io.File;
import java.io.IOException;

import dalvik.system.DexClassLoader;

/**
 * A bundle stored in its own directory: the archive, the directory of its optimised dex and the
 * rollback mark. Its classes can be loaded once the dex is optimised.
 */
public class BundleImpl implements Bundle {
    static final String ARCHIVE_NAME = "bundle.zip";
    static final String ROLLBACK_MARK = "rollback";

    private final String location;
    private final File bundleDir;
    private final Archive archive;
    private volatile boolean isOpt;
    private ClassLoader classLoader;

    BundleImpl(String location, File bundleDir) {
        this.location = location;
        this.bundleDir = bundleDir;
        this.archive = new Archive(new File(bundleDir, ARCHIVE_NAME));
    }

    @Override
    public String getLocation() {
        return location;
    }

    public Archive getArchive() {
        return archive;
    }

    public boolean getIsOpt() {
        return isOpt;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /** Optimises the archive's dex and makes its classes loadable. */
    public synchronized void optDexFile() throws IOException {
        if (isOpt) {
            return;
        }
        File archiveFile = archive.getArchiveFile();
        if (!archiveFile.isFile()) {
            throw new IOException("bundle archive missing: " + archiveFile);
        }
        File optDir = new File(bundleDir, "opt");
        if (!optDir.isDirectory() && !optDir.mkdirs()) {
            throw new IOException("cannot create " + optDir);
        }
        classLoader = new DexClassLoader(archiveFile.getAbsolutePath(), optDir.getAbsolutePath(), null, BundleImpl.class.getClassLoader());
        isOpt = true;
    }

    /** Marks the bundle so the next start goes back to the archive it had before the last update. */
    public void writeRollbackMark() throws IOException {
        File mark = new File(bundleDir, ROLLBACK_MARK);
        if (!mark.exists() && !mark.createNewFile()) {
            throw new IOException("cannot write " + mark);
        }
    }

    File getBundleDir() {
        return bundleDir;
    }
}
