// Stand-in for the Tencent video editor. Generating needs a verified licence; with none it answers
// the licence-failed result, as the SDK does without a valid licence. Nothing bypasses the check.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TXVideoEditer {
    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXVideoGenerateListener listener;
    private String path;
    private long cutStart, cutEnd;
    private int bitrate;

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String p) {
        path = p;
        return p != null && new java.io.File(p).isFile() ? 0 : -1001;
    }

    public void setCutFromTime(long start, long end) {
        cutStart = start;
        cutEnd = end;
    }

    public void setVideoBitrate(int b) { bitrate = b; }
    public void setVideoGenerateListener(TXVideoGenerateListener l) { listener = l; }

    /**
     * Unlike the SDK, resolution, outPath, the video path, cut range and bitrate are all ignored:
     * no progress callback comes and no file is written.
     */
    public void generateVideo(int resolution, String outPath) {
        TXVideoEditConstants.TXGenerateResult r = new TXVideoEditConstants.TXGenerateResult();
        r.retCode = TXVideoEditConstants.GENERATE_RESULT_LICENCE_VERIFICATION_FAILED;
        r.descMsg = "licence verification failed";
        final TXVideoGenerateListener l = listener;
        handler.post(() -> { if (l != null) l.onGenerateComplete(r); });
    }

    public void cancel() { }
    public void release() { listener = null; }
}
