/*
 * Bridges a WebView file input to Android pickers and the camera. onShowFileChooser stores the
 * page's callback, then either launches a capture directly or shows a bottom sheet offering
 * capture, gallery or file pick. Each branch ends in startActivityForResult, a permission request
 * or an immediate empty answer. The host must forward onActivityResult, so the stored callback
 * receives the chosen URIs, and onActivityDestroy, so an open request is closed out. The pending
 * fields carry one request across these calls, and flowStarted tells the dialog's dismiss listener
 * whether another branch now answers the callback.
 */
package com.preference.driver.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ctrip.android.basebusiness.permission.CTPermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * WebView 文件选择（form 选文件 / image 捕获）统一封装。
 *
 * 入口：onShowFileChooser
 * 出口：onActivityResult
 * 销毁：onActivityDestroy
 *
 * 业务方不关心 startActivityForResult 细节，只需要转发 onActivityResult 即可。
 */
public class WebFileChooserHelper {

    private static final String TAG = "WebFileChooserHelper";

    /**
     * Request codes that onActivityResult claims as its own; any other code makes it return false
     * so the host handles it.
     */
    public static final int REQUEST_FILE_PICK = 0x5400;
    public static final int REQUEST_CAMERA_CAPTURE = 0x5401;
    public static final int REQUEST_VIDEO_CAPTURE = 0x5402;

    /**
     * Appended to the package name to form the FileProvider authority; if no provider with that
     * authority is declared, getUriForFile throws, createSandboxOutput returns null and capture
     * answers with an empty array.
     */
    private static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".fileprovider";
    private static final String EXTRA_CAMERA_FACING = "android.intent.extras.CAMERA_FACING";

    /**
     * Used to start activities, build the dialog, check and request permissions, and locate the
     * cache directory.
     */
    private final Activity activity;

    /**
     * Callback of the request in flight; deliverEmpty and onActivityResult null it before invoking
     * it, so any later path sees null and answers nothing.
     */
    private ValueCallback<Uri[]> pendingCallback;
    /**
     * Content URI and backing file of the camera output, both set by createSandboxOutput;
     * onActivityResult returns the URI only if the file holds data.
     */
    private Uri pendingCameraOutput;
    private File pendingCameraOutputFile;

    // dialog/launch 抽象状态：
    // - optionDialog：当前正在 show 的选项弹窗；
    // - flowStarted：是否已经进入 startActivityForResult 或权限申请分支，避免 dialog
    //   dismiss 时多发回调。
    private BottomSheetDialog optionDialog;
    /**
     * Reset to false by each new request, by each result and by onActivityDestroy.
     */
    private boolean flowStarted;

    public WebFileChooserHelper(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * 生命周期钩子：宿主销毁时调用。
     * 关闭可能仍显示的弹窗、兜底派发空回调，避免上层回调悬空。
     */
    public void onActivityDestroy() {
        // dialog 仍在显示 → 主动 dismiss；
        // 已 dismiss/未创建 → 清空字段即可。
        if (optionDialog != null) {
            // Dismissing only when showing avoids acting on a dialog that is already closed; the
            // field is cleared either way so no stale dialog outlives the host.
            if (optionDialog.isShowing()) {
                optionDialog.dismiss();
            }
            optionDialog = null;
        }
        // 若仍有未回调的请求，派发空结果兜底；与 onShowFileChooser 入口保持一致。
        if (pendingCallback != null) {
            deliverEmpty(pendingCallback);
        }
        pendingCameraOutput = null;
        pendingCameraOutputFile = null;
        flowStarted = false;
    }

    /**
     * 生命周期钩子：宿主 onActivityResult 全链路转发。
     *
     * @return 返回 true 表示该请求码属于 webview file chooser 流程并已被本 helper 内部
     *         消费（无论用户成功 / 取消 / null data 都会回调结果或空数组，上层无需重复处理）；
     *         返回 false 表示请求码不属于 webview，由调用方走自身业务分支。
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_PICK && requestCode != REQUEST_CAMERA_CAPTURE && requestCode != REQUEST_VIDEO_CAPTURE) {
            return false;
        }
        flowStarted = false;
        // Pending state is copied to locals and cleared before the callback runs, so a callback
        // that opens a new chooser finds fresh fields and the old callback cannot be answered
        // twice.
        Uri cameraOutput = pendingCameraOutput;
        File cameraOutputFile = pendingCameraOutputFile;
        ValueCallback<Uri[]> callback = pendingCallback;
        pendingCallback = null;
        pendingCameraOutput = null;
        pendingCameraOutputFile = null;
        // A null callback means the request was already answered, for example by onActivityDestroy
        // or a failed launch; the request code is still claimed.
        if (callback == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK) {
            notifyCallback(callback, new Uri[0]);
            return true;
        }
        Uri[] results = null;
        // For capture codes the file written through EXTRA_OUTPUT is preferred; a zero-length
        // file, such as the one createSandboxOutput created and the camera never wrote, falls
        // through to whatever data carries.
        if ((requestCode == REQUEST_CAMERA_CAPTURE || requestCode == REQUEST_VIDEO_CAPTURE) && isCaptureFileReady(cameraOutputFile)) {
            results = new Uri[]{cameraOutput};
        } else if (data != null) {
            // Multi-select results arrive as ClipData and are read before getData, so a three-item
            // pick yields a three-element array instead of one URI.
            ClipData clip = data.getClipData();
            if (clip != null && clip.getItemCount() > 0) {
                results = new Uri[clip.getItemCount()];
                for (int i = 0; i < clip.getItemCount(); i++) {
                    results[i] = clip.getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                results = new Uri[]{data.getData()};
            }
        }
        // No usable URI still answers with an empty array, which releases the page's file input.
        if (results == null) {
            results = new Uri[0];
        }
        notifyCallback(callback, results);
        return true;
    }

    /**
     * 处理 File Chooser 入口。capture 开启时直接启动相机拍照 / 录像（accept 含 video 时录像）；
     * 否则弹出【拍照 / 从相册选择 / 从文件选择】弹窗，让用户显式选择。
     *
     * @return true 表示本 helper 已接管该 file chooser 请求（无论 cancel / 异常都会走
     *         notifyCallback(empty) 收尾）；上层不需要再操作 ValueCallback。
     *         显式返回恒为 true。
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, @Nullable WebChromeClient.FileChooserParams params) {
        // A finishing or destroyed activity cannot show a dialog or start activities, so the
        // callback is answered at once and never stored.
        if (activity.isFinishing() || activity.isDestroyed()) {
            notifyCallback(filePathCallback, new Uri[0]);
            return true;
        }
        // A new request replaces any unanswered one, and the older callback first gets an empty
        // array.
        if (pendingCallback != null) {
            deliverEmpty(pendingCallback);
        }
        pendingCallback = filePathCallback;
        pendingCameraOutput = null;
        pendingCameraOutputFile = null;
        flowStarted = false;
        AcceptType acceptType = parseAcceptType(params);
        if (params != null && params.isCaptureEnabled()) {
            if (acceptType == AcceptType.VIDEO) {
                return startCapture(buildVideoCaptureIntent(), REQUEST_VIDEO_CAPTURE);
            }
            return startCapture(buildImageCaptureIntent(), REQUEST_CAMERA_CAPTURE);
        }
        showOptionDialog(params);
        return true;
    }

    // region UI ---------------------------------------------------------

    /**
     * 弹出【拍照 / 从相册选择 / 从文件选择】选项弹窗（BottomSheet 容器）。
     * 每个选项点击后再分发到 startCapture / startGalleryPick / startFilePick。
     */
    private void showOptionDialog(@Nullable WebChromeClient.FileChooserParams params) {
        // 前一轮残留弹窗（连续两次 showFileChooser）先关闭。
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        // The callback this dialog serves is captured so the listener can compare it; a late
        // dismiss from an older dialog then cannot empty a newer request's callback.
        final ValueCallback<Uri[]> shownCallback = pendingCallback;
        // onDismiss 通过捕获局部 dialog 引用校验，避免上一轮 onDismiss 触发时
        // 误用立即覆写后的 optionDialog 字段清空新一轮弹窗；首次弹窗 optionDialog 此处可能仍是 null，OK。
        final BottomSheetDialog dialog = buildOptionDialog(params);
        // 用 setOnDismissListener + !flowStarted 过滤，已经进 startActivityForResult 的 dismiss 不会回调空结果。
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 仅当仍是本轮回调且尚未进入 startActivityForResult / 权限申请时才上抛空回调，
                // 让 H5 收到空数组解除 input 锁住状态；否则由原链路回调接管。
                if (optionDialog == dialog) {
                    optionDialog = null;
                }
                if (!flowStarted
                        && pendingCallback != null
                        && pendingCallback == shownCallback) {
                    deliverEmpty(pendingCallback);
                }
            }
        });
        // Assigned after the listener is attached, so the listener's identity check matches only
        // this dialog.
        optionDialog = dialog;
        dialog.show();
    }

    /**
     * 底部列表弹窗（BottomSheetDialog 容器）。
     *
     * 同一份布局同时承载【拍照 / 从相册选择 / 从文件选择 / 取消】共 4 个选项，每个选项点
     * 击时先 dismiss 弹窗、再分发到对应 start*。
     */
    @NonNull
    private BottomSheetDialog buildOptionDialog(final @Nullable WebChromeClient.FileChooserParams params) {
        // The local dialog is captured by each option's click handler so every option dismisses
        // this instance.
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        content.addView(createOptionItem("拍照", new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Dismiss is called first, but the dismiss listener runs after this handler
                // returns, by which time startCapture has either set flowStarted or already
                // answered the callback.
                dialog.dismiss();
                startCapture(buildImageCaptureIntent(), REQUEST_CAMERA_CAPTURE);
            }
        }));
        content.addView(createDivider());
        content.addView(createOptionItem("从相册选择", new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                startGalleryPick();
            }
        }));
        content.addView(createDivider());
        content.addView(createOptionItem("从文件选择", new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                startFilePick(params);
            }
        }));
        content.addView(createDivider());
        // Cancel only dismisses; with flowStarted still false, the dismiss listener answers the
        // page with an empty array.
        content.addView(createOptionItem("取消", new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        dialog.setContentView(content);
        return dialog;
    }

    @NonNull
    private TextView createOptionItem(String title, View.OnClickListener clickListener) {
        TextView item = new TextView(activity);
        item.setText(title);
        // Size is in scaled pixels, the TextView default unit.
        item.setTextSize(16);
        item.setTextColor(0xFF333333);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(clickListener);
        // Resolves the theme's ripple or pressed-state drawable so the item shows touch feedback.
        item.setBackgroundResource(resolveSelectableBackground());
        item.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(52)));
        return item;
    }

    @NonNull
    private View createDivider() {
        View divider = new View(activity);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(1)));
        divider.setBackgroundColor(0xFFEEEEEE);
        return divider;
    }

    private int resolveSelectableBackground() {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, resourceId holds the drawable resource that setBackgroundResource
        // needs.
        activity.getTheme().resolveAttribute(
                android.R.attr.selectableItemBackground, typedValue, true);
        return typedValue.resourceId;
    }

    private int dpToPx(int dp) {
        // Adds 0.5 before truncation to round to the nearest pixel: at density 2.75, 52dp gives
        // 143.0 + 0.5, so 143, and 1dp gives 3.25, so 3.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
    // endregion

    // region File pick --------------------------------------------------

    /**
     * 启动文档型文件选择（Intent.ACTION_GET_CONTENT + 可选 ALLOW_MULTIPLE）。
     *
     * - allowMultiple 由 H5 侧 <input multiple> 决定，下发 EXTRA_ALLOW_MULTIPLE 透传。
     * - 先 setType("*&#47;*") 占位，再用 acceptTypes 收敛 MIME（EXTRA_MIME_TYPES），最后套 ACTION_CHOOSER。
     */
    private void startFilePick(@Nullable WebChromeClient.FileChooserParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimeTypes = collectMimeTypes(params);
        if (mimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        // MODE_OPEN_MULTIPLE comes from a multiple input; the extra is always written, false for
        // single selection.
        boolean allowMultiple = params != null
                && params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        // Wrapping in a chooser lets the user pick among several document providers.
        Intent chooser = Intent.createChooser(intent, "选择文件");
        startActivityForResultSafely(chooser, REQUEST_FILE_PICK);
    }

    private void startGalleryPick() {
        // ACTION_PICK + EXTERNAL_CONTENT_URI 直选相册图片；返回的 content:// URI
        // 由 onActivityResult 的 data.getData() 取出。
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Shares REQUEST_FILE_PICK, so onActivityResult reads the result through the data branch
        // rather than the camera file.
        startActivityForResultSafely(intent, REQUEST_FILE_PICK);
    }

    /**
     * 安全派发 Intent：
     * - 直接 startActivityForResult，ActivityNotFoundException / SecurityException
     *   由本方法拦截并走 deliverEmpty 兜底。
     */
    private void startActivityForResultSafely(Intent intent, int requestCode) {
        // Set before launching so the dismiss listener stays silent; on failure deliverEmpty
        // clears pendingCallback, and the listener's null check then prevents a second answer.
        flowStarted = true;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "startActivity failed, requestCode=" + requestCode, e);
            deliverEmpty(pendingCallback);
        }
    }
    // endregion

    // region Capture ----------------------------------------------------

    /**
     * 启动相机拍照 / 录像。
     *
     * - intent 为 null（输出文件创建失败）时直接回调空数组；
     * - 已有 CAMERA 权限时直接启动；否则先申请权限，拒绝或出错时回调空数组；
     * - 结果由 {@link #onActivityResult} 按 requestCode 分发。
     *
     * @return 恒为 true，表示本 helper 已接管回调。
     */
    private boolean startCapture(@Nullable Intent cameraIntent, int requestCode) {
        // A null intent means the output file could not be created, so the request is answered
        // empty without touching permissions.
        if (cameraIntent == null) {
            deliverEmpty(pendingCallback);
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            launchCapture(cameraIntent, requestCode);
        } else {
            // Set before asking so the dialog's dismiss listener stays silent while the permission
            // prompt is shown; the permission callbacks below answer the page instead.
            flowStarted = true;
            CTPermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, true,
                    new CTPermissionHelper.CTPermissionCallback() {
                        @Override
                        public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                            // A granted result launches the same prepared intent, whose output
                            // file was already created before the request.
                            if (isCameraGranted(permissions, results)) {
                                launchCapture(cameraIntent, requestCode);
                            } else {
                                deliverEmpty(pendingCallback);
                            }
                        }

                        @Override
                        public void onPermissionsError(String errorMessage, String[] permissions, CTPermissionHelper.PermissionResult[] results) {
                            deliverEmpty(pendingCallback);
                        }
                    });
        }
        return true;
    }

    /**
     * 把系统相机 / 录像 Intent 真正 startActivityForResult（前置权限已通过时调用）。
     */
    private void launchCapture(@NonNull Intent cameraIntent, int requestCode) {
        // flowStarted 在真正启动 startActivityForResult 前置 true；之后 dialog dismiss 不能再触发
        // setOnDismissListener 的 deliverEmpty（避免与 onActivityResult / 其它分支重复 notify）。
        flowStarted = true;
        try {
            activity.startActivityForResult(cameraIntent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "launchCapture failed, requestCode=" + requestCode, e);
            deliverEmpty(pendingCallback);
        }
    }

    /**
     * 仅当拿到目标文件后才 new Intent；输出文件创建失败时返回 null。
     */
    private Intent buildImageCaptureIntent() {
        // createSandboxOutput also stores pendingCameraOutput and its file, so this must run after
        // onShowFileChooser has reset those fields.
        Uri imageUri = createSandboxOutput(".jpg");
        if (imageUri == null) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The grant flags let the camera app write to the FileProvider URI named in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private Intent buildVideoCaptureIntent() {
        Uri videoUri = createSandboxOutput(".mp4");
        if (videoUri == null) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(EXTRA_CAMERA_FACING, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    @Nullable
    private Uri createSandboxOutput(String suffix) {
        try {
            // Lives under the app's cache directory, which needs no storage permission.
            File dir = activity.getCacheDir();
            dir.mkdirs();
            // The millisecond timestamp keeps names distinct between captures.
            File file = new File(dir, "web_upload_" + System.currentTimeMillis() + suffix);
            // Creates an empty file; isCaptureFileReady later requires a nonzero length, so a file
            // the camera never wrote counts as no result.
            file.createNewFile();
            pendingCameraOutput = FileProvider.getUriForFile(
                    activity, activity.getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, file);
            pendingCameraOutputFile = file;
            return pendingCameraOutput;
        } catch (Exception e) {
            Log.w(TAG, "createSandboxOutput failed", e);
            return null;
        }
    }

    private boolean isCaptureFileReady(@Nullable File file) {
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * 校验首个权限是否为 CAMERA 且已授予；null / 空数组返回 false。
     */
    private boolean isCameraGranted(String[] permissions, CTPermissionHelper.PermissionResult[] results) {
        if (permissions == null || results == null || permissions.length == 0 || results.length == 0) {
            return false;
        }
        // Only index 0 is checked because startCapture requests exactly one permission.
        return Manifest.permission.CAMERA.equalsIgnoreCase(permissions[0])
                && results[0].grantResult == PackageManager.PERMISSION_GRANTED;
    }
    // endregion

    // region Helpers ----------------------------------------------------

    private void notifyCallback(@Nullable ValueCallback<Uri[]> callback, Uri[] uris) {
        if (callback == null) {
            return;
        }
        // Exceptions from the page callback are logged rather than thrown, so they cannot escape
        // into lifecycle or result handling.
        try {
            callback.onReceiveValue(uris);
        } catch (Exception e) {
            Log.w(TAG, "onReceiveValue failed", e);
        }
    }

    private String[] collectMimeTypes(@Nullable WebChromeClient.FileChooserParams params) {
        if (params == null || params.getAcceptTypes() == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (String raw : params.getAcceptTypes()) {
            if (TextUtils.isEmpty(raw)) {
                continue;
            }
            // Input is trimmed and lower-cased before mapping, so " .PNG" becomes ".png" and then
            // "image/png".
            String mime = normalizeMime(raw.trim().toLowerCase());
            if (!"*/*".equals(mime) && !result.contains(mime)) {
                result.add(mime);
            }
        }
        // Returning null instead of an empty array keeps EXTRA_MIME_TYPES off the intent.
        return result.isEmpty() ? null : result.toArray(new String[0]);
    }

    /**
     * 将简写扩展名（ "png" / ".png" ）映射为 MIME 类型。已含 '/' 的输入直接透传。
     * 映射失败回退原值。
     */
    private String normalizeMime(String candidate) {
        if (candidate.contains("/")) {
            return candidate;
        }
        String ext = candidate.startsWith(".") ? candidate.substring(1) : candidate;
        // An unknown extension returns null here, so the candidate comes back unchanged, such as
        // "xyz" staying "xyz".
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return mime != null ? mime : candidate;
    }

    private AcceptType parseAcceptType(@Nullable WebChromeClient.FileChooserParams params) {
        if (params == null || params.getAcceptTypes() == null) {
            return AcceptType.ANY;
        }
        boolean image = false;
        boolean video = false;
        for (String raw : params.getAcceptTypes()) {
            if (TextUtils.isEmpty(raw)) {
                continue;
            }
            String mime = normalizeMime(raw.trim().toLowerCase());
            if (mime.startsWith("image/")) {
                image = true;
            } else if (mime.startsWith("video/")) {
                video = true;
            }
        }
        // Video takes precedence, so a mix of image and video types records video when capture is
        // enabled.
        if (video) {
            return AcceptType.VIDEO;
        }
        if (image) {
            return AcceptType.IMAGE;
        }
        return AcceptType.ANY;
    }

    private void deliverEmpty(@Nullable ValueCallback<Uri[]> callback) {
        // Cleared before notifying, so any path reached afterwards sees no pending request.
        pendingCallback = null;
        notifyCallback(callback, new Uri[0]);
    }

    /**
     * Only VIDEO changes behavior, selecting video capture; IMAGE and ANY both lead to photo
     * capture.
     */
    public enum AcceptType {
        IMAGE, VIDEO, ANY
    }
    // endregion
}
