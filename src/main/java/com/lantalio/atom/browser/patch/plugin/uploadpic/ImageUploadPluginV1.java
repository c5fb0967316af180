/*
 * Handles the "uploadImage.v1" call. It reads the image path, target URL, form fields and an
 * optional quality and maxPixel from the JSON request, can write a resized JPEG copy, and posts
 * the file as a multipart form through this instance's OkHttpClient. receiveJsMsg validates the
 * input and answers bad quality or maxPixel values with error 10002. checkImageSize picks the file
 * to send, and the request then runs asynchronously through enqueue. On success the raw response
 * text is returned under both rawdata and responseData, and onDestory clears the cache folder when
 * a resized copy was made.
 */
package com.lantalio.atom.browser.patch.plugin.uploadpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.patch.plugin.photo.utils.QWebUtil;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.hy.plugin.PluginAnnotation;
import com.lantalio.hy.util.HyWebSynCookieUtil;
import com.lantalio.react.utils.Storage;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Upload Image
 */
public class ImageUploadPluginV1 implements HyPlugin {
    /**
     * Media type given to the file part.
     */
    private static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("image/*");
    /**
     * One client per plugin instance; configureTimeouts resets its timeouts before each upload.
     */
    private final OkHttpClient client = new OkHttpClient();
    private Context context;
    /**
     * Assigned only when checkImageSize goes on to write a resized copy, so onDestory removes
     * nothing otherwise.
     */
    private File mCacheFile = null;
    public static final String DOMAIN = "vallalia.com";
    public ImageUploadPluginV1() { }

    @Override
    public void onCreate() { }

    /** Drops the compressed copies made for uploads. */
    @Override
    public void onDestory() {
        if (mCacheFile != null) QWebUtil.deleteDir(mCacheFile);
    }

    @Override
    @PluginAnnotation(name = "uploadImage.v1")
    public void receiveJsMsg(final JSResponse response, String shortName) {
        // Missing context data returns without any reply.
        ContextParam param = response.getContextParam();
        if (param == null || param.data == null) {
            return;
        }
        context = param.hyView.getContext();
        // -1 means no maxPixel was given, and checkImageSize then never resizes.
        int maxPixel = -1;
        HashMap<String, String> params = new HashMap<String, String>();

        String filePath, url, key, quality;
        // JPEG quality used when the request has no quality key.
        int compressQuality = 100;
        try {

            JSONObject object = new JSONObject(param.data);

            // localId is read only as a string; it is decoded and its hylocalresource: prefix is
            // removed.
            filePath = URLDecoder.decode(object.getString("localId"), "UTF-8");
            filePath = filePath.replace("hylocalresource:", "");
            url = URLDecoder.decode(object.getString("serverAddress"), "UTF-8");

            // Each serverParams entry becomes a text form field; a value that cannot be read is
            // logged and stored as null.
            if (object.containsKey("serverParams")) {
                JSONObject serverObj = object.getJSONObject("serverParams");
                for (Object object2 : serverObj.keySet()) {
                    String k = String.valueOf(object2), v = null;
                    try {
                        v = serverObj.getString(k);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put(k, v);
                }
            }

            if (object.containsKey("fileKey")) {
                key = object.getString("fileKey");
            } else {
                key = "file";
            }

            // quality may be a name, mapped by swithQuality, or an integer from 0 to 100 used as
            // is; for example 85 gives 85, while 120 or a boolean gives error 10002.
            if (object.containsKey("quality")) {
                Object o = object.get("quality");
                if (o instanceof String) {
                    quality = object.getString("quality");
                    compressQuality = swithQuality(quality);
                } else if (o instanceof Integer) {
                    compressQuality = (Integer) o;
                    if (compressQuality < 0 || compressQuality > 100) {
                        response.error(10002, "quality 参数异常", null);
                        return;
                    }
                } else {
                    response.error(10002, "quality 参数异常", null);
                    return;
                }
            }

            // maxPixel must be at least 1; for example, with 1000 any image whose longer side
            // exceeds 1000 is resized.
            if (object.containsKey("maxPixel")) {
                maxPixel = object.getInteger("maxPixel");
                if (maxPixel < 1) {
                    response.error(10002, "quality 参数异常", null);
                    return;
                }
            }
        } catch (Exception e) {
            // Any other parse failure, such as a missing localId, gives the generic error with
            // code 1.
            sendErrorMessage(response);
            return;
        }

        try {
            // The path is decoded again, so "%2520" ends up as a space; a malformed escape gets a
            // path error instead of the generic one.
            filePath = URLDecoder.decode(filePath, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            response.error(1, "图片路径异常！", null);
            return;
        }

        URL realUrl;
        try {
            realUrl = new URL(url);
        } catch (MalformedURLException e) {
            sendErrorMessage(response);
            return;
        }
        // Hosts outside DOMAIN and its subdomains are refused with a message of their own.
        if (!isDomainHost(realUrl.getHost())) {
            response.error(1, "非qunar域，不允许调用！", null);
        } else {
            // maxPixel is passed as the resize threshold and compressQuality as the JPEG quality.
            uploadFile(response, filePath, key, url, params, maxPixel, compressQuality);
        }
    }

    private void uploadFile(JSResponse response, String filePath, String fileKey, String url,
                            Map<String, String> param, int maxPixel, int quality) {
        // A null path only shows a toast, and no reply is sent.
        if (filePath == null) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
        } else {
            try {
                // The returned path is either the resized copy or the original file.
                String checkedImgPath = checkImageSize(filePath, maxPixel, quality);
                uploadFile(response, new File(checkedImgPath), fileKey, url, param);
            } catch (Exception e) {
                sendErrorMessage(response);
                Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the form with every field first and the file part last, adds the cookies for the
     * request URL, and enqueues the call, so the result arrives on an OkHttp callback thread.
     */
    private void uploadFile(final JSResponse jsResponse, final File file,
                            final String fileKeyName,
                            final String requestURL, final Map<String, String> param) {
        if (file == null || !file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
            sendErrorMessage(jsResponse);
            return;
        }
        // The timeouts are applied to the client before each call: 10 s to connect, 10 s to write
        // and 30 s to read.
        configureTimeouts();

        MultipartBuilder builder = new MultipartBuilder();
        builder.type(MultipartBuilder.FORM);
        if (param != null && param.size() > 0) {
            for (String key : param.keySet()) {
                builder.addFormDataPart(key, param.get(key));
            }
        }
        builder.addFormDataPart(fileKeyName, file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file));
        RequestBody requestBody = builder.build();


        // Cookies are looked up by the full request URL; only a null result leaves out the Cookie
        // header.
        String cookies = HyWebSynCookieUtil.getCookie(requestURL);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestURL);
        if (cookies != null) {
            requestBuilder.addHeader("Cookie", cookies);
        }
        requestBuilder.post(requestBody);
        requestBuilder.build();
        final Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network failures, timeouts included, reach the page as the generic error.
                sendErrorMessage(jsResponse);        
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Any 2xx status counts as success; the body is read once and stored unchanged
                // under both keys.
                if (response.isSuccessful()) {
                    JSONObject finalObj = new JSONObject();
                    String data = response.body().string();
                    finalObj.put("rawdata", data);
                    finalObj.put("responseData", data);
                    sendSuccessMessage(jsResponse, finalObj);
                } else {
                    sendErrorMessage(jsResponse);
                }
            }
        });
    }

    private void configureTimeouts() {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    /**
     * Accepts DOMAIN itself or any host ending in a dot plus DOMAIN; a null host, or a look-alike
     * without the dot, is refused.
     */
    private static boolean isDomainHost(String host) {
        return host != null && (host.equals(DOMAIN) || host.endsWith("." + DOMAIN));
    }

    private void sendErrorMessage(JSResponse res) {
        res.error(1, "上传图片失败！", null);
    }

    private void sendSuccessMessage(JSResponse res, JSONObject object) {
        res.success(object);
    }

    /**
     * Maps a name to a JPEG quality: high gives 90, middle 70 and low 50, and any other name also
     * gives 100.
     */
    private int swithQuality(String qualityType) {
        // 为空或 original 时使用原始质量 100
        int compressQuality = 100;
        if (!TextUtils.isEmpty(qualityType) && !qualityType.equals("original")) {
            if (qualityType.equals("high")) {
                compressQuality = 90;
            } else if (qualityType.equals("middle")) {
                compressQuality = 70;
            } else if (qualityType.equals("low")) {
                compressQuality = 50;
            }
        }
        return compressQuality;
    }

    /**
     * Resizes only when a threshold was given (not -1) and the longer side exceeds it. For
     * example, threshold 1000 with a 3000x2000 image writes a JPEG at the given quality into the
     * HyPhoto folder and returns its path, while a 900x600 image or threshold -1 returns the
     * original path. Any failure, including failing to create the folder, also returns the
     * original path.
     */
    private String checkImageSize(String imagePath, int imgSizeThres, int compressQuality) {
        File imageFile = new File(imagePath);
        Bitmap tmpBmp = null;
        FileOutputStream out = null;
        // The bounds are read even when no threshold was given.
        BitmapFactory.Options bmpinfo = QWebUtil.getImageSize(imagePath);
        int imageSize = Math.max(bmpinfo.outHeight, bmpinfo.outWidth);

        if (imgSizeThres != -1 && imageSize > imgSizeThres) {
            try {
                tmpBmp = QWebUtil.getThumbnail(imageFile, imgSizeThres);
                mCacheFile = new File(Storage.getFileDir(context), TEMP_DIR);
                File outFile = new File(mCacheFile, QWebUtil.hashKeyForDisk(imagePath) + ".jpg");
                if (!mCacheFile.exists()) {
                    if (!mCacheFile.mkdirs()) {
                        return imagePath;
                    }
                }
                out = new FileOutputStream(outFile);
                tmpBmp.compress(Bitmap.CompressFormat.JPEG, compressQuality, out);
                return outFile.getAbsolutePath();
            } catch (Exception e) {
                return imagePath;
            } finally {
                // Closing the stream and recycling the bitmap happen after the return value is
                // fixed, on every path.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) { }
                if (tmpBmp != null) {
                    tmpBmp.recycle();
                    tmpBmp = null;
                }
            }
        } else {
            return imagePath;
        }
    }

    /**
     * Cache folder name; onDestory removes it through mCacheFile.
     */
    public static final String TEMP_DIR = "HyPhoto";
}
