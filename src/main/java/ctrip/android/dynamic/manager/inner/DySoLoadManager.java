package ctrip.android.dynamic.manager.inner;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

import ctrip.android.dynamic.bean.SoInfo;
import ctrip.android.dynamic.status.DynamicLoadStatus;
import ctrip.android.dynamic.util.DynamicDataUtil;
import ctrip.android.dynamic.util.DynamicFileUtil;

/**
 * Loads the native libraries of a dynamic SDK: the package zip is unpacked into the save dir,
 * whose config.txt lists each library with its MD5; every library must match before all are
 * loaded with System.load.
 */
public class DySoLoadManager {
    private static final DySoLoadManager INSTANCE = new DySoLoadManager();

    public static DySoLoadManager getInstance() {
        return INSTANCE;
    }

    /** Verifies and loads an unpacked SDK; false when any library is missing, altered or fails to load. */
    public synchronized boolean checkLoadSo(Context context, String abiName, String sdkName, String version, String soSavePath) {
        List<SoInfo> list = DynamicDataUtil.INSTANCE.readSoInfoListConfigFromFile(soSavePath);
        if (list == null || list.isEmpty()) {
            return false;
        }
        try {
            for (SoInfo info : list) {
                if (!info.md5.equalsIgnoreCase(md5(new File(soSavePath, info.name)))) {
                    return false;
                }
            }
            for (SoInfo info : list) {
                System.load(new File(soSavePath, info.name).getAbsolutePath());
            }
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /** Unpacks the downloaded package, then verifies and loads it; the listener gets the outcome. */
    public void loadSo(Context context, String abiName, String sdkName, String version, String zipFilePath, String soSavePath, OnDynamicStatusChangeListener listener) {
        listener.onStatusChange(DynamicLoadStatus.STATUS_LOADING, abiName, sdkName, version, null);
        boolean ok = DynamicFileUtil.unZipFile(zipFilePath, soSavePath) && checkLoadSo(context, abiName, sdkName, version, soSavePath);
        listener.onStatusChange(ok ? DynamicLoadStatus.STATUS_LOAD_SUCCESS : DynamicLoadStatus.STATUS_LOAD_FAILED, abiName, sdkName, version, ok ? null : "unzip or verify failed");
    }

    /** Download only: unpacks the package and checks every library against config.txt, without loading any. */
    public void unzipSo(Context context, String abiName, String sdkName, String version, String zipFilePath, String soSavePath, OnDynamicStatusChangeListener listener) {
        listener.onStatusChange(DynamicLoadStatus.STATUS_DOWNLOADING, abiName, sdkName, version, null);
        boolean ok = DynamicFileUtil.unZipFile(zipFilePath, soSavePath) && verifySo(soSavePath);
        listener.onStatusChange(ok ? DynamicLoadStatus.STATUS_DOWNLOAD_SUCCESS : DynamicLoadStatus.STATUS_DOWNLOAD_FAILED, abiName, sdkName, version, ok ? null : "unzip or verify failed");
    }

    private static boolean verifySo(String soSavePath) {
        List<SoInfo> list = DynamicDataUtil.INSTANCE.readSoInfoListConfigFromFile(soSavePath);
        if (list == null || list.isEmpty()) {
            return false;
        }
        try {
            for (SoInfo info : list) {
                if (!info.md5.equalsIgnoreCase(md5(new File(soSavePath, info.name)))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) digest.update(buf, 0, n);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
