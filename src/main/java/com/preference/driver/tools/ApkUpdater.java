/*
 * Downloads a new APK on a shared background pool. checkVersion and checkVersionWithCallback build
 * an ApkDownloadTask and start it on EXECUTOR. On the worker thread, downloadApk tries the primary
 * URL and then each backupLocations entry in order, and writeApkFile streams the first accepted
 * response to the path given by AppUpdateManager. Progress goes through publishProgress,
 * onProgressUpdate and updateProgress to ResultCallback.onResult: -1 means failure and 100 means
 * done. Errors go to an optional ErrorCallback with codes 201 to 204. A finished download is
 * traced through UBTLogUtil, and a download served from a backup address is posted to the server.
 */
package com.preference.driver.tools;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.send.CheckVersionParam;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMapForSimple;
import com.preference.driver.http.ResultCallback;
import com.preference.driver.utils.AppUpdateManager;

import ctrip.foundation.util.UBTLogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 版本更新下载
 */
public class ApkUpdater {

    /**
     * Used by PatchProxy.proxy at the top of each method. When it reports isSupported, the patched
     * code has already run, and the method returns at once or returns the patch's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 下载新版本安装包
     *
     * @param urlString      下载地址
     * @param params         版本信息
     * @param resultCallback 进度回调
     */
    public static void checkVersion(String urlString, CheckVersionParam params, ResultCallback resultCallback) {
        if (PatchProxy.proxy(new Object[]{urlString, params, resultCallback}, null, changeQuickRedirect, true, 7444, new Class[]{String.class, CheckVersionParam.class, ResultCallback.class}).isSupported) {
            return;
        }
        // With no error callback, the caller learns of a failure only through a -1 progress value.
        checkVersionWithCallback(urlString, params, resultCallback, null);
    }

    /**
     * 下载新版本安装包
     *
     * @param urlString      下载地址
     * @param params         版本信息
     * @param resultCallback 进度回调
     * @param errorCallback  错误回调，可为 null
     */
    public static void checkVersionWithCallback(String urlString, CheckVersionParam params, ResultCallback resultCallback, ErrorCallback errorCallback) {
        if (PatchProxy.proxy(new Object[]{urlString, params, resultCallback, errorCallback}, null, changeQuickRedirect, true, 7445, new Class[]{String.class, CheckVersionParam.class, ResultCallback.class, ErrorCallback.class}).isSupported) {
            return;
        }
        ApkDownloadTask task = new ApkDownloadTask(urlString, params, resultCallback);
        // Without this call errorCallback stays null, and reportError then does nothing.
        if (errorCallback != null) {
            task.setErrorCallback(errorCallback);
        }
        // Must run after setErrorCallback. The callback is read on the worker thread once the task
        // starts.
        task.executeTask();
    }

    /**
     * apk 下载 task
     */
    public static class ApkDownloadTask extends AsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        static final HostnameVerifier allowAllHostnames = new HostnameVerifier() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        /**
         * The pool is sized from the core count. For example, 4 cores give 5 core threads, at most
         * 9 threads and room for 128 queued tasks.
         */
        private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
        private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
        private static final int MAXIMUM_POOL_SIZE = (CPU_COUNT * 2) + 1;
        private static final BlockingQueue<Runnable> POOL_QUEUE = new LinkedBlockingQueue<>(128);
        private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // One counter serves all threads of the pool, so threads are named "AsyncTask #1",
            // "AsyncTask #2", and so on in creation order.
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 7461, new Class[]{Runnable.class});
                if (result.isSupported) {
                    return (Thread) result.result;
                }
                return new Thread(runnable, "AsyncTask #" + this.threadNumber.getAndIncrement());
            }
        };
        private static final ThreadPoolExecutor.DiscardOldestPolicy REJECTION_HANDLER = new ThreadPoolExecutor.DiscardOldestPolicy() {
            public static ChangeQuickRedirect changeQuickRedirect;
            Runnable pendingTask;

            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                if (PatchProxy.proxy(new Object[]{runnable, executor}, this, changeQuickRedirect, false, 7462, new Class[]{Runnable.class, ThreadPoolExecutor.class}).isSupported) {
                    return;
                }
                if (this.pendingTask == null) {
                    // Rejection happens only when the queue holds 128 tasks and all maximum
                    // threads are busy. The DiscardOldestPolicy base then drops the head of the
                    // queue and resubmits the new task.
                    super.rejectedExecution(runnable, executor);
                } else {
                    if (this.pendingTask == runnable) {
                        this.pendingTask = null;
                        return;
                    }

                    this.pendingTask = runnable;
                }

            }
        };
        /**
         * Shared by every ApkDownloadTask. It is assigned in the static block at the end of the
         * class, so the pool settings above are already set when it is built.
         */
        public static final Executor EXECUTOR;
        private final String host;
        private final CheckVersionParam versionParam;
        private final String fileUrl;
        /**
         * May be null, so updateProgress checks it before each call.
         */
        public ResultCallback progressListener;
        private ErrorCallback errorCallback;

        public ApkDownloadTask(String url, CheckVersionParam params, ResultCallback resultCallback) {
            this.host = "download.example";
            this.fileUrl = url;
            this.versionParam = params;
            this.progressListener = resultCallback;
        }

        /**
         * An apkSize of 0 means no expected size, so any length passes. Otherwise the header
         * length must match exactly: apkSize 1000 fails for 999 and also for -1, the value for an
         * unknown length. A null param always passes.
         */
        private boolean isSizeValid(CheckVersionParam versionParam, long contentLength) {
            if (versionParam != null) {
                long apkSize = versionParam.apkSize;
                if (apkSize != 0 && apkSize != contentLength) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Runs on the worker thread. It publishes -1 on every path that ends without a written
         * file, except an empty body, which writeApkFile handles.
         */
        private void downloadApk(String urlString, CheckVersionParam versionParam) {
            if (PatchProxy.proxy(new Object[]{urlString, versionParam}, this, changeQuickRedirect, false, 7447, new Class[]{String.class, CheckVersionParam.class}).isSupported) {
                return;
            }
            try {
                HttpURLConnection connection = this.openConnection(urlString, versionParam, null);
                // 主地址失败时依次尝试备用地址
                if (connection == null && versionParam != null) {
                    // Backups are tried in list order and the first accepted one wins. A null list
                    // throws inside the try block and is reported as error 204.
                    for (String backupUrl : versionParam.backupLocations) {
                        // Passes a host name, so openConnection also sends it as the Host header.
                        HttpURLConnection backupConnection = this.openConnection(backupUrl, versionParam, "download.example");
                        if (backupConnection != null) {
                            // Reports the backup entry together with the URL the connection ended
                            // at, which can differ from the entry after redirects.
                            uploadDownloadSource(backupUrl, backupConnection.getURL().toString());
                            connection = backupConnection;
                            break;
                        }

                        // A failed backup leaves connection null, so the loop moves on. If every
                        // backup fails, the null falls through to the -1 branch below.
                        connection = backupConnection;
                    }
                }

                if (connection != null) {
                    // getContentLength returns an int, and -1 when the header is missing. It is
                    // widened to long for the percent arithmetic.
                    this.writeApkFile(connection, (long) connection.getContentLength());
                } else {
                    // openConnection has already reported code 201 or 202 for each address it
                    // tried, so only the progress failure is sent here.
                    this.publishProgress(new Integer[]{-1});
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown in this flow outside openConnection and writeApkFile, both
                // of which catch their own, ends as -1 progress and error 204.
                this.publishProgress(new Integer[]{-1});
                this.reportError(204, "writeAPKFile exception.", e);
            }
        }

        /**
         * Values are put as strings, with the lengths turned into text by concatenation. The event
         * is logged only after the stream has been read to its end.
         */
        private void reportDownloadSuccess(long contentLength, long downloadedLength, String downloadUrl) {

            if (!PatchProxy.proxy(new Object[]{new Long(contentLength), new Long(downloadedLength), downloadUrl}, this, changeQuickRedirect, false, 7457, new Class[]{Long.TYPE, Long.TYPE, String.class}).isSupported) {
                Map traceData = new HashMap();
                traceData.put("sourceFrom", "DRIVER_NATIVE");
                traceData.put("eventKey", "driver_app_upgrade");
                traceData.put("eventStatus", "1");
                traceData.put("eventCode", "200");
                traceData.put("eventMessage", "apk download success");
                traceData.put("contentLength", contentLength + "");
                traceData.put("actualDownloadLength", downloadedLength + "");
                traceData.put("downloadUrl", downloadUrl);
                UBTLogUtil.logDevTrace("dcs_driver_app_upgrade", traceData);
            }

        }

        /**
         * Returns an open connection only when the response code is 200 and the length passes
         * isSizeValid. Otherwise it reports 201 and returns null after disconnecting, or reports
         * 202 and returns null on an exception.
         */
        private HttpURLConnection openConnection(String urlString, CheckVersionParam versionParam, String host_name) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{urlString, versionParam, host_name}, this, changeQuickRedirect, false, 7449, new Class[]{String.class, CheckVersionParam.class, String.class});
            if (result.isSupported) {
                return (HttpURLConnection) result.result;
            }
            HttpURLConnection validConnection = null;

            try {
                URL url = new URL(urlString);
                trustAllCertificates();
                HttpURLConnection connection;
                // The protocol is compared in lower case, so "HTTPS" in the URL also takes the
                // HTTPS branch.
                if (url.getProtocol().toLowerCase().equals("https")) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                    if (!TextUtils.isEmpty(host_name)) {
                        final String expectedHost = host_name;
                        httpsConnection.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                                return defaultVerifier.verify(hostname, session) || defaultVerifier.verify(expectedHost, session);
                            }
                        });
                    } else {
                        httpsConnection.setHostnameVerifier(allowAllHostnames);
                    }
                    connection = httpsConnection;
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }

                // Sends the given name as the HTTP Host header in place of the URL's host.
                if (!TextUtils.isEmpty(host_name)) {
                    connection.setRequestProperty("HOST", host_name);
                }

                // getResponseCode sends the request. Any network failure from here on lands in the
                // catch block as 202.
                int responseCode = connection.getResponseCode();
                QLog.LogTag logTag = QLog.LogTag.http;
                QLog.printChunked(logTag, "real url = " + connection.getURL().toString());
                QLog.printChunked(logTag, "code = " + responseCode);
                long contentLength = (long) connection.getContentLength();
                // Both conditions are checked together. For example, a 200 response with the wrong
                // length is rejected just like a 404.
                if (!this.isSizeValid(versionParam, contentLength) || responseCode != 200) {
                    connection.disconnect();
                    this.reportError(201, "connection fail. ResponseCode:" + responseCode + ";ContentLength:" + contentLength, null);
                    // validConnection is still null at this point, so a rejected response yields
                    // null.
                    return validConnection;
                }

                validConnection = connection;
            } catch (Exception e) {
                e.printStackTrace();
                this.reportError(202, "get connection exception.", e);
            }

            return validConnection;
        }

        /**
         * Appends " Error message:" and the exception's message only when an exception is given.
         * It runs on the worker thread, so onError is not called on the main thread.
         */
        private void reportError(int errCode, String message, Exception exception) {
            if (!PatchProxy.proxy(new Object[]{new Integer(errCode), message, exception}, this, changeQuickRedirect, false, 7456, new Class[]{Integer.TYPE, String.class, Exception.class}).isSupported && this.errorCallback != null) {
                this.errorCallback.onError(errCode, message + (exception == null ? "" : " Error message:" + exception.getMessage()));
            }

        }

        private static void trustAllCertificates() {
            if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7452, new Class[0]).isSupported) {
                TrustManager[] trustManagers = null;

                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, trustManagers, new SecureRandom());
                    HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Runs only for a logged-in driver. The request is sent and forgotten: all three callbacks
         * are empty, so a failed upload changes nothing in the download.
         */
        private void uploadDownloadSource(String location, String sourceUrl) {
            if (!PatchProxy.proxy(new Object[]{location, sourceUrl}, this, changeQuickRedirect, false, 7451, new Class[]{String.class, String.class}).isSupported) {
                if (DriverApplication.getLoginEngine().isLogin()) {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("phoneSign", DriverApplication.getLoginEngine().getPhoneSign());
                    requestParams.put("driverId", DriverApplication.getLoginEngine().getDriverId());
                    requestParams.put("location", location);
                    requestParams.put("sourceUrl", sourceUrl);
                    RequestSender.newInstance().postSimple(ServiceMapForSimple.UPLOAD_SOURCE_DOWNLOAD, requestParams, new RequestSender.CtripResultCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object result) {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCtripResult(@Nullable BaseResultForCtrip result) {
                        }
                    });
                }
            }
        }

        /**
         * The connection is always disconnected in finally, whether the copy succeeds or fails.
         */
        private void writeApkFile(HttpURLConnection connection, long contentLength) {
            if (!PatchProxy.proxy(new Object[]{connection, new Long(contentLength)}, this, changeQuickRedirect, false, 7448, new Class[]{HttpURLConnection.class, Long.TYPE}).isSupported) {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    File apkFile = new File(AppUpdateManager.getInstance().getApkPath());
                    // The file is opened in append mode below, so an old file must be removed
                    // first. Otherwise the new bytes would follow the old ones.
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }

                    String downloadUrl = "";
                    if (connection.getURL() != null) {
                        downloadUrl = connection.getURL().toString();
                    }

                    inputStream = connection.getInputStream();
                    byte[] buffer = new byte[65536];
                    outputStream = new FileOutputStream(apkFile, true);
                    int read = inputStream.read(buffer);
                    // An empty body publishes -1 and returns. finally still closes the streams,
                    // leaving an empty file in place.
                    if (read == -1) {
                        this.publishProgress(new Integer[]{-1});
                        return;
                    }

                    long lastPercent = 0L;
                    long downloaded = (long) read;

                    while (read > 0) {
                        // Progress only appears once the percent is more than 2 above the last
                        // value sent. With a known length this gives 3, 6, 9 and so on up to 99.
                        // With an unknown length the percent stays 0, so nothing is sent until the
                        // end.
                        long percent = contentLength > 0 ? downloaded * 100L / contentLength : 0L;
                        // 进度增长超过 2% 时才通知，100% 在文件写完后通知
                        if (percent - lastPercent > 2L && percent < 100L) {
                            this.publishProgress(new Integer[]{Integer.valueOf(String.valueOf(percent))});
                            lastPercent = percent;
                        }

                        outputStream.write(buffer, 0, read);
                        read = inputStream.read(buffer);
                        // The end-of-stream read returns -1, and this check keeps it out of the
                        // count.
                        if (read > 0) {
                            downloaded += read;
                        }
                    }

                    // Closed before 100 is published, so the file is complete when the listener
                    // sees 100. closeQuietly in finally closes the streams again, which the
                    // streams accept.
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    // With a known length, 100 is sent only if at least that many bytes arrived.
                    // Fewer bytes send neither 100 nor -1.
                    if (contentLength <= 0 || downloaded >= contentLength) {
                        this.publishProgress(new Integer[]{100});
                    }
                    this.reportDownloadSuccess(contentLength, downloaded, downloadUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.publishProgress(new Integer[]{-1});
                    // A read or write failure publishes -1 and reports 203. The partial file is
                    // left on disk.
                    this.reportError(203, "writeAPKFile exception.", e);
                } finally {
                    closeQuietly(outputStream);
                    closeQuietly(inputStream);
                    if (connection != null) {
                        connection.disconnect();
                    }

                }
            }

        }

        /**
         * Accepts null and only prints close failures, so the finally block above never throws.
         */
        private static void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Always returns null unless a patch supplies a result, so onPostExecute receives null.
         */
        public BaseResult runDownload(Void... voids) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{voids}, this, changeQuickRedirect, false, 7454, new Class[]{Void[].class});
            if (result.isSupported) {
                return (BaseResult) result.result;
            }
            this.downloadApk(this.fileUrl, this.versionParam);
            return null;
        }

        @Override
        public Object doInBackground(Object[] params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 7460, new Class[]{Object[].class});
            if (result.isSupported) {
                return result.result;
            }
            // The cast holds because executeTask passes a real Void[] array as the varargs.
            return this.runDownload((Void[]) params);
        }

        @TargetApi(11)
        public void executeTask() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7446, new Class[0]).isSupported) {
                this.executeOnExecutor(EXECUTOR, new Void[0]);
            }
        }

        public void handleResult(BaseResult baseResult) {
            if (!PatchProxy.proxy(new Object[]{baseResult}, this, changeQuickRedirect, false, 7453, new Class[]{BaseResult.class}).isSupported) {
                // Calls the base onPostExecute, which is empty in AsyncTask, so a finished task
                // needs no extra handling.
                super.onPostExecute(baseResult);
            }
        }

        public void updateProgress(Integer... progress) {
            if (!PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 7455, new Class[]{Integer[].class}).isSupported) {
                if (this.progressListener != null) {
                    // Runs on the main thread, as the AsyncTask progress hook does. Only the first
                    // value is passed on, since each publishProgress call here sends a single
                    // value.
                    this.progressListener.onResult(progress[0]);
                }

            }
        }

        public void setErrorCallback(ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
        }

        @Override
        public void onPostExecute(Object baseResult) {
            if (!PatchProxy.proxy(new Object[]{baseResult}, this, changeQuickRedirect, false, 7459, new Class[]{Object.class}).isSupported) {

                this.handleResult((BaseResult) baseResult);
            }
        }

        @Override
        public void onProgressUpdate(Object[] ints) {
            if (!PatchProxy.proxy(new Object[]{ints}, this, changeQuickRedirect, false, 7458, new Class[]{Object[].class}).isSupported) {
                // The cast holds because every publishProgress call in this class passes an
                // Integer[].
                this.updateProgress((Integer[]) ints);
            }

        }

        static {
            EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1L, TimeUnit.SECONDS, POOL_QUEUE, THREAD_FACTORY, REJECTION_HANDLER);
        }
    }

    /**
     * The codes are 201 for a bad response code or size, 202 for a connection exception, 203 for a
     * write failure and 204 for any other failure in the download flow.
     */
    public interface ErrorCallback {
        void onError(int errCode, String errMessage);
    }
}
