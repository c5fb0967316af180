/*
 * Decides how the hybrid WebView handles navigations and resource requests: links in the project
 * scheme or the qunarhy scheme go to SchemeDispatcher, and requests are answered from the offline
 * package held by HybridManager when it has them. While hasL is false, ReplaceURLStream rewrites
 * font URLs inside package CSS onto the page's host, adding a marker query parameter that names
 * the real host, and shouldInterceptRequest later reverses that marker to serve the font from the
 * package or the network. getFontUrl supplies the package's font list to both steps and caches it
 * per page URL in a static map shared by all instances.
 */
package com.lantalio.hy;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.lantalio.core.basectx.SchemeDispatcher;
import com.lantalio.hy.data.Constant;
import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.res.HybridManager;
import com.lantalio.hy.util.LogTool;
import com.lantalio.atom.browser.patch.plugin.photo.utils.HyMimeTypeUtils;
import com.lantalio.hy.util.QunarWebResourceResponse;
import com.lantalio.hy.util.UrlUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Filter的默认实现。<br>
 * 不同的项目可以自行实现IFilter来改变默认的操作
 * 
 */
public class DefaultFilter implements IFilter {
    private static final String TAG = "DefaultFilter";
    /**
     * 如果页面自己通过此scheme跳转，则自动适配项目的scheme
     */
    public static final String hyScheme = "qunarhy";
    /**
     * Query marker that carries a font's original host after ReplaceURLStream has moved that font
     * onto the page's host; its name without '=' is the parameter key read back in
     * shouldInterceptRequest.
     */
    public static final String crossDomainPrefix = "Hy_origin_host_domain=";
    /**
     * Global switch read on every request: when set, CSS rewriting and marker handling are
     * skipped, and package fonts get an Access-Control-Allow-Origin header instead.
     */
    public static boolean hasL = false;
    /**
     * Package font URLs keyed by the page URL (initUrl), held in a static HashMap that every
     * instance shares.
     */
    private static Map<String, List<String>> fontUrl = new HashMap<String, List<String>>();

    @Override
    public boolean shouldOverrideUrlLoading(View view, String url) {

        Uri uri = Uri.parse(url);
        // The project scheme matches ignoring case, qunarhy only exactly; a failed dispatch falls
        // through to false, so the WebView loads the URL itself.
        if (ProjectManager.getInstance().getScheme().equalsIgnoreCase(uri.getScheme())
                || hyScheme.equals(uri.getScheme())) {
            if (hyScheme.equals(uri.getScheme())) {
                url = url.replaceFirst(hyScheme, ProjectManager.getInstance().getScheme());
            }
            try {
                SchemeDispatcher.sendScheme(view.getContext(), url);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    @TargetApi(21)
    @Override
    public QunarWebResourceResponse shouldInterceptRequest(View view, String url, String initUrl) {
        LogTool.i(TAG, "interceptRequest url=" + url);
        // Returning null leaves the request to the WebView's own loading.
        if (!ProjectManager.getInstance().isResourceIntercept()) {
            return null;
        }
        boolean containCrossDomain = false;
        // 修改跨域的url
        if (!hasL && url.contains(crossDomainPrefix)
                && UrlUtils.getHostByUrl(url).equals(UrlUtils.getHostByUrl(initUrl))) {
            String oldDomainHost = UrlUtils.getQuery(url, crossDomainPrefix.replace("=", ""));
            if (isPackageFontHost(oldDomainHost, url, initUrl)) {
                url = url.replace(UrlUtils.getHostByUrl(initUrl), oldDomainHost);
                url = url.replace("&" + crossDomainPrefix + oldDomainHost, "");
                url = url.replace(crossDomainPrefix + oldDomainHost, "");
                // Drops the '?' that is left behind when the marker was the only parameter.
                if (url.endsWith("?")) {
                    url = url.replace("?", "");
                }
                LogTool.i(TAG, "font url replaced=" + url);
                containCrossDomain = true;
            }
        }
        // 非跨域替换且与页面不同域的字体请求，直接走native
        if (UrlUtils.isFont(url) && !containCrossDomain && !UrlUtils.getHostByUrl(url).equals(UrlUtils.getHostByUrl(initUrl))) {
            return null;
        }

        // Looks the URL up in the offline packages, where null means no local copy; the MIME type
        // is then recomputed from the URL.
        WebResourceResponse response = HybridManager.getInstance().getResByUrl(url);
        if (response != null) {
            response.setMimeType(HyMimeTypeUtils.obtainMimeType(url));
        }

        if (hasL && response != null && UrlUtils.isFont(url)) {// 字体允许任意来源跨域访问
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            response.setResponseHeaders(headers);
        }

        boolean isHybridUrl = false;

        // Constant.hasHost decides whether this is a hybrid-host URL; a parse failure just leaves
        // the flag false.
        try {
            if (Constant.hasHost(Uri.parse(url).getHost())) {
                isHybridUrl = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!hasL) {
            // Package CSS is rewritten as it is read so that its font URLs point at the page host;
            // when the package lacks the file, it is fetched synchronously with a 5 s connect
            // timeout and the network body is wrapped the same way, using the response's encoding.
            if (UrlUtils.urlSuffixed(url, ".css") && isHybridUrl) {// css文件单独处理，替换其中的字体url
                if (response != null) {
                    LogTool.i(TAG, "css replaced=" + url);
                    response.setData(new ReplaceURLStream(response.getData(), null, getFontUrl(url, initUrl), UrlUtils
                            .getHostByUrl(initUrl)));
                } else {
                    LogTool.i(TAG, "net css replaced=" + url);
                    OkHttpClient okHttpClient = new OkHttpClient();
                    okHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
                    Request request = new Request.Builder().url(url).build();
                    Response okResponse;
                    try {
                        okResponse = okHttpClient.newCall(request).execute();
                        ReplaceURLStream replaceURLStream = new ReplaceURLStream(okResponse.body().byteStream(), UrlUtils.getOkHttpEncoding(okResponse), getFontUrl(url, initUrl), UrlUtils.getHostByUrl(initUrl));
                        response = new WebResourceResponse(UrlUtils.getOkHttpContenttype(okResponse), UrlUtils.getOkHttpEncoding(okResponse), replaceURLStream);
                    } catch (IOException e) {
                        // After a network error the response stays null and the request falls back
                        // to the WebView.
                        LogTool.e(TAG, String.format("网络请求异常url=%s", url));
                    }
                }
            }
        }
        // A restored cross-domain font that is missing from the package is fetched here from its
        // real host, keeping that response's content type and encoding.
        if (!hasL && containCrossDomain && response == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
            Request request = new Request.Builder().url(url).build();
            Response okResponse;
            try {
                okResponse = okHttpClient.newCall(request).execute();                
                InputStream inputStream = okResponse.body().byteStream();
                response = new WebResourceResponse(UrlUtils.getOkHttpContenttype(okResponse), UrlUtils.getOkHttpEncoding(okResponse), inputStream);
            } catch (IOException e) {
                LogTool.e(TAG, String.format("网络请求异常url=%s", url), e);
            }

        }

        QunarWebResourceResponse qunarWebResourceResponse = null;
        if (response != null) {
            // The status-and-headers form is used only when hasL is set and the response has
            // headers, such as the CORS header added above for fonts.
            if (hasL && response.getResponseHeaders() != null) {
                qunarWebResourceResponse = new QunarWebResourceResponse(response.getMimeType(), response.getEncoding(),
                        200, "OK", response.getResponseHeaders(), response.getData());
            } else {
                qunarWebResourceResponse = new QunarWebResourceResponse(response.getMimeType(), response.getEncoding(),
                        response.getData());
            }
        }

        return qunarWebResourceResponse;
    }

    /**
     * An empty host yields false; otherwise the result is true only if host equals the host of
     * some font in the page's package list.
     */
    private boolean isPackageFontHost(String host, String url, String initUrl) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String font : getFontUrl(url, initUrl)) {
            if (host.equals(UrlUtils.getHostByUrl(font))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronous GET with a 5 s connect timeout that returns the body stream, or null after an
     * IOException.
     */
    public InputStream netGetStream(String url) {
        InputStream responseStream = null;
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(5, TimeUnit.SECONDS);
        Request request = new Request.Builder().url(url).build();
        try {
            responseStream = okHttpClient.newCall(request).execute().body().byteStream();
        } catch (IOException e) {
            LogTool.e("waimai", String.format("网络请求异常url=%s", url), e);
        }
        return responseStream;
    }

    // 获取页面所属离线包中的font集合(用于替换css中的font url)
    public List<String> getFontUrl(String url, String initUrl) {
        // A request for the page URL itself marks a fresh page load, so the cached list is dropped
        // and rebuilt from the current package.
        if (url.equals(initUrl)) {
            fontUrl.remove(initUrl);
        }
        List<String> ret;
        if (fontUrl.containsKey(initUrl)) {
            ret = fontUrl.get(initUrl);
        } else {
            // The package id comes from url and falls back to initUrl; if neither finds one, an
            // empty list is returned and nothing is cached, so the lookup runs again next time.
            String id = HybridManager.getInstance().getHybrididByUrl(url);
            if (TextUtils.isEmpty(id)) {
                id = HybridManager.getInstance().getHybrididByUrl(initUrl);
            }
            ret = new ArrayList<String>();
            if (!TextUtils.isEmpty(id)) {
                List<String> urls = HybridManager.getInstance().getUrlsByHyId(id);
                for (String tmp : urls) {
                    if (UrlUtils.isFont(tmp)) {
                        ret.add(tmp);
                    }
                }
                fontUrl.put(initUrl, ret);
            }
        }
        return ret;
    }

    /**
     * Stream that decodes the whole source on the first read (utf-8 unless an encoding is given),
     * rewrites package font URLs line by line, then serves the re-encoded bytes. Lines are
     * rejoined with a newline, so every line, the last included, ends with one.
     */
    public static class ReplaceURLStream extends InputStream {
        private InputStream originInputStream;
        private String encode = "utf-8";
        private boolean readFinished = false;
        private byte[] byteResult;
        private StringBuilder resultStr = new StringBuilder();
        private List<String> urls = new ArrayList<String>();
        private int index = 0;
        private String hostDomain;
        private List<String> noUsedForNotGC = new ArrayList<String>();

        public ReplaceURLStream(InputStream input, String encode, List<String> urls, String hostDomain) {
            this.originInputStream = input;
            if (!TextUtils.isEmpty(encode)) {
                this.encode = encode;
            }

            if (urls != null) {
                this.urls = urls;
            }
            this.hostDomain = hostDomain;
        }

        @Override
        public int available() throws IOException {
            return originInputStream.available();
        }

        @Override
        public void close() throws IOException {
            originInputStream.close();
        }

        @Override
        public int read() throws IOException {
            // readFinished is set even when reading failed, so a failure is not retried and every
            // later read throws.
            if (!readFinished) {
                readAllStream();
                readFinished = true;
            }
            if (byteResult == null) {
                throw new IOException("css stream could not be read");
            }
            // Masking with 0xff turns signed bytes into 0 to 255, so only the end of data yields
            // -1.
            return index < byteResult.length ? (int) byteResult[index++] & 0xff : -1;
        }

        private void readAllStream() {
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(originInputStream, encode));
                String strLine;
                while ((strLine = bufferedReader.readLine()) != null) {
                    noUsedForNotGC.add(strLine);
                    for (String url : urls) {
                        if (strLine.contains(url)) {
                            String newDomain = url.replace(url.split("\\/+")[1], hostDomain);
                            if (!newDomain.contains("?")) {
                                newDomain = newDomain + "?";
                            } else {
                                newDomain = newDomain + "&";
                            }
                            newDomain = newDomain + crossDomainPrefix + UrlUtils.getHostByUrl(url);
                            strLine = strLine.replace(url, newDomain);
                        }
                    }
                    resultStr.append(strLine).append("\n");
                }
                noUsedForNotGC = null;
                // Encoded with the same charset used for decoding, so the output bytes keep the
                // source encoding.
                byteResult = resultStr.toString().getBytes(encode);
            } catch (UnsupportedEncodingException e) {
                LogTool.e("input", "", e);
            } catch (IOException e) {
                LogTool.e("input", "", e);
            }
        }
    }
}
