/*
 * Bridges image picking and uploading for React Native under the plugin name "Image", replying to
 * the caller through the callbackId and Callback of each request. Images come from the album
 * (AlbumCore), the camera (CameraStartManager) or ImagePicker. Picked paths either go straight
 * back to the caller or into uploadImage. uploadImage and uploadImages copy the image to a temp
 * file, compress it on an IO thread and take the result on the main thread. They then hand the
 * file to ImageUploadConsumer or FileUploadConsumer, whose callbacks upload it and send the final
 * success or failure back through this plugin.
 */
package com.preference.driver.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.preference.driver.data.response.ImageForCRNResult;
import com.preference.driver.utils.FileUtil2;

import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.business.crn.module.NativeImagePickerModule;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.CameraStartManager;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumCutConfig;
import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.core.CameraFilterCallback;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.picupload.ImagePicker;
import ctrip.business.pic.picupload.ImagePickerCallback;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: react-native插件类
 */

public class CRNImagePlugin extends BaseBridgePlugin {
    /**
     * Log tag for the exception paths that go through LogUtil.
     */
    private static final String tag = "CRNImagePlugin";

    // 供同包的上传回调访问私有方法
    static List<ImageForCRNResult> accessUploadedImgInfos(CRNImagePlugin plugin, String localPath, String remoteUrl) {
        // Builds the one-entry result list that ImageUploadCallback sends back when
        // returnImageInfo is set.
        return plugin.uploadedImgInfos(localPath, remoteUrl);
    }

    @Override
    public String getPluginName() {
        return "Image";
    }

    private void ctripAlbum(Activity activity, final int maxCount, boolean showTakePhoto, boolean goCamera, boolean isCut) {
        // goCamera wins over every other flag: when true, showTakePhoto, maxCount and isCut are
        // ignored and only the camera opens.
        if (goCamera) {
            AlbumFilterConfig config = new AlbumFilterConfig();
            config.setBizType("sijiduan");
            CameraStartManager.start(activity, config, new CameraFilterCallback() {
                @Override
                public void onResult(TakePhotoResultInfo info) {
                    super.onResult(info);
                }
            });
        } else {
            AlbumConfig albumConfig = new AlbumConfig();
            albumConfig.setBUChannel("sijiduan");
            // hideTakePhoto takes the negation, so showTakePhoto true keeps the take-photo entry
            // in the album.
            albumConfig.showViewMode(AlbumConfig.ViewMode.IMG)
                    .hideTakePhoto(!showTakePhoto)
                    .setMaxCount(maxCount);
            // Cropping is added only when isCut is set, and then always with a fixed 1:1 ratio.
            if (isCut) {
                AlbumCutConfig cutConfig = new AlbumCutConfig();
                cutConfig.setScaleType(AlbumCutConfig.SCALE_TYPE.RATIO_1_1);
                albumConfig.setCutConfig(cutConfig);
            }
            AlbumCore albumCore = AlbumCore.create(albumConfig);
            albumCore.start(activity, new AlbumSelectedCallback() {
                @Override
                public void imageFilterSelected(ImagePickerImageInfo imageFilterInfo, ImagePickerImageInfo imagePickerImageInfo) {

                }

                @Override
                public void imageSelected(ArrayList<ImagePickerImageInfo> imagePickerImageInfoList) {

                }

                @Override
                public void imageSelectedCancel() {

                }

                @Override
                public void videoSelected(VideoInfo videoInfo) {

                }

                @Override
                public void videoSelectedRecord() {

                }

                @Override
                public void videoSelectedCancel() {

                }
            });
        }
    }

    /**
     * 选择照片并且在返回的数据中添加本地路径信息
     */
    @CRNPluginMethod("selectAndCutAvatarImage")
    public void selectAndCutAvatarImage(Activity activity, final String callbackId, ReadableMap options, final Callback callback) {
        // Any exception thrown while building or opening the picker is logged and reported
        // through the failure callback.
        try {
            // Defaults to true, so null options or a missing key still open the picker with the
            // camera entry shown.
            boolean showCamera = true;
            if (options != null && options.hasKey("isShowCamera")) {
                showCamera = options.getBoolean("isShowCamera");
            }
            ImagePicker picker;
            // With no activity from the bridge, the picker falls back to the current foreground
            // activity held by FoundationContextHolder.
            if (activity == null) {
                picker = new ImagePicker(FoundationContextHolder.getCurrentActivity());
            } else {
                picker = new ImagePicker(activity);
            }
            picker.openImagePicker(1, 0, true, showCamera, false, false, "", "", true, new ImagePickerCallback() {
                @Override
                public void onPickSuccess(ArrayList<ImagePicker.ImageInfo> infoList) {
                    // Only the first picked entry is used, and a null list, an empty list and a
                    // null first entry all count as failure. Width and height are sent as strings
                    // by concatenation, so a width of 1080 arrives as "1080".
                    if (infoList != null && infoList.size() >= 1 && infoList.get(0) != null) {
                        WritableMap writableMap = new WritableNativeMap();
                        writableMap.putString("originImagePath", infoList.get(0).originImagePath);
                        writableMap.putString("imagePath", infoList.get(0).imagePath);
                        writableMap.putString("bitMapWidth", "" + infoList.get(0).bitMapWidth);
                        writableMap.putString("bitMapHeight", "" + infoList.get(0).bitMapHeight);
                        executeSuccessCallback(callbackId, callback, writableMap);
                    } else {
                        //错误
                        executeFailedCallback(callbackId, callback, "获取图片失败");
                    }
                }

                // A cancel sends the same failure message as a failed pick, so the caller can't
                // tell the two apart by message.
                @Override
                public void onPickCancel() {
                    //错误
                    executeFailedCallback(callbackId, callback, "获取图片失败");
                }
            });
        } catch (Exception e) {
            LogUtil.e(tag, "selectAndCutAvatarImage exception.", e);
            executeFailedCallback(callbackId, callback, "获取图片失败");
        }

    }

    /**
     * 选择照片并且在返回的数据中添加本地路径信息
     */
    @CRNPluginMethod("selectAndUploadImages")
    public void selectAndUploadImages(Activity activity, final String callbackId, ReadableMap options, final Callback callback) {
        // All the work is done by the V2 method, which this bridge entry calls unchanged.
        selectAndUploadImagesPermissionV2(activity, callbackId, options, callback);
    }

    /**
     * 选择照片并且在返回的数据中添加本地路径信息
     */
    public void selectAndUploadImagesPermissionV2(Activity activity, final String callbackId, ReadableMap options, final Callback callback) {
        // Null options fail at once with code 2, before any picker opens.
        if (options == null) {
            executeFailedCallback(callbackId, callback, 2, "图片上传失败，请重试");
            return;
        }
        // convertToPOJO maps the bridge options onto UploadImageParams, which is where the two
        // crop flags below come from.
        NativeImagePickerModule.UploadImageParams uploadImageParams = ReactNativeJson.convertToPOJO(options, NativeImagePickerModule.UploadImageParams.class);
        int maxImageSize = uploadImageParams.maxImageFileSize;
        final boolean canEditViaCamera = uploadImageParams.canEditViaCamera;
        boolean canEditViaAlbum = uploadImageParams.canEditViaAlbum;

        boolean isOnlyCamera = false;
        // isOnlyCamera is read straight from the options rather than from the POJO, and defaults
        // to false.
        if (options.hasKey("isOnlyCamera")) {
            isOnlyCamera = options.getBoolean("isOnlyCamera");
        }
        if (isOnlyCamera) {
            AlbumFilterConfig config = new AlbumFilterConfig();
            config.setBizType("sijiduan");
            // The camera-only path asks the camera library for the system camera.
            config.setSystemCamera(true);
            CameraStartManager.start(activity, config, new CameraFilterCallback() {
                @Override
                public void onResult(TakePhotoResultInfo info) {
                    super.onResult(info);
                    // A null result counts as failure. Otherwise the camera image path is uploaded
                    // with returnImageInfo true, so success carries the local path paired with the
                    // remote URL.
                    if (info == null) {
                        executeFailedCallback(callbackId, callback, "获取图片失败");
                        return;
                    }
                    uploadImage(activity, callbackId, info.getCameraImagePath(), callback, true);
                }
            });
        } else {
            AlbumConfig config = new AlbumConfig();
            // The album is limited to images, so the microphone permission is turned off.
            config.setClosePermissionMicrophone(true);
            config.setBUChannel("sijiduan");
            // At most one image can be chosen, which matches only the first entry being uploaded
            // below.
            config.showViewMode(AlbumConfig.ViewMode.IMG).setMaxCount(1);
            // Either crop flag turns on the 1:1 crop, so canEditViaCamera also applies to album
            // picks.
            if (canEditViaCamera || canEditViaAlbum) {
                AlbumCutConfig cutConfig = new AlbumCutConfig();
                cutConfig.setScaleType(AlbumCutConfig.SCALE_TYPE.RATIO_1_1);
                config.setCutConfig(cutConfig);
            }
            AlbumCore albumCore = AlbumCore.create(config);
            albumCore.start(activity, new AlbumSelectedCallback() {
                @Override
                public void imageFilterSelected(ImagePickerImageInfo imageFilterInfo, ImagePickerImageInfo imagePickerImageInfo) {
                }

                @Override
                public void imageSelected(ArrayList<ImagePickerImageInfo> imagePickerImageInfoList) {
                    // A null list, an empty list or a null first entry fails with code 2.
                    // Otherwise only the first image's path is uploaded.
                    if (imagePickerImageInfoList != null && imagePickerImageInfoList.size() != 0 && imagePickerImageInfoList.get(0) != null) {
                        if (imagePickerImageInfoList.size() > 0) {
                            uploadImage(activity, callbackId, imagePickerImageInfoList.get(0).imagePath, callback, true);
                        }
                    } else {
                        //错误
                        executeFailedCallback(callbackId, callback, 2, "图片上传失败，请重试");
                    }
                }

                @Override
                public void imageSelectedCancel() {
                }

                @Override
                public void videoSelected(VideoInfo videoInfo) {
                }

                @Override
                public void videoSelectedRecord() {
                }

                @Override
                public void videoSelectedCancel() {
                }

            });
        }

    }

    /**
     * 选择照片
     */
    @CRNPluginMethod("selectImages")
    public void selectImages(Activity activity, final String callbackId, ReadableMap options, final Callback callback) {
        // Null options return without calling either callback.
        if (options == null)
            return;
        try {
            // getInt throws when maxPhotoCount is missing. That lands in the catch below, which
            // prints the trace and reports a failure.
            int maxCount = options.getInt("maxPhotoCount");
            // getInt throws when maxPhotoCount is missing, which lands in the catch below. meta
            // goes through toString and is then parsed as JSON text, so a value that doesn't parse
            // throws into the same catch.
            HashMap optionMap = options.toHashMap();

            JSONObject metaJsonObj = null;
            if (optionMap.get("meta") != null) {
                String metaJsonStr = optionMap.get("meta").toString();
                metaJsonObj = new JSONObject(metaJsonStr);
            }
            boolean canEditSinglePhoto = false;
            String cameraMaskImageUrl = "";
            boolean isShowCamera = false;
            boolean isOnlyCamera = false;

            // Without meta the picker opens in plain album mode: no single-photo editing, no mask
            // URL, and the camera entry hidden.
            if (metaJsonObj != null) {
                canEditSinglePhoto = metaJsonObj.optBoolean("canEditSinglePhoto", false);
                cameraMaskImageUrl = metaJsonObj.optString("cameraMaskImageUrl", "");
                isShowCamera = metaJsonObj.optBoolean("isShowCamera", false);
                isOnlyCamera = metaJsonObj.optBoolean("isOnlyCamera", false);
            }

            // A count of zero or below is clamped, so a maxPhotoCount of -3 asks for 1 photo.
            if (maxCount <= 0) {
                maxCount = 1;
            }
            // With a null activity nothing opens and no callback is made.
            if (activity != null) {
                ImagePicker picker = new ImagePicker(activity);
                // isOnlyCamera takes precedence, so maxCount, the editing flag and the mask URL
                // are not used on this path.
                if (isOnlyCamera) {
                    picker.openCamera(false, new ImagePickerCallback() {
                        @Override
                        public void onPickSuccess(ArrayList<ImagePicker.ImageInfo> infoList) {
                            if (infoList != null && infoList.size() != 0 && infoList.get(0) != null) {
                                // The whole info list is passed back unchanged, unlike
                                // selectAndCutAvatarImage, which flattens the first entry into a
                                // map.
                                executeSuccessCallback(callbackId, callback, infoList);
                            } else {
                                //错误
                                executeFailedCallback(callbackId, callback, "获取图片失败");
                            }
                        }

                        @Override
                        public void onPickCancel() {
                            //错误
                            executeFailedCallback(callbackId, callback, "获取图片失败");
                        }
                    });

                } else {
                    // The album picker gets the clamped count plus the editing, camera and mask
                    // options read from meta.
                    picker.openImagePicker(maxCount, 0, canEditSinglePhoto, isShowCamera, cameraMaskImageUrl, new ImagePickerCallback() {
                        @Override
                        public void onPickSuccess(ArrayList<ImagePicker.ImageInfo> infoList) {
                            if (infoList != null && infoList.size() != 0 && infoList.get(0) != null) {
                                executeSuccessCallback(callbackId, callback, infoList);
                            } else {
                                //错误
                                executeFailedCallback(callbackId, callback, "获取图片失败");
                            }
                        }

                        @Override
                        public void onPickCancel() {
                            //错误
                            executeFailedCallback(callbackId, callback, "获取图片失败");
                        }
                    });
                }
            }

        } catch (Exception e) {
            // Any exception from parsing or opening the picker ends here and reports the
            // pick-failure message.
            e.printStackTrace();
            executeFailedCallback(callbackId, callback, "获取图片失败");
        }

    }

    /**
     * 上传图片
     */
    @CRNPluginMethod("uploadImages")
    public void uploadImages(final Activity activity, final String callbackId, ReadableMap options, final Callback callback) {
        if (options == null)
            return;
        try {
            // A missing imagePath or a failed copy throws into the catch, which answers "param
            // error" with code 2.
            File file = FileUtil2.copyToTempFile(activity, options.getString("imagePath"));
            // The map is shared with the consumer and its callback, which write "code" into it on
            // failure.
            HashMap map = new HashMap();

            // Compression runs on the IO scheduler and the compressed file arrives on the main
            // thread. Any error in that stream reports code 2 through the second consumer.
            new Compressor(activity)
                    .compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FileUploadConsumer(this, activity, map, callbackId, callback), new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            executeFailedCallback(callbackId, callback, 2, "图片上传失败，请重试");
                        }
                    });

        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage(), e);
            executeFailedCallback(callbackId, callback, 2, "param error");
        }

    }

    @CRNPluginMethod("savePhoto")
    public void savePhoto(Activity activity, final String callbackId, ReadableMap options, final Callback callback) {
    }

    /**
     * Shared by both pick paths of selectAndUploadImagesPermissionV2. returnImageInfo chooses
     * whether success sends the local/remote pair or the raw upload data.
     */
    private void uploadImage(Activity activity, String callbackId, final String imagePath, final Callback callback, boolean returnImageInfo) {
        try {
            // An exception from copying is logged and reported through the failure callback.
            File file = FileUtil2.copyToTempFile(activity, imagePath);
            HashMap map = new HashMap();

            // The consumer keeps the original imagePath, not the temp copy, so a success reports
            // the path the picker returned.
            new Compressor(activity)
                    .compressToFileAsFlowable(file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ImageUploadConsumer(this, activity, map, callbackId, callback, returnImageInfo, imagePath), new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            String msg = "图片上传失败，请重试";
                            int code = 2;
                            // The checks run in order. FileNotFoundException is a subclass of
                            // IOException, so it must be tested first, or a missing file would get
                            // code 5 instead of 3.
                            Throwable throwable = (Throwable) o;
                            if (throwable instanceof FileNotFoundException) {
                                msg = "图片文件路径错误";
                                code = 3;
                            } else if (throwable instanceof SecurityException) {
                                msg = "请打开相册读取权限";
                                code = 4;
                            } else if (throwable instanceof IOException) {
                                msg = "请清理手机存储空间";
                                code = 5;
                            } else if (throwable instanceof OutOfMemoryError) {
                                msg = "内存不足";
                                code = 6;
                            } else if (throwable instanceof IllegalArgumentException) {
                                msg = "压缩参数错误";
                                code = 7;
                            }
                            // A throwable matching none of the branches, for example a
                            // NullPointerException, keeps the default code 2 and message.
                            executeFailedCallback(callbackId, callback, code, msg);
                        }
                    });

        } catch (Exception e) {
            LogUtil.e(tag, "uploadImage exception.", e);
            executeFailedCallback(callbackId, callback, 2, "图片上传失败，请重试");
        }
    }

    /**
     * Always returns a fresh list holding exactly one entry with the given paths, even if either
     * path is null.
     */
    private List<ImageForCRNResult> uploadedImgInfos(String localPath, String remoteUrl) {
        List<ImageForCRNResult> list = new ArrayList<>();
        ImageForCRNResult imageForCRNResult = new ImageForCRNResult();
        imageForCRNResult.setLocalPath(localPath);
        imageForCRNResult.setRemoteUrl(remoteUrl);
        list.add(imageForCRNResult);
        return list;
    }
}
