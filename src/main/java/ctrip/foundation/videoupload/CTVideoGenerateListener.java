package ctrip.foundation.videoupload;

/** Progress (0..1) and result of a video generate (compress) run. */
public interface CTVideoGenerateListener {
    void onGenerateProgress(float progress);

    void onGenerateComplete(int retCode, String descMsg);
}
