package ctrip.business.filedownloader;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

/** Finished downloads, found by their resource key; a download is written to "&lt;file&gt;.tmp" and renamed when complete. */
public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    public static FileDownloader getInstance() { return INSTANCE; }

    public String getFilePath(String key) {
        File dir = new File(FoundationContextHolder.getContext().getFilesDir(), "ctrip_downloads");
        return new File(dir, StringUtil.getMD5(String.valueOf(key).getBytes())).getAbsolutePath();
    }

    public boolean isDone(String key) {
        String path = getFilePath(key);
        return new File(path).exists() && !new File(path + ".tmp").exists();
    }
}
