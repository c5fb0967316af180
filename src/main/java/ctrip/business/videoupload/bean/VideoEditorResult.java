package ctrip.business.videoupload.bean;

/** Outcome of compressing a video before upload. */
public enum VideoEditorResult {
    VIDEO_EDITOR_RESULT_SUCCESS, VIDEO_EDITOR_RESULT_FAIL, VIDEO_EDITOR_RESULT_CANCEL
}
