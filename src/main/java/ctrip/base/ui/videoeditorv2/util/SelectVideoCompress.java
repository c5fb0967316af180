/*
 * Compresses a video chosen from the album through VideoEditorManager while showing a cancelable
 * progress dialog, and passes the output path, or null, to a SelectVideoCompressCallback.
 * doCompress returns early when the Tencent SDK is not loaded or when a cached compressed file for
 * the same source still exists. Otherwise it arms a UI-thread timeout, shows the dialog and starts
 * the editor. Two one-element flag arrays, shared by the timeout, the cancel button and the editor
 * callbacks, decide whether the timeout or the editor result reaches the callback. Each instance
 * keeps a single dialog and callback, so a second call on the same instance replaces mCallback.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import ctrip.base.ui.videoplayer.widget.circleprogress.VideoTaskCircleProgressDialog;
import ctrip.business.pic.album.ui.SelectVideoCompressCallback;
import ctrip.business.videoupload.bean.VideoEditorCancelResult;
import ctrip.business.videoupload.bean.VideoEditorResult;
import ctrip.business.videoupload.manager.VideoEditorManager;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  相册选择完视频之后需要压缩,压缩过程中显示loading,超时兜底
 */
@Deprecated
public class SelectVideoCompress {

    /**
     * Maps a source path to its compressed output and is shared by all instances for the life of
     * the process. Entries are added only when the output path differs from the source.
     */
    private static final Map<String, String> mCacheCompressedFileMap = new ConcurrentHashMap<>();

    private VideoTaskCircleProgressDialog mProgressDialog;
    private SelectVideoCompressCallback mCallback;


    /**
     * Returns the cached path only if that file still exists and is non-empty. Stale entries stay
     * in the map but are ignored.
     */
    private String getFileFromCompressedCacheFileMap(String originFilePath) {
        try {
            String cacheFile = mCacheCompressedFileMap.get(originFilePath);
            if (!TextUtils.isEmpty(cacheFile)) {
                File file = new File(cacheFile);
                if (file.exists() && file.length() > 0) {
                    return cacheFile;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 记录视频预处理日志
     */
    private void logVideoCompress(String originPath, String resultPath, String resultFrom, String message) {
        // Null arguments are stored as null tag values, and every call reports one metric event
        // with value 1.
        final Map<String, String> tags = new HashMap<>();
        tags.put("originPath", originPath);
        tags.put("resultPath", resultPath);
        tags.put("result_from", resultFrom);
        tags.put("extMsg", message);
        UBTLogUtil.logMetric("o_bbz_video_select_pre_handle", (float) 1, tags);
    }

    /**
     * 结束Loading
     */
    void dismissLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * @param timeOut    超时时间(秒),超时后结束loading并回调null
     */
    @Deprecated
    public void doCompress(final Activity activity, final String bizType, final String channelId, final String originPath,
                           int timeOut, SelectVideoCompressCallback callback) {
        // The callback is stored before the activity check, so a null activity returns without
        // ever invoking it.
        mCallback = callback;
        if (activity == null) {
            return;
        }
        // Without the SDK, the callback gets null at once, and nothing is shown or started.
        if (!VideoEditorTXSDKLoader.isTxSDKSupport()) {
            if (mCallback != null) {
                logVideoCompress(originPath, null, "fromTxSDKNotSupport", null);
                mCallback.onResult(null);
            }
            return;
        }

        // A cache hit returns the path directly, with no dialog and no editor run.
        final String cacheFile = getFileFromCompressedCacheFileMap(originPath);
        if (!TextUtils.isEmpty(cacheFile)) {
            if (mCallback != null) {
                logVideoCompress(originPath, cacheFile, "fromCompressedCache", null);
                mCallback.onResult(cacheFile);
            }
            return;
        }
        //logic 标记选择视频预压缩是否正确回调出来,如果错过回调时间,需要销毁.
        //这里存在线程安全问题,但是可以简单处理一下.
        final boolean[] hasCallbackFromCompress = {false};
        // hasCallbackFromCompress is set by any progress, result or cancel and stops the timeout
        // from acting. hasTimeoutFired is set by the timeout so that a later editor result is
        // dropped.
        final boolean[] hasTimeoutFired = {false};

        // Posted with a delay of timeOut × 1000 ms, so 10 becomes 10,000 ms. It acts only if no
        // progress, result or cancel arrived first, so once progress begins the wait has no limit.
        // When it acts, the callback gets null and the editor task is cancelled.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!hasCallbackFromCompress[0]) {
                    hasTimeoutFired[0] = true;
                    dismissLoading();
                    logVideoCompress(originPath, null, "from_timeOut_Compress", null);
                    if (mCallback != null) {
                        mCallback.onResult(null);
                    }
                    VideoEditorManager.getInstance().cancelVideoEditor(bizType, channelId, originPath, new VideoEditorManager.CancelCallback() {
                        @Override
                        public void onCancelResult(VideoEditorCancelResult cancelResult, String message) {
                        }
                    });
                }
            }
        }, timeOut * 1000);

        // Cancelling blocks the timeout and stops the editor, but does not invoke the callback
        // itself. Any later result depends on what the editor reports after cancellation.
        showLoading(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasCallbackFromCompress[0] = true;
                dismissLoading();
                logVideoCompress(originPath, null, "fromCancelCompress", null);

                VideoEditorManager.getInstance().cancelVideoEditor(bizType, channelId, originPath, new VideoEditorManager.CancelCallback() {
                    @Override
                    public void onCancelResult(VideoEditorCancelResult cancelResult, String message) {
                        LogUtil.d(cancelResult.message + " s");
                    }
                });
            }
        });

        VideoEditorManager.getInstance().startVideoEditor(bizType, channelId, originPath, new VideoEditorManager.EditorCallback() {
            public void onEditorStart() {

            }

            @Override
            public void onEditorProgress(float progress, boolean unnecessary) {
                // An "unnecessary" run shows 1 percent; otherwise the fraction is scaled, so 0.456
                // shows 46.
                updateLoadingProgress(unnecessary ? 1 : Math.round(progress * 100));
                hasCallbackFromCompress[0] = true;
            }

            @Override
            public <T> void onEditorResult(final VideoEditorResult result, final T data) {
                // The flag is set on the calling thread before the UI post, so a timeout that runs
                // in between already sees it.
                hasCallbackFromCompress[0] = true;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasTimeoutFired[0]) {
                            return;
                        }
                        if (mCallback != null) {
                            // Success requires String data. An output equal to the source path
                            // means the editor returned the original, which is not cached, so a
                            // later pick runs the editor again.
                            if (data instanceof String && (result == VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS)) {
                                String compressFile = (String) data;
                                //压缩文件有可能拷贝了原来的文件.
                                boolean fromUnCompress = compressFile.equals(originPath);
                                if (!fromUnCompress) {
                                    mCacheCompressedFileMap.put(originPath, compressFile);
                                }
                                mCallback.onResult(compressFile);
                                logVideoCompress(originPath, compressFile, fromUnCompress ? "fromUnCompress" : "fromCompressSuccess", null);
                            } else {
                                mCallback.onResult(null);
                                logVideoCompress(originPath, null, "fromCompressFail", String.valueOf(data));
                            }
                        }
                        // The dialog is dismissed whether or not a callback is set.
                        dismissLoading();
                    }
                });
            }
        });
    }

    /**
     * Dismisses any open dialog, then reuses the one created on first use, which stays bound to
     * that first activity. The progress is reset to 0 for each run.
     */
    void showLoading(Activity activity, View.OnClickListener onClickListener) {
        //重置进度框
        dismissLoading();

        if (mProgressDialog == null) {
            mProgressDialog = VideoTaskCircleProgressDialog.createDialog(activity);
        }
        if (mProgressDialog != null) {
            mProgressDialog.setTitle("视频导入中");
            mProgressDialog.setShowCancelBtn(true);
            mProgressDialog.setProgress(0);
            mProgressDialog.setOnCancelBtnClickListener(onClickListener);
            mProgressDialog.show();
        }
    }

    void updateLoadingProgress(final int progress) {
        // Editor progress can arrive off the main thread, so the dialog update is posted to the UI
        // thread in that case.
        if (ThreadUtils.isMainThread()) {
            if (mProgressDialog != null) {
                mProgressDialog.setProgress(progress);
            }
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mProgressDialog != null) {
                        mProgressDialog.setProgress(progress);
                    }
                }
            });
        }
    }
}
