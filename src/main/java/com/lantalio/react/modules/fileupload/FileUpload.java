/*
 * Uploads a local file to a server as a multipart form POST through OkHttp and reports the outcome
 * to React Native callbacks. upload validates the ReadableMap options, URL-decodes the server
 * address and rejects hosts outside DOMAIN. It then copies the request into instance fields,
 * because the storage-permission request may complete later in onRequestPermissionsResult;
 * requestUpload replays those fields into uploadFile. Files whose type starts with "image" are
 * first scaled, rotated and re-encoded as JPEG in a temp directory, then posted with extra form
 * fields and a cookie from the configured YRNCookieManagerHandler. Failures reach the fail
 * callback as a numeric code built by ErrorMessageFactory, and success passes the raw response
 * body.
 */
package com.lantalio.react.modules.fileupload;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import androidx.core.content.PermissionChecker;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.modules.permissions.QRequestCodeConstant;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.base.YRNCookieManagerHandler;
import com.lantalio.react.exp.ErrorMessageFactory;
import com.lantalio.react.utils.QBitmapUtil;
import com.lantalio.react.utils.Storage;
import com.cyvabex.core.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUpload implements PermissionListener {

    /**
     * Subdirectory under Storage.getFileDir that receives re-encoded images.
     */
    public static final String TEMP_DIR = "RnPhoto";
    /**
     * A request host must equal this value or end with "." followed by it.
     */
    public static final String DOMAIN = "travelsite.example";

    private String file;
    private String fileType;
    private String fileKey;
    private int quality;
    private int maxWidth;
    private int maxHeight;
    private int maxPixel;
    private String requestURL;

    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Stays -1 until a permission request is made, then holds that request's code so
     * onRequestPermissionsResult can recognise its own result.
     */
    private int requestCode = -1;
    private ReactApplicationContext mReactContext;
    private Map<String, String> param;
    private Callback successCallBack;
    private Callback failCallBack;
    /**
     * Each FileUpload builds its own client.
     */
    private final OkHttpClient client;

    {
        // Connects and writes time out after 10 seconds; reads time out after 30 seconds.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)//写的超时时间
                .readTimeout(30, TimeUnit.SECONDS)//读的超时时间
                .build();
    }
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        boolean haveResult = false;
        if (this.requestCode == requestCode) {
            haveResult = true;
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                requestUpload();
            } else {
                onFailed(failCallBack, 10005, "获取权限失败!", null);
            }
        }

        return haveResult;
    }

    /**
     * Replays the fields saved by upload, so the same code runs whether permission was already
     * held or was granted later.
     */
    private void requestUpload() {
        uploadFile(successCallBack, failCallBack, file, fileType, fileKey, requestURL, param, maxWidth, maxHeight, quality);
    }

    public FileUpload(ReactApplicationContext reactContext) {
        this.mReactContext = reactContext;
    }

    private void onSucess(Callback successCallBack, String result) {
        if (successCallBack != null) {
            successCallBack.invoke(result);
        }
    }


    /**
     * @param code 错误码类型
     * @param msg  提示给开发的信息
     */
    private void onFailed(Callback failCallBack, int code, String msg, String errDetail) {
        if (failCallBack != null) {
            // With a non-empty errDetail the text becomes "msg: m, errDetail: timeout" for msg m
            // and detail timeout; otherwise msg is sent alone.
            failCallBack.invoke(ErrorMessageFactory.create(code, !TextUtils.isEmpty(errDetail) ? String.format(Locale.US, "msg: %s, errDetail: %s", msg, errDetail) : msg));
        }
    }

    /**
     * requestFile is used as the file type only when params has no fileType key. quality defaults
     * to 100, and maxWidth/maxHeight stay -1 when not given.
     */
    public void upload(String requestFile, String uri, ReadableMap params, Callback successCallBack, Callback failCallBack) {
        String fileType = null;
        // Image url
        String realFilePath;
        int quality = 100;
        int maxWidth = -1;
        int maxHeight = -1;
        //Request url
        String requestURL;
        //Extra params
        Map<String, String> param = new HashMap<String, String>();
        //Os param key
        String fileKey = "file";

        // A null params map or an empty uri fails with 10003 before anything else is read.
        if (params == null || TextUtils.isEmpty(uri)) {
            onFailed(failCallBack, 10003, "params can't be null!", null);
            return;
        }

        if (!params.hasKey("fileType") && TextUtils.isEmpty(requestFile)) {
            onFailed(failCallBack, 10003, "params-fileType can't be null!", null);
            return;
        }

        if (params.hasKey("fileType")) {
            fileType = params.getString("fileType");
        }else{
            fileType = requestFile;
        }

        // Resolves the uri to a filesystem path; a null result is reported later by uploadFile as
        // 10005.
        realFilePath = QBitmapUtil.getRealFilePath(mReactContext, uri);

        try {

            if (TextUtils.isEmpty(uri)) {
                onFailed(failCallBack, 10003, "uri can't be null!", null);
                return;
            }
            if (!params.hasKey("serverAddress")) {
                onFailed(failCallBack, 10003, "server address can't be null!", null);
                return;
            }

            // The address is percent-decoded as UTF-8 before parsing, so an encoded value such as
            // %2F arrives as /.
            requestURL = URLDecoder.decode(params.getString("serverAddress"),"UTF-8");

            if (params.hasKey("serverParams")) {
                ReadableMap extraMap = params.getMap("serverParams");
                ReadableMapKeySetIterator keyIterator = extraMap.keySetIterator();
                // Every serverParams value is read with getString; a non-string value throws and
                // is reported through the catch below as 10011.
                while (keyIterator.hasNextKey()) {
                    String key = String.valueOf(keyIterator.nextKey());
                    param.put(key, extraMap.getString(key));
                }
            }

            if (params.hasKey("fileKey")) {
                fileKey = params.getString("fileKey");
            }

            if (params.hasKey("quality")) {
                // quality must be a Number from 0 to 100 inclusive; for example, 101 or -1 fails
                // with 10002, and a string fails with its own 10002 message.
                if (params.getType("quality") == ReadableType.Number) {
                    quality = params.getInt("quality");
                    if (quality < 0 || quality > 100) {
                        onFailed(failCallBack, 10002, "quality参数只能在1-100之间!", null);
                        return;
                    }
                } else {
                    onFailed(failCallBack, 10002, "quality只能为int!", null);
                    return;
                }
            }
            if (params.hasKey("maxWidth")) {
                // maxWidth and maxHeight, when present, must each be at least 1.
                maxWidth = params.getInt("maxWidth");
                if (maxWidth < 1) {
                    onFailed(failCallBack, 10002, "maxWidt不能小于1!", null);
                    return;
                }
            }
            if (params.hasKey("maxHeight")) {
                maxHeight = params.getInt("maxHeight");
                if (maxHeight < 1) {
                    onFailed(failCallBack, 10002, "maxHeight不能小于1!", null);
                    return;
                }
            }

        } catch (Exception e) {
            // Any exception while reading options, such as a wrong value type or a decoding error,
            // ends the upload with 10011 and the exception message.
            onFailed(failCallBack, 10011, "native发生异常!", e.getMessage());
            return;
        }

        URL url;
        try {
            // A malformed address fails with 10011 before the host check.
            url = new URL(requestURL);
        } catch (MalformedURLException e) {
            onFailed(failCallBack, 10011, "url地址错误!", e.getMessage());
            return;
        }

        // only the domain itself or its subdomains may receive the upload and cookies
        String host = url.getHost();
        // For example, "a." followed by DOMAIN passes, but a host that merely ends with DOMAIN
        // without the dot (xDOMAIN) fails, because the dot is part of the suffix.
        if (!host.equals(DOMAIN) && !host.endsWith("." + DOMAIN)) {
            onFailed(failCallBack, 10011, "非travelsite域，不允许调用!", null);
            return;
        }

        // Saved only after every check passes, because the permission-result path reads these
        // fields instead of local variables.
        this.successCallBack = successCallBack;
        this.failCallBack = failCallBack;
        this.file = realFilePath;
        this.fileType = fileType;
        this.fileKey = fileKey;
        this.requestURL = requestURL;
        this.param = param;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxPixel = maxPixel;
        this.quality = quality;

        // Uploads immediately only when both read and write storage permissions are already
        // granted.
        if (PermissionChecker.checkSelfPermission(mReactContext, PERMISSION_READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(mReactContext, PERMISSION_WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            requestUpload();
        } else {
            try {
                String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                // A fresh code per request, stored so that results for other requests are ignored.
                requestCode = QRequestCodeConstant.getRequestCodeAndAdd();
                // The current activity is cast to PermissionAwareActivity; a cast failure or a
                // missing activity throws, which is reported as 10011.
                getPermissionAwareActvity().requestPermissions(permissions, requestCode, this);
            } catch (Exception e) {
                Timber.e(e);
                onFailed(failCallBack, 10011, "获取权限发生错误!", e.getMessage());
            }
        }
    }

    /**
     * A null path shows a toast and fails with 10005. For image types, the processed file replaces
     * the original before the network step.
     */
    private void uploadFile(Callback successCallBack, Callback failCallBack, String filePath, String fileType, String fileKey, String requestURL, Map<String, String> param, int maxWidth, int maxHeight, int quality) {
        //最后要上传的文件
        if (filePath == null) {
            Toast.makeText(mReactContext, "文件不存在", Toast.LENGTH_LONG).show();
            onFailed(failCallBack, 10005, "文件不存在!", null);
        } else {
            File outFile = new File(filePath);

            // A type such as "image/jpeg" goes through processPicture; any other type is sent
            // unchanged.
            if (fileType.startsWith("image")) {
                try {
                    String deal = processPicture(filePath, maxHeight, maxWidth, quality);
                    outFile = new File(deal);
                } catch (Exception e) {
                    // Failures here report 10011 and show a toast, and no request is sent.
                    onFailed(failCallBack, 10011, "文件处理后不存在!", e.getMessage());
                    Toast.makeText(mReactContext, "文件不存在", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            uploadFile(successCallBack, failCallBack, outFile, fileKey, requestURL, param);
        }
    }

    private void uploadFile(final Callback successCallBack, final Callback failCallBack, File file, String fileKey, String requestURL, Map<String, String> param) {
        // Checked again here because this overload receives the final file, which may be the
        // processed copy.
        if (file == null || !file.exists()) {
            Toast.makeText(mReactContext, "文件不存在", Toast.LENGTH_LONG).show();
            onFailed(failCallBack, 10005, "文件不存在!", null);
            return;
        }

        // 构建请求体
        MultipartBody.Builder multipart = new MultipartBody.Builder("AaB03x").setType(MultipartBody.FORM);
        //添加请求参数
        if (param != null && param.size() > 0) {
            // Each extra parameter becomes a plain form field, and null values are sent as empty
            // strings.
            for (String key : param.keySet()) {
                multipart.addFormDataPart(key, param.get(key) == null ? "" : param.get(key));
            }
        }
        //将文件转为RequestBody类型并添加
        multipart.addFormDataPart(fileKey,
                file.getName(),
                RequestBody.create(MediaType.parse(fileType), file)
        );
        RequestBody requestBody = multipart.build();
        // Without a configured cookie handler, the upload stops with 10011 and no request is sent.
        YRNCookieManagerHandler cookieManagerHandler = QRNRuntime.getInstance().getQRNConfigure().getCookieManagerHandler();
        if (cookieManagerHandler == null ) {
            onFailed(failCallBack, 10011, "请实现YRNCookieManagerHandler接口并在QRNConfigure中配置!", null);
            return;
        }

        // The cookie is looked up for this exact URL and attached only when one exists; the host
        // check in upload limits which hosts receive it.
        String cookie = cookieManagerHandler.getCookie(requestURL);
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestURL);
        if (cookie != null) {
            requestBuilder.addHeader("Cookie", cookie);
        }
        requestBuilder.post(requestBody);
        requestBuilder.build();

        Request request = requestBuilder.build();

        // enqueue runs the request asynchronously, so the success and fail callbacks are invoked
        // from OkHttp's background thread, not the caller's thread.
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout or other I/O failures report 10009 with the exception
                // message.
                onFailed(failCallBack, 10009, "网络请求失败!", e.getMessage());
                return;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a 2xx response, the whole body is read as a string and passed unchanged to
                // the success callback.
                if (response.isSuccessful()) {

                    JSONObject rspResult = new JSONObject();
                    String realResponse = response.body().string();

                    onSucess(successCallBack, realResponse);

                } else {
                    // For a non-2xx response, the detail carries the status, for example "code is
                    // 500 and message is Internal Server Error".
                    onFailed(failCallBack, 10009, "网络请求失败!", String.format(Locale.US, "code is %s and message is %s", response.code(), response.message()));
                    response.close();
                }
            }
        });

    }

    /**
     * 切换压缩级别
     */
    private int swithQuality(String quality) {
        // Maps a quality label to a JPEG level: empty or "original" gives 100, "high" 90, "middle"
        // 70, "low" 50, and any other label 100.
        int compressQuality = 100;
        if (TextUtils.isEmpty(quality) || quality.equals("original")) {
            compressQuality = 100;
        } else if (quality.equals("high")) {
            compressQuality = 90;
        } else if (quality.equals("middle")) {
            compressQuality = 70;
        } else if (quality.equals("low")) {
            compressQuality = 50;
        }
        return compressQuality;
    }

    /**
     * Returns the path of the re-encoded JPEG, or the input path when any step throws or the
     * directory cannot be created; empty input returns null.
     */
    private String processPicture(String inputPath, int maxHeight, int maxWidth, int quality) {
        if (TextUtils.isEmpty(inputPath)) {
            inputPath = null;
        } else {
            Bitmap bitmap = null;
            Bitmap newBitmap = null;
            FileOutputStream fileOutputStream = null;
            try {
                // Scales the image to fit within the given bounds.
                bitmap = QBitmapUtil.scaleImage(inputPath, maxWidth, maxHeight);
                File dir = new File(Storage.getFileDir(mReactContext), TEMP_DIR);
                // The name comes from hashKeyForDisk of the source path, so uploading the same
                // source again overwrites the same temp file.
                File file = new File(dir, QBitmapUtil.hashKeyForDisk(inputPath) + ".jpg");
                if (dir.exists() || dir.mkdirs()) {
                    fileOutputStream = new FileOutputStream(file);
                    // Rotates by the degree read from the source picture, then writes a JPEG at
                    // the requested quality.
                    newBitmap = QBitmapUtil.rotateBitmap(bitmap, QBitmapUtil.readPictureDegree(inputPath));
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                    // The returned path switches to the new file only after compress has run
                    // without throwing.
                    inputPath = file.getAbsolutePath();
                }
            } catch (Exception e) {
                // fall back to the original file
            } finally {
                // Runs on every path: it closes the stream and recycles both bitmaps, and any
                // close error is ignored.
                if (null != fileOutputStream) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (null != bitmap) {
                    bitmap.recycle();
                }
                if (null != newBitmap) {
                    newBitmap.recycle();
                }
            }
        }

        return inputPath;
    }

    private PermissionAwareActivity getPermissionAwareActvity() {
        // Throws if the current activity does not implement PermissionAwareActivity; upload
        // catches this.
        return ((PermissionAwareActivity) mReactContext.getCurrentActivity());
    }
}
