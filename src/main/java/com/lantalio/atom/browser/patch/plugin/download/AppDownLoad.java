/*
 * Downloads an APK through the system DownloadManager and streams its progress and outcome to a
 * hybrid web view as "app.downloadStatus" requests. Callers run register and then startDownload.
 * register hooks a content observer on the download provider URI and a completion broadcast
 * receiver, and startDownload enqueues the request and records downloadId. The observer's changes
 * become progress messages on mHandler, while the receiver reports success or error and then a
 * "check" state comparing the file's MD5 with the expected one. downloadId, isCompleted and
 * appPath are shared by these callbacks, and unregister removes both listeners.
 */
package com.lantalio.atom.browser.patch.plugin.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.ProjectManager;
import com.lantalio.hy.hywebview.HyPRWebView;
import com.lantalio.hy.util.Md5Tool;
import com.lantalio.hy.util.PathTool;

import java.io.File;

public class AppDownLoad
{
    DownloadManager downloadManager = null;
    /**
     * Stays -1 until startDownload enqueues the request; both listeners ignore events while it is
     * -1.
     */
    long downloadId = -1;

    private CompleteReceiver completeReceiver = null;
    private DownloadChangeObserver downloadObserver;
    private Context context = ProjectManager.getInstance().getContext();

    /**
     * Set by the completion receiver so that later progress events are no longer forwarded to the
     * web view.
     */
    boolean isCompleted = false;

    private String url = null;

    String md5 = null;

    HyPRWebView hyPRWebView = null;

    /**
     * Absolute path of the target file; it is set by startDownload and read by the receiver for
     * the MD5 check.
     */
    String appPath = null;

    /**
     * 系统下载类提供的DownloadProvider供外部使用的URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    public AppDownLoad( String url, String md5, HyPRWebView hyPRWebView )
    {
        this.url = url;
        this.md5 = md5;
        this.hyPRWebView = hyPRWebView;
    }

    public void startDownload()
    {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        String externalPath = PathTool.getInstance().getExternalPath();
        // The APK goes into an "appDownload" folder under PathTool's external path, which is
        // created on first use.
        File file = new File(externalPath, "appDownload");
        if( !file.exists() ) {
            file.mkdirs();
        }


        String appName = getAppName(url);
        appPath = file.getAbsolutePath() + File.separator + appName;
        request.setDestinationUri(Uri.fromFile(new File(appPath)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // enqueue returns the id that both listeners match against.
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * Falls back to "app.apk" for a null or empty URL or one without a slash; a URL ending in "/"
     * yields an empty string.
     */
    private String getAppName( String url ) {
        String appName = "app.apk";
        if ( !TextUtils.isEmpty(url) ) {
            int index = url.lastIndexOf("/");
            if( index >= 0 ) {
                appName = url.substring(index + 1);
            }
        }
        return appName;

    }

    /**
     * 注册内容监听类和广播接收器
     */
    public void register() {
        // The observer is bound to mHandler and watches the provider URI with descendants, so a
        // change to any download triggers a query of this one's row.
        downloadObserver = new DownloadChangeObserver(mHandler);
        context.getContentResolver().registerContentObserver(CONTENT_URI, true,
                downloadObserver);
        completeReceiver = new CompleteReceiver();
        context.registerReceiver(completeReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 注销内容监听类和广播接收器
     */
    public void unregister() {
        // Removes the two objects that register created, so register must have run first.
        context.getContentResolver().unregisterContentObserver(downloadObserver);
        context.unregisterReceiver(completeReceiver);
    }

    /**
     * Receives the messages built by DownloadChangeObserver, where arg1 is bytes downloaded so
     * far, arg2 is total bytes and obj is the status code. Until completion, each message is
     * forwarded as a progress state; for example, arg1 512000 and arg2 2048000 give
     * {"state":"progress","message":{"current":512000,"total":2048000}}.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage( Message msg ) {
            super.dispatchMessage(msg);
            if( !isCompleted ) {
                Log.i("TEST", "what:" + msg.what);
                Log.i("TEST", "arg1:" + msg.arg1);
                Log.i("TEST", "arg2:" + msg.arg2);
                Log.i("TEST", "obj:" + msg.obj);

                JSONObject downloadStatus = new JSONObject();
                downloadStatus.put("state", "progress");
                JSONObject messageProgress = new JSONObject();
                messageProgress.put("current", msg.arg1);
                messageProgress.put("total", msg.arg2);
                downloadStatus.put("message", messageProgress);
                hyPRWebView.requestTo("app.downloadStatus", hyPRWebView, null, downloadStatus);
            }
        }
    };

    /**
     * 下载完成的广播接收器
     */
    private class CompleteReceiver extends BroadcastReceiver
    {
        @Override public void onReceive( Context context, Intent intent )
        {
            // The broadcast carries the finished download's id, or -1 when it has none; only a
            // match with this instance's downloadId is handled.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if( downloadId != -1 ) {
                JSONObject downloadStatus = new JSONObject();
                if( downloadId == id ) {
                    isCompleted = true;
                    // Re-queries the row, where index 2 is the status; a missing row leaves the
                    // status at 0, which counts as not successful.
                    boolean successful = downloadObserver.getBytesAndStatus(id)[2] == DownloadManager.STATUS_SUCCESSFUL;
                    downloadStatus.put("state", "downloadEnd");
                    JSONObject message = new JSONObject();
                    message.put("result", successful ? "sucess" : "error");
                    downloadStatus.put("message", message);
                    hyPRWebView.requestTo("app.downloadStatus", hyPRWebView, null, downloadStatus);
                    // After a failure only the downloadEnd error is sent, so the MD5 check runs
                    // only for a successful download.
                    if( !successful ) {
                        return;
                    }

                    Md5Tool md5Tool = new Md5Tool();
                    String returnMd5 = md5Tool.getFileMD5String(new File(appPath));
                    JSONObject jsonCheck = new JSONObject();
                    jsonCheck.put("state", "check");
                    JSONObject checkMessage = new JSONObject();
                    // TextUtils.equals compares the strings exactly, so the expected MD5 must
                    // match Md5Tool's output character for character.
                    if( TextUtils.equals(returnMd5, md5) ) {
                        checkMessage.put("result", "sucess");
                    } else {
                        checkMessage.put("result", "error");
                    }
                    jsonCheck.put("message", checkMessage);
                    hyPRWebView.requestTo("app.downloadStatus", hyPRWebView, null, jsonCheck);
                }
            }
        }
    }

    /**
     * 下载中的，内容监听器
     */
    private class DownloadChangeObserver extends ContentObserver
    {
        private Handler handler = null;
        public DownloadChangeObserver( Handler handler )
        {
            super(handler);
            this.handler = handler;
        }

        /**
         * Each provider change re-reads this download's row and posts bytes so far, total and
         * status to the handler as arg1, arg2 and obj.
         */
        @Override public void onChange( boolean selfChange )
        {
            super.onChange(selfChange);

            if( downloadId != -1 ) {
                int[] bytesAndStatus = getBytesAndStatus(downloadId);
                handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
                        bytesAndStatus[1], Integer.valueOf(bytesAndStatus[2])));
            }
        }

        @TargetApi(9)
        public int[] getBytesAndStatus( long downloadId ) {
            // These defaults are returned when no row is found: -1 bytes so far, -1 total and
            // status 0.
            int[] bytesAndStatus = new int[] { -1, -1, 0 };
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            }
            finally {
                // The cursor is closed even when a column lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return bytesAndStatus;
        }

    }
}
