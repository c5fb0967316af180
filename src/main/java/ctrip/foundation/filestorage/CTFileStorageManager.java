package ctrip.foundation.filestorage;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;

/** Root of the app's managed file storage (files/CTFileStorage). */
public class CTFileStorageManager {
    private static final CTFileStorageManager INSTANCE = new CTFileStorageManager();

    public static CTFileStorageManager getInstance() { return INSTANCE; }

    public String getPath() {
        File dir = new File(FoundationContextHolder.getContext().getFilesDir(), "CTFileStorage");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
