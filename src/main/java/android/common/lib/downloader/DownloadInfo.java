package android.common.lib.downloader;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class DownloadInfo {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }
    public static Object generatorDownloadInfo(String p0, String p1) {
        throw new UnsupportedOperationException("TODO"); // final DownloadInfo downloadInfo = DownloadManager.getInstance().generatorDownloadInfo(url, localFile
    }
    public static void startDownload(DownloadInfo p0, DownloadListener p1) {
        throw new UnsupportedOperationException("TODO"); // DownloadManager.getInstance().startDownload(downloadInfo, new DownloadListener() {
    }
    public static void stopDownload() {
        throw new UnsupportedOperationException("TODO"); // DownloadManager.getInstance().stopDownload();
    }
}
