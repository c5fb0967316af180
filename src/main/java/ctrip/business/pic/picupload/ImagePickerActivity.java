/*
 * Hosts the image-picker fragment and turns the results of the crop, camera and album screens into
 * ImageInfo lists for the picker registered under the ID passed in the launch intent. onCreate
 * reads the launch options from the intent, clamps the file-size limit and installs
 * ImagePickerFragment; the options are then exposed through getters. onActivityResult maps each
 * request code to an ImageInfo, and a bare file path goes through onImagePickerSelected(String),
 * which adds a thumbnail and a size-limited copy in the picker's temp folder. Every selection or
 * cancel is forwarded to ImagePicker.findInstance(pickerID) and is dropped when no picker is
 * registered under that ID.
 */
package ctrip.business.pic.picupload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.KeyEvent;

import com.ctrip.apm.uiwatch.UIWatchIgnore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.business.pic.picupload.ImagePicker.ImageInfo;
import ctrip.business.pic.support.GSBaseActivity;
import ctrip.business.pic.support.GalleryHelper;
import ctrip.foundation.util.StringUtil;

import app.ui.res.CropLayoutIds;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 图片选择Activity
 *
 */
@UIWatchIgnore
public class ImagePickerActivity extends GSBaseActivity {
    /**
     * Used by PatchProxy: when it reports a call as supported, its result replaces the method's
     * own body, here and in every guarded method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PARAM_PICKER_ID = "PARAM_PICKER_ID";
    public static final String PARAM_MAX_SELECT_COUNT = "PARAM_MAX_SELECT_COUNT";
    public static final String PARAM_MAX_IMAGE_FILE_SIZE = "PARAM_MAX_IMAGE_FILE_SIZE";
    public static final String FORCE_UPLOAD = "force_upload";
    public static final String PARAM_CAN_EDIT = "PARAM_CAN_EDIT";
    public static final String PARAM_PICKER_CROP_V2 = "PARAM_PICKER_CROP_V2";
    public static final String PARAM_IS_SHOW_CAMERA = "PARAM_IS_SHOW_CAMERA";
    public static final String PARAM_IS_WHITE_TITLE = "PARAM_IS_WHITE_TITLE";
    public static final String PARAM_IS_JUMP_AlBUM = "PARAM_IS_JUMP_AlBUM";
    public static final String PARAM_PICKER_TYPE = "PARAM_PICKER_TYPE";
    public static final String PARAM_PICKER_CHANNEL = "PARAM_PICKER_CHANNEL";
    public static final String PARAM_CAMERA_MASK_IMAGE_URL = "PARAM_CAMERA_MASK_IMAGE_URL";
    public static final String PARAM_PICKER_PUBLIC = "PARAM_PICKER_PUBLIC";
    public static final String PARAM_PICKER_PICINFO = "PARAM_PICKER_PICINFO";
    /**
     * Both the default and the upper bound for the image size budget: 200 * 1024 = 204800.
     */
    private static final int DEFAULT_IMAGE_FILE_SIZE = 200 * 1024;
    /**
     * Lookup key for ImagePicker.findInstance; every result, cancel and temp-folder query is
     * routed to the picker registered under it.
     */
    private String pickerID;
    private ImagePickerFragment fragment;
    private int maxSelectCount;
    private int maxImageFileSize;
    private boolean canEdit;
    /**
     * Static, so the value read by the most recent onCreate is what every instance and
     * getPickerType see.
     */
    public static int pickerType;
    private String channel;
    private boolean isPublic;
    private boolean needPicInfo;
    private boolean goCropV2 = false;
    private boolean isForceUpload = false;
    private boolean isShowCamera;
    private boolean isWhiteTitle;
    private boolean isJumpAlbum;

    int getMaxSelectCount() {
        return maxSelectCount;
    }

    int getMaxImageFileSize() {
        return maxImageFileSize;
    }

    boolean getCanEdit() {
        return canEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13926, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(null);

        this.setContentView(CropLayoutIds.common_empty_layout);
        Intent intent = getIntent();
        if (intent != null) {
            pickerID = intent.getStringExtra(PARAM_PICKER_ID);
            // Defaults to a single image when the caller passes no count.
            maxSelectCount = intent.getIntExtra(PARAM_MAX_SELECT_COUNT, 1);
            maxImageFileSize = intent.getIntExtra(PARAM_MAX_IMAGE_FILE_SIZE, DEFAULT_IMAGE_FILE_SIZE);
            // Keeps the limit in 1..204800: a request of 500 * 1024 or of 0 both end up as 204800,
            // while 100 * 1024 is kept.
            if (maxImageFileSize <= 0 || maxImageFileSize > DEFAULT_IMAGE_FILE_SIZE) {
                maxImageFileSize = DEFAULT_IMAGE_FILE_SIZE;
            }
            canEdit = intent.getBooleanExtra(PARAM_CAN_EDIT, false);
            goCropV2 = intent.getBooleanExtra(PARAM_PICKER_CROP_V2, false);
            isShowCamera = intent.getBooleanExtra(PARAM_IS_SHOW_CAMERA, true);
            isWhiteTitle = intent.getBooleanExtra(PARAM_IS_WHITE_TITLE, false);
            isJumpAlbum = intent.getBooleanExtra(PARAM_IS_JUMP_AlBUM, false);
            pickerType = intent.getIntExtra(PARAM_PICKER_TYPE, 0);
            channel = intent.getStringExtra(PARAM_PICKER_CHANNEL);
            isPublic = intent.getBooleanExtra(PARAM_PICKER_PUBLIC, true);
            needPicInfo = intent.getBooleanExtra(PARAM_PICKER_PICINFO, false);
            isForceUpload = intent.getBooleanExtra(FORCE_UPLOAD, false);
        }

        Bundle arguments = new Bundle();
        // The mask URL reaches the fragment as an argument rather than through a getter; it falls
        // back to an empty string when there is no intent.
        arguments.putString(PARAM_CAMERA_MASK_IMAGE_URL, intent != null ? intent.getStringExtra(PARAM_CAMERA_MASK_IMAGE_URL) : "");

        fragment = new ImagePickerFragment();
        fragment.setArguments(arguments);

        // The tag must stay in sync with the findFragmentByTag lookup in onKeyDown.
        CtripFragmentExchangeController.initFragment(getSupportFragmentManager(), fragment, "IMAGE_PICKER_FRAGMENT");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 13930, new Class[]{int.class, int.class, Intent.class}).isSupported) {
            return;
        }
        // Any result code other than OK or CANCELED falls through to the base class only, with no
        // selection, no cancel and no finish.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 288:
                    // cropped image result
                    ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
                    ImageInfo info = new ImageInfo();
                    info.originImagePath = data.getStringExtra("crop_path");
                    // The cropped file goes into both imagePath and nativePath, while
                    // originImagePath keeps the pre-crop source; width and height are 0 when the
                    // extras are missing.
                    info.imagePath = data.getStringExtra("crop_image_path");
                    info.nativePath = data.getStringExtra("crop_image_path");
                    info.bitMapWidth = data.getIntExtra("crop_bitmap_width", 0);
                    info.bitMapHeight = data.getIntExtra("crop_bitmap_height", 0);
                    infos.add(info);
                    onImagePickerSelected(infos);
                    finish();
                    break;
                case 291:
                    // album/camera result
                    if (getPickerType() == 1) {
                        ArrayList<ImageInfo> infosAlbum = new ArrayList<ImageInfo>();
                        ImageInfo infoAlbum = new ImageInfo();
                        infoAlbum.nativePath = data.getStringExtra("image_native_path");
                        infoAlbum.servicePath = data.getStringExtra("image_remote_path");
                        infosAlbum.add(infoAlbum);
                        onImagePickerSelected(infosAlbum);
                        finish();
                        return;
                    }
                    // A returned bitmap takes precedence over a returned path; when neither is
                    // present, nothing is reported and the activity stays open.
                    Parcelable bmpExtra = data.getParcelableExtra("data");
                    String imagePath = data.getStringExtra("image-path");
                    if (bmpExtra != null) {
                        String fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                                + "/Ctrip/";
                        File fileDirs = new File(fileDir);
                        if (!fileDirs.exists())
                            fileDirs.mkdirs();
                        // The name is taken from the current time to the second, so the image
                        // lands at DCIM/Ctrip/yyyyMMdd_HHmmss.jpg.
                        String filename = fileDir + DateFormat.format("yyyyMMdd_HHmmss",
                                Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        File file = new File(filename);
                        // The bitmap is written only when no file with that name exists yet;
                        // otherwise this branch reports nothing.
                        if (!file.exists()) {
                            try {
                                if (file.createNewFile()) {
                                    Bitmap bmp = (Bitmap) bmpExtra;
                                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                    try {
                                        // A failed JPEG encode skips selection and is reported as
                                        // a cancel below.
                                        if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                                            throw new IOException();
                                        }
                                        // The saved file then follows the same path as a returned
                                        // path, getting a thumbnail and a scaled copy before it is
                                        // delivered.
                                        onImagePickerSelected(filename);
                                        finish();
                                    } finally {
                                        // Runs on both success and failure, so the bitmap is freed
                                        // and the stream closed before any IOException reaches the
                                        // catch below.
                                        bmp.recycle();
                                        bos.close();
                                    }
                                }
                            } catch (IOException e) {
                                // Any failure to create or write the file turns into a cancel, so
                                // the picker is told of the outcome either way.
                                e.printStackTrace();
                                onImagePickerCanceled();
                                finish();
                            }
                        }
                    } else if (imagePath != null) {
                        onImagePickerSelected(imagePath);
                        finish();
                    }
                    break;
                case 1111:
                    final String imageNativePath = data.getStringExtra("image-path");
                    // An empty or null path finishes without reporting anything to the picker.
                    if (!StringUtil.emptyOrNull(imageNativePath))
                        onImagePickerSelected(imageNativePath);
                    finish();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A user cancel from any request code is reported once and then closes the picker.
            onImagePickerCanceled();
            finish();
        }
        // 保留基类后续业务逻辑
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps a single file path into an ImageInfo whose thumbnailPath and imagePath point to
     * derived files named after the source, e.g. photo.jpg gives temp/thumbnail_photo.jpg and
     * temp/scaled_photo.jpg.
     */
    void onImagePickerSelected(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 13931, new Class[]{String.class}).isSupported) {
            return;
        }
        ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
        ImageInfo info = new ImageInfo();
        info.originImagePath = path;

        String fileName = GalleryHelper.getFileName(path);
        String thumbnail = getTempFolderPath() + "/thumbnail_" + fileName;
        String scalePath = getTempFolderPath() + "/scaled_" + fileName;
        // Errors are only logged: if thumbnail creation throws, imagePath is never set; if
        // compression throws, the thumbnail is kept; the info is delivered either way with at
        // least originImagePath.
        try {
            info.thumbnailPath = ImagePickerUtil.createThumbnail(info.originImagePath, thumbnail, 100);
            // Compression is bounded by the clamped limit from onCreate, so the budget is at most
            // 204800.
            info.imagePath = ImagePickerUtil.compressImageByScaleSize(info.originImagePath, scalePath, getMaxImageFileSize(), false);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        infos.add(info);

        onImagePickerSelected(infos);
    }

    boolean getUsingCropV2() {
        return goCropV2;
    }

    /**
     * Asks the registered picker for its temp folder; returns null when no picker is registered
     * under pickerID.
     */
    String getTempFolderPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13927, new Class[0]);
        if (result.isSupported) {
            return (String) result.result;
        }
        ImagePicker instance = ImagePicker.findInstance(pickerID);
        if (instance != null) {
            return instance.getTempFolderPath();
        }
        return null;
    }

    /**
     * Hands the list to the registered picker; the list is silently dropped if no picker is found.
     */
    void onImagePickerSelected(ArrayList<ImageInfo> infos) {
        if (PatchProxy.proxy(new Object[]{infos}, this, changeQuickRedirect, false, 13928, new Class[]{ArrayList.class}).isSupported) {
            return;
        }
        ImagePicker instance = ImagePicker.findInstance(pickerID);
        if (instance != null) {
            instance.onImagePickerSelected(infos);
        }
    }

    /**
     * Cancels are routed the same way as selections and are likewise lost when no picker is
     * registered.
     */
    void onImagePickerCanceled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13929, new Class[0]).isSupported) {
            return;
        }
        ImagePicker instance = ImagePicker.findInstance(pickerID);
        if (instance != null) {
            instance.onImagePickerCanceled();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 13932, new Class[]{int.class, KeyEvent.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A cancel is reported only while the picker fragment is visible; the key is then
            // passed to the base class either way.
            if (getSupportFragmentManager().findFragmentByTag("IMAGE_PICKER_FRAGMENT").isVisible()) {
                onImagePickerCanceled();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public boolean isForceUpload() {
        return isForceUpload;
    }

    public int getPickerType() {
        return pickerType;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isNeedPicInfo() {
        return needPicInfo;
    }

    public boolean isShowCamera() {
        return isShowCamera;
    }

    public boolean isWhiteTitle() {
        return isWhiteTitle;
    }

    public boolean isJumpAlbum() {
        return isJumpAlbum;
    }

    /**
     * Reports a cancel and closes the activity.
     */
    public void backEvents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13933, new Class[0]).isSupported) {
            return;
        }
        onImagePickerCanceled();
        finish();
    }
}
