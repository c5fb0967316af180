/*
 * Base activity for screens that take an image from a camera screen or the system picker and can
 * upload it. The bind methods attach a tap handler that opens a slide bar, and the chosen item
 * starts CameraActivity or a picker with the caller's request code. When autoUpload is on,
 * onActivityResult turns the returned Intent into a File with getImageFile and sends it with
 * uploadPhoto. The outcome reaches onUploadResult or onUploadFailed with that same code.
 * modifyMode survives recreation through the saved-state bundle.
 */
package com.preference.driver.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.preference.driver.R;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.ImageUploadResult;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.HttpClient2.HttpCallback;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.camera.CameraUtil;
import com.preference.driver.ui.activity.informations.Enableable;
import com.preference.driver.ui.camera.CameraActivity;
import com.preference.driver.ui.view.QuickSlideBar.SlideItem;
import com.preference.driver.ui.view.QuickSlideBar.SlideItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供获取相机和相册图片功能
 * 提供上传功能，需实现onUploadResult回调
 */
public abstract class BaseCameraImgActivity extends BaseActivity {
    /**
     * Off by default: until setAutoUpload(true) is called, nothing in this class reacts to camera
     * or picker results.
     */
    private boolean autoUpload = false;
    protected boolean modifyMode = false;//true表示处于修改界面

    public static final String WHICH_CAMERA = "WhichCamera";
    public static final String WHICH_PHOTO = "WhichPhoto";

    /**
     * Codes that can be passed to the bind or show methods; the code that starts the camera or
     * picker comes back unchanged to onUploadResult or onUploadFailed.
     */
    public static final int REQ_CODE_1 = 1;
    public static final int REQ_CODE_2 = 2;
    public static final int REQ_CODE_3 = 3;
    public static final int REQ_CODE_4 = 4;
    public static final int REQ_CODE_5 = 5;
    public static final int REQ_CODE_6 = 6;
    public static final int REQ_CODE_7 = 7;
    public static final int REQ_CODE_8 = 8;
    public static final int REQ_CODE_9 = 9;
    public static final int REQ_CODE_10 = 10;
    public static final int REQ_CODE_11 = 11;
    public static final int REQ_CODE_12 = 12;

    public BaseCameraImgActivity() {
        super();
    }


    /**
     * The superclass runs first, then the result goes to the upload path only when autoUpload is
     * set; an image picked under code 3 is uploaded and reported with code 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        QLog.log(QLog.LogTag.info, "*************onActivityResult*********");
        super.onActivityResult(requestCode, resultCode, data);
        if(autoUpload)
        handleCameraResult(requestCode, resultCode, data);
    }

    /**
     * Reads the "modify" key written in onSaveInstanceState; if the key is absent, getBoolean
     * falls back to the current value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            modifyMode = savedInstanceState.getBoolean("modify", modifyMode);
            QLog.log(QLog.LogTag.info, "*************savedInstanceState != null*********");
        }
    }

    /**
     * Called only after a successful upload, and after deletion of the local file has been
     * attempted.
     */
    protected abstract void onUploadResult(ImageUploadResult result, int requestCode);

    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }

    /**
     * A cancelled result or a null Intent is ignored silently; an OK result whose file cannot be
     * resolved or does not exist shows a failure toast instead of uploading.
     */
    private void handleCameraResult(int requestCode, int resultCode, Intent data) {
        QLog.log(QLog.LogTag.info, "*************upload*********");
        if (resultCode == RESULT_OK && data != null) {
            final File file = getImageFile(data);
            if (null != file && file.exists()) {
                uploadPhoto(file, requestCode);
            } else {
                ToastUtil2.show(this, "获取照片失败");
            }
        }
    }

    protected void bindCameraOrAlbumClick(View view, final int cameraRequestCode, final int albumRequestCode) {
        view.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraOrAlbumDialog(cameraRequestCode, albumRequestCode);
            }
        }));
    }

    protected void bindCameraClick(View view, final int requestCode) {
        view.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraDialog(requestCode);
            }
        }));
    }

    /**
     * The ids 1 and 2 given to the SlideItems are what the switch matches: 1 starts CameraActivity
     * under cameraRequestCode, 2 starts the picker under albumRequestCode, and any other id does
     * nothing.
     */
    protected void showCameraOrAlbumDialog(final int cameraRequestCode, final int albumRequestCode) {
        final List<SlideItem> slideItemList = new ArrayList<SlideItem>();
        SlideItem slideItem1 = new SlideItem("拍照", 1, 3);
        SlideItem slideItem2 = new SlideItem("相册", 2, 3);
        slideItemList.add(slideItem1);
        slideItemList.add(slideItem2);
        SlideItemClickListener slideItemClickListener = new SlideItemClickListener() {
            @Override
            public void OnSlideItemClicked(int id) {
                {
                    switch (id) {
                        case 1:
                            Intent cameraIntent = new Intent(BaseCameraImgActivity.this, CameraActivity.class);
                            cameraIntent.putExtra(WHICH_CAMERA, getWhichCamera(cameraRequestCode));
                            startActivityForResult(cameraIntent, cameraRequestCode);
                            break;
                        case 2:
                            Intent albumIntent = new Intent();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                albumIntent.setAction(Intent.ACTION_GET_CONTENT);
                            } else {
                                albumIntent.setAction(Intent.ACTION_PICK);
                            }
                            albumIntent.setType("image/*");
                            albumIntent = Intent.createChooser(albumIntent, "请选择本地图片");
                            startActivityForResult(albumIntent, albumRequestCode);
                            break;
                    }
                }
            }
        };
        DialogUtils.showSlideBar(this, slideItemList, true, slideItemClickListener);

    }

    private void showCameraDialog(final int requestCode) {
        final List<SlideItem> slideItemList = new ArrayList<SlideItem>();
        final SlideItem slideItem1 = new SlideItem("拍照", 1, 3);
        slideItemList.add(slideItem1);
        final SlideItemClickListener slideItemClickListener = new SlideItemClickListener() {
            @Override
            public void OnSlideItemClicked(int id) {
                {
                    switch (id) {
                        case 1:
                            Intent cameraIntent = new Intent(BaseCameraImgActivity.this, CameraActivity.class);
                            cameraIntent.putExtra(WHICH_CAMERA, getWhichCamera(requestCode));
                            startActivityForResult(cameraIntent, requestCode);
                            break;
                    }
                }
            }
        };
        DialogUtils.showSlideBar(this, slideItemList, true, slideItemClickListener);
    }

    /**
     * Value sent to CameraActivity under WHICH_CAMERA; it is 0 for every code unless a subclass
     * overrides it.
     */
    protected int getWhichCamera(int requestCode) {
        return 0;
    }

    /**
     * Every launch here, camera and picker included, gets the fade transition right after
     * starting.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * data must be non-null. A non-empty "jpg" extra is used as the path directly. Otherwise the
     * Uri is mapped to a file path and then compressed and saved, and the saved path is used. An
     * empty result from either step, or neither an extra nor a Uri, gives null.
     */
    protected File getImageFile(Intent data) {
        File file;
        String path = data.getStringExtra("jpg");
        if (TextUtils.isEmpty(path)) {
            Uri uri = data.getData();
            if (uri != null) {
                path = CameraUtil.INSTANCE.getRealPathFromUri(this, uri);
                if (TextUtils.isEmpty(path)) {
                    file = null;
                    return file;
                }
                path = CameraUtil.INSTANCE.compressImageAndSave(this, path);
                if (TextUtils.isEmpty(path)) {
                    file = null;
                    return file;
                }
            }
        }
        file = !TextUtils.isEmpty(path) ? new File(path) : null;
        return file;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QLog.log(QLog.LogTag.info, "*************onConfigurationChanged*********");
    }


    /**
     * A failure goes to onUploadFailed and leaves the file on disk. Success deletes the file, then
     * calls onUploadResult; both pass the original requestCode.
     */
    protected void uploadPhoto(final File file, final int requestCode) {
        QLog.log(QLog.LogTag.info, "*************uploadPhoto*********");
        HttpClient2.getInstance().post2Imgup(this, file, true,
                new HttpCallback<ImageUploadResult>() {
                    @Override
                    public void onHttpStart() {
                    }

                    @Override
                    public void onHttpFail(BaseResult errorMsg) {
                        onUploadFailed(errorMsg, requestCode);
                    }

                    @Override
                    public void onHttpResult(ImageUploadResult result) {
                        QLog.log(QLog.LogTag.info, "*************onHttpResult*********");
                        // The catch keeps an exception from delete from stopping onUploadResult; a
                        // false return from delete is ignored.
                        try {
                            file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onUploadResult(result, requestCode);
                    }
                });
    }

    /**
     * 子类可复写此方法改变默认错误提示
     *
     * @param requestCode 与上传时requestCode一致
     */
    protected void onUploadFailed(BaseResult errorMsg, int requestCode) {
        ToastUtil2.show(this, "上传失败");
    }

    protected void showEmptyError(String name) {
        ToastUtil2.show(this, name + " 不能为空");
    }

    protected void setItemsEnabled(boolean enabled, Enableable... items) {
        for (Enableable item : items) {
            item.enabled(enabled);
        }
    }

    /**
     * 如果执行修改，则参数默认为true
     */
    protected void updateSubmitButton(int loginState, Button submitBtn, boolean modifying) {
        // State 2 locks the button: fixed text, btn_bottom_button background and disabled. Any
        // other state enables it, and modifying picks text and background. For example, state 1
        // with modifying false gives the red common_button_red_xml background.
        if (loginState == 2) {
            submitBtn.setText("审核中 不可修改");
            submitBtn.setBackgroundResource(R.drawable.btn_bottom_button);
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setText(modifying ? "提交审核" : "点击修改");
            submitBtn.setEnabled(true);
            submitBtn.setBackgroundResource(modifying ? R.drawable.btn_bottom_button : R.drawable.common_button_red_xml);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key matches what onCreate reads, and it is written before super saves the rest.
        outState.putBoolean("modify", modifyMode);
        QLog.log(QLog.LogTag.info, "*************onSaveInstanceState*********");
        super.onSaveInstanceState(outState);
    }
}
