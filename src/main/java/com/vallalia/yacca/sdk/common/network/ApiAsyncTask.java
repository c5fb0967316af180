/*
 * Runs one API request off the main thread and reports the outcome on the main thread through an
 * ApiRequestListener. doInBackground checks connectivity, picks a proxy from the network type and
 * APN, builds the request for the action index with ApiRequestFactory, executes it, unzips the
 * body if needed and hands it to ApiResponseFactory.parse. It returns either the parsed object or
 * an Integer code (an HTTP status, ERROR_TIMEOUT or ERROR_BUSINESS). onPostExecute routes that
 * result to onSuccess or onError and then drops every reference, so each instance serves one
 * execution.
 */
package com.vallalia.yacca.sdk.common.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.vallalia.yacca.sdk.utils.EqualUtils;
import com.vallalia.yacca.sdk.utils.RLog;
import com.vallalia.yacca.sdk.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {

    /**
     * These codes lie above the standard HTTP status range, so listeners can tell local failures
     * from server statuses: 600 for no network or a failed request, 610 for an empty or
     * unparseable result.
     */
    public static final int ERROR_TIMEOUT = 600;
    public static final int ERROR_BUSINESS = 610;

    private int  mRequestAction;
    private Context  mContext;
    private Object mParameter;
    private ApiRequestListener mHandler;
    /**
     * Kept in a field so the finally block can shut down its connection manager whichever path the
     * request took.
     */
    private HttpClient mClient;

    public ApiAsyncTask(Context context, int action, ApiRequestListener handler, Object parameter) {
        super();
        mContext = context;
        mRequestAction = action;
        mHandler = handler;
        mParameter = parameter;
    }

    @Override
    protected Object doInBackground(Void... params) {
        // check the network and responseCode of request,
        if (!Utils.isNetworkAvailable(mContext)) {
            // Auto-boxed to Integer; onPostExecute treats any Integer result as an error code
            // unless it equals 200.
            return ERROR_TIMEOUT;
        }

        String host = null;
        int port = -1;
        // On Wi-Fi the non-mobile proxy settings are read, and a host equal to the system default
        // proxy is dropped; on a mobile network the mobile proxy is used.
        if (isWifi()) {
            host = YHttpClient.getProxyHost(mContext, false);
            port = YHttpClient.getProxyPort(mContext, false);
            if (EqualUtils.equalsIgnoreCase(host, android.net.Proxy.getDefaultHost())) {
                host = null;
            }
        } else {
            host = YHttpClient.getProxyHost(mContext, true);
            port = YHttpClient.getProxyPort(mContext, true);
        }

        String apn = YHttpClient.getApnName(mContext);
        // For these two APN names the proxy host is cleared, so the request goes direct.
        if (EqualUtils.equalsIgnoreCase("#777", apn) || EqualUtils.equalsIgnoreCase("ctwap", apn)) {
            host = null;
        }

        // The action value doubles as an index into API_URLS, so it must lie within that array's
        // bounds.
        String requestUrl = YaccaAPI.API_URLS[mRequestAction];
        Object requestEntity = null;
        try {
            requestEntity = ApiRequestFactory.getRequestEntity(mContext, mRequestAction, mParameter);
        } catch (UnsupportedEncodingException e) {
            RLog.E.p("OPPS...This device not support UTF8 encoding.[should not happened]");
            return ERROR_BUSINESS;
        }

        HttpUriRequest request = null;
        try {
            mClient = YHttpClient.getHttpClient(host, port);

            request = ApiRequestFactory.getRequest(requestUrl, mRequestAction, requestEntity);
            HttpResponse response = mClient.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();
            // Any non-200 status is returned as the result; for example, a 404 reaches onError as
            // 404.
            if (HttpStatus.SC_OK != statusCode) {
                RLog.E.p("requestUrl " + requestUrl
                        + " statusCode: " + statusCode);

                return statusCode;
            }

            String contentEncoding;
            Header contentEncodingHeader = response.getEntity().getContentEncoding();
            if (null == contentEncodingHeader) {
                contentEncoding = "";
            } else {
                contentEncoding = contentEncodingHeader.getValue();
            }
            // Compared case-insensitively, so "GZIP" or "x-gzip" both trigger decompression; a
            // missing header becomes an empty string and the body is read as is.
            final boolean needUnzip = "gzip".equalsIgnoreCase(contentEncoding)
                    || "x-gzip".equalsIgnoreCase(contentEncoding);

            InputStream content;
            if (needUnzip) {
                content = new GZIPInputStream(response.getEntity().getContent());
            } else {
                content = response.getEntity().getContent();
            }


            ApiResponse apiResp = new ApiResponse(mRequestAction, statusCode);
            apiResp.charset = EntityUtils.getContentCharSet(response.getEntity());
            apiResp.content = content;

            // parse closes the stream; a null result is turned into ERROR_BUSINESS, so
            // onPostExecute never sees null from this path.
            Object result = ApiResponseFactory.parse(mContext, apiResp);
            return (null == result) ? ERROR_BUSINESS : result;
        } catch (IOException e) {
            return ERROR_TIMEOUT;
        } catch (Exception e) {
            RLog.E.p("encounter the other exception", e);
            return ERROR_TIMEOUT;
        } finally {
            if (null != request) {
                request.abort();
            }
            if (null != mClient) {
                mClient.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            // Both fields are null after deallloc, so a second delivery or a missing listener does
            // nothing.
            if (null == mHandler || null == mContext) {
                return;
            }

            // Results for a finishing Activity are discarded without calling the listener.
            if (mContext instanceof Activity &&
                    ((Activity) mContext).isFinishing()) {
                return;
            }

            if (null == result) {
                mHandler.onError(mRequestAction, ERROR_BUSINESS);

                return;
            }

            // An Integer is treated as an error code unless handleCommonError accepts it; only 200
            // is accepted, in which case the Integer itself is passed to onSuccess.
            if (result instanceof Integer) {
                if (!handleCommonError(((Integer) result).intValue())) {
                    mHandler.onError(mRequestAction, ((Integer) result).intValue());

                    return;
                }
            }

            mHandler.onSuccess(mRequestAction, result);
        } finally {
            // Runs on every exit path, so the task holds no Context or listener after delivery.
            deallloc();
        }
    }

    private void deallloc() {
        mClient = null;
        mHandler = null;
        mParameter = null;
        mContext = null;
    }

    private boolean handleCommonError(int code) {
        boolean handled = false;

//        check common error
        switch (code) {
            case HttpStatus.SC_OK:
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }


    @SuppressLint("NewApi")
    public void executeByVersion() {
        // From Honeycomb on, execute runs tasks one at a time on a shared serial executor, so the
        // thread pool executor is named explicitly to let requests run concurrently.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            execute();
        } else {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Returns true only when an active network exists and its type is Wi-Fi; with no active
     * network it returns false, so the mobile proxy branch is taken.
     */
    public boolean isWifi(){
        boolean result = false;
        ConnectivityManager conMan = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            int net = activeNetInfo.getType();
            if (net == ConnectivityManager.TYPE_WIFI) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Both callbacks are called on the main thread from onPostExecute, each with the action index
     * passed to the constructor.
     */
    public interface ApiRequestListener {
        void onSuccess(int requestedAction, Object result);
        void onError(int requestedAction, int errorCode);
    }

}
