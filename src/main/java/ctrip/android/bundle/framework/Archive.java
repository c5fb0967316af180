package ctrip.android.bundle.framework;

import java.io.File;

/** The stored file (apk/zip with dex and resources) of a bundle. */
public class Archive {
    private final File archiveFile;

    public Archive(File archiveFile) {
        this.archiveFile = archiveFile;
    }

    public File getArchiveFile() {
        return archiveFile;
    }
}
