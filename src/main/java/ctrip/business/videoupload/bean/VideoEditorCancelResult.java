package ctrip.business.videoupload.bean;

/** Outcome of cancelling a video compression, with its message. */
public enum VideoEditorCancelResult {
    VIDEO_EDITOR_CANCEL_SUCCESS("cancelled"), VIDEO_EDITOR_CANCEL_NOT_FOUND("no such task");

    public final String message;

    VideoEditorCancelResult(String message) {
        this.message = message;
    }
}
