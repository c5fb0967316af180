/*
 * Parses thumbnail options from a JS call, starts image selection through the plugin, and turns
 * the camera or album activity result into a JS success or error reply. The constructor validates
 * the options and calls plugin.chooseImage only when they are valid, passing itself so it receives
 * the result. onActivityResult builds localIds, plus thumbnails when requested, each prefixed with
 * hylocalresource:. It then posts its own unregistration to the plugin's handler. The camera
 * branch reads the plugin's shared mCapturePath and appends to its shared selectedList.
 */
package com.lantalio.atom.browser.patch.plugin.photo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.patch.plugin.photo.utils.MediaScannerClient;
import com.lantalio.hy.context.HyStatusListener;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.JSResponse;
import com.lantalio.tools.log.QLog;

import java.util.ArrayList;

class MyPhotoPluginStatusListener implements HyStatusListener {

    private final PhotoPlugin plugin;
    JSResponse jsRes = null;
    /**
     * Set whenever the call data has a thumbnail key, so every successful reply then also carries
     * a thumbnails array.
     */
    private boolean hasThumbnail = false;
    /**
     * -1 means no maxPixel was given; the value is passed unchanged to getThumbnailImagePath.
     */
    private int maxPixel = -1;
    /**
     * Thumbnail quality from 0 to 100; stays 100 when thumbnail or quality is absent.
     */
    private int quality = 100;

    public MyPhotoPluginStatusListener(PhotoPlugin plugin, JSResponse jsRes) {
        super();
        this.plugin = plugin;
        this.jsRes = jsRes;
        try {
            ContextParam contextParam = jsRes.getContextParam();
            JSONObject data = contextParam.data;
            // An empty thumbnail object still turns thumbnails on, using the default maxPixel and
            // quality.
            if (data.containsKey("thumbnail")) {
                hasThumbnail = true;
                JSONObject thumbnail = data.getJSONObject("thumbnail");
                if (thumbnail.containsKey("maxPixel")) {
                    maxPixel = thumbnail.getInteger("maxPixel");
                }
                if (thumbnail.containsKey("quality")) {
                    // quality may be a level name mapped by parseQuality or an integer from 0 to
                    // 100; any other type is rejected with 10002.
                    Object quality = thumbnail.get("quality");
                    if (quality instanceof String) {
                        this.quality = parseQuality((String) quality);
                    }
                    else if (quality instanceof Integer) {
                        this.quality = (Integer) quality;
                        // An out-of-range integer such as 120 fails with 10002, and the return
                        // means chooseImage is never called.
                        if (this.quality < 0 || this.quality > 100) {
                            jsRes.error(10002, "quality 参数异常", null);
                            return;
                        }
                    }
                    else {
                        jsRes.error(10002, "quality 参数异常", null);
                        return;
                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure while reading the options, including missing data, is reported as 10002
            // and stops before choosing.
            e.printStackTrace();
            jsRes.error(10002, "参数异常", null);
            return;
        }
        // Reached only when the options are valid.
        plugin.chooseImage(jsRes, this);
    }

    @Override
    public void onBeforeShow() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onBeforeHide() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == QPhotoConstent.REQUEST_CODE_OPEN_CAMERA) {// 拍照
            if (resultCode == Activity.RESULT_OK) {
                // A null mCapturePath is reported as camera failure 20503.
                if (plugin.mCapturePath != null) {
                    String path = plugin.mCapturePath.getPath();

                    // 扫描拍摄的图片，刷新媒体库
                    if (plugin.context != null) {
                        new MediaScannerClient(plugin.context, plugin.mCapturePath
                                .getPath(), "image/jpeg");
                    }
                    JSONObject callback = new JSONObject();
                    // The photo is appended to the plugin's shared selectedList, so the reply
                    // lists every path held there, not only this capture.
                    plugin.selectedList.add(path);
                    JSONArray localIds = new JSONArray();
                    JSONArray localThumbailIds = null;
                    if (hasThumbnail) {
                        localThumbailIds = new JSONArray();
                    }
                    for (String image : plugin.selectedList) {
                        localIds.add("hylocalresource:" + image);
                        if (hasThumbnail) {
                            // path is reused here; if no thumbnail is produced, the original image
                            // path is sent in its place.
                            path = plugin.getThumbnailImagePath(jsRes.getContextParam().hyView.getContext(), image,
                                    maxPixel, quality);
                            localThumbailIds.add("hylocalresource:" + (path != null ? path : image));
                        }
                    }
                    try {
                        callback.put("localIds", localIds);
                        if (hasThumbnail) {
                            callback.put("thumbnails", localThumbailIds);
                        }
                        jsRes.success(callback);
                    }
                    catch (JSONException e) {
                        jsRes.error(20503, "相机拍照返回失败", null);
                        QLog.e(e);
                    }
                }
                else {
                    jsRes.error(20503, "相机拍照失败！", null);
                }

            }
            else {
                jsRes.error(20501, "用户取消！", null);
            }
        }
        else if (requestCode == QPhotoConstent.REQUEST_CODE_OPEN_PHOTO_ALBUM) {// 多张相册选择
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> mSelectedList = intent.getStringArrayListExtra("selectedList");
                // A null or empty list is treated as album failure 20512, the same code used when
                // building the reply fails.
                if (mSelectedList != null && mSelectedList.size() > 0) {
                    JSONObject callback = new JSONObject();
                    JSONArray localThumbailIds = null;
                    if (hasThumbnail) {
                        localThumbailIds = new JSONArray();
                    }
                    JSONArray localIds = new JSONArray();
                    // Each image adds one localIds entry and, with thumbnails on, one thumbnails
                    // entry at the same index; two images give two of each.
                    for (String image : mSelectedList) {
                        localIds.add("hylocalresource:" + image);
                        if (hasThumbnail) {
                            String path = plugin.getThumbnailImagePath(jsRes.getContextParam().hyView.getContext(),
                                    image, maxPixel, quality);
                            localThumbailIds.add("hylocalresource:" + (path != null ? path : image));
                        }
                    }
                    try {
                        callback.put("localIds", localIds);
                        if (hasThumbnail) {
                            callback.put("thumbnails", localThumbailIds);
                        }
                        jsRes.success(callback);
                    }
                    catch (JSONException e) {
                        jsRes.error(20512, "选择相册图片失败！", null);
                        QLog.e(e);
                    }
                }
                else {
                    jsRes.error(20512, "选择相册图片失败！", null);
                }
            }
            else {
                jsRes.error(20501, "用户取消！", null);
            }

        }
        // Posted to plugin.handler for every request code, including ones this method does not
        // answer, so any result ends this listener's registration.
        plugin.handler.post(new Runnable() {
            @Override
            public void run() {
                // Unregister this listener.
                jsRes.getContextParam().hyView.getIBaseContext().unregisterActivityStatusListener
                        (MyPhotoPluginStatusListener.this);
            }
        });
    }

    /**
     * Maps original to 100, high to 90, middle to 70 and low to 50; an empty or unknown name falls
     * back to 100 rather than raising an error.
     */
    private int parseQuality(String quality) {
        if (!TextUtils.isEmpty(quality)) {
            if (quality.equals("original")) {
                return 100;
            }
            else if (quality.equals("high")) {
                return 90;
            }
            else if (quality.equals("middle")) {
                return 70;
            }
            else if (quality.equals("low")) {
                return 50;
            }
        }
        return 100;
    }

}
