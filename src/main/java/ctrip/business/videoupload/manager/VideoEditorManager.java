/*
 * Keeps one running compressor per business type, channel and source path, so a later cancel with
 * the same three values can find it. Start registers the editor before compression begins.
 * Completion or cancel removes the editor from the map and releases it, and the caller hears
 * progress and the result through its callback.
 */
package ctrip.business.videoupload.manager;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.business.videoupload.bean.VideoEditorCancelResult;
import ctrip.business.videoupload.bean.VideoEditorResult;
import ctrip.business.videoupload.bean.VideoResolution;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.videoupload.CTVideoGenerateListener;
import ctrip.foundation.videoupload.ICTVideoUploadEditor;
import video.VideoCompressor;

/** Compresses videos before upload (720p), one task per business, channel and source file. */
public class VideoEditorManager {
    private static final VideoEditorManager INSTANCE = new VideoEditorManager();
    /**
     * A concurrent map, so entries can be added and removed from more than one thread.
     */
    private final Map<String, ICTVideoUploadEditor> running = new ConcurrentHashMap<>();

    public interface EditorCallback {
        void onEditorProgress(float progress, boolean unnecessary);

        /** data is the compressed file path on success, else the error text. */
        <T> void onEditorResult(VideoEditorResult result, T data);
    }

    public interface CancelCallback {
        void onCancelResult(VideoEditorCancelResult cancelResult, String message);
    }

    public static VideoEditorManager getInstance() { return INSTANCE; }

    /**
     * For example, ("hotel", "c1", "/a.mp4") gives "hotel|c1|/a.mp4". A null value joins as
     * "null".
     */
    private static String key(String bizType, String channelId, String path) { return bizType + "|" + channelId + "|" + path; }

    public void startVideoEditor(String bizType, String channelId, final String originPath, final EditorCallback callback) {
        final String key = key(bizType, channelId, originPath);
        File dir = new File(FoundationContextHolder.getContext().getCacheDir(), "video_compress");
        dir.mkdirs();
        // Each run writes to a new file under the cache's video_compress folder, named by the
        // current millisecond.
        final String out = new File(dir, "compressed_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        final ICTVideoUploadEditor editor = new VideoCompressor();
        // The editor is registered before generation starts, so a cancel during compression finds
        // it. A second start with the same key replaces the entry.
        running.put(key, editor);
        editor.setVideoPath(originPath);
        editor.setVideoGenerateListener(new CTVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                // The callback must be non-null. Progress here never reports the unnecessary case.
                callback.onEditorProgress(progress, false);
            }

            @Override
            public void onGenerateComplete(int retCode, String descMsg) {
                running.remove(key);
                editor.release();
                // Return code 0 hands back the output path. Any other code hands back the editor's
                // message instead.
                if (retCode == 0) callback.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, out);
                else callback.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_FAIL, descMsg);
            }
        });
        editor.generateVideo(VideoResolution.RESOLUTION_720P.level, out);
    }

    public void cancelVideoEditor(String bizType, String channelId, String originPath, CancelCallback callback) {
        // The entry is removed first, so a second cancel for the same key reports not found.
        ICTVideoUploadEditor editor = running.remove(key(bizType, channelId, originPath));
        if (editor != null) {
            editor.cancel();
            editor.release();
        }
        VideoEditorCancelResult r = editor != null ? VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_SUCCESS : VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_NOT_FOUND;
        if (callback != null) callback.onCancelResult(r, r.message);
    }
}
