/*
 * Builds a vertical dialog in code: title, a 0-100 horizontal bar, a percentage label and a cancel
 * text that stays hidden until setShowCancelBtn(true). The caller pushes progress through
 * setProgress, which keeps bar and label in step, and wires the cancel text through
 * setOnCancelBtnClickListener.
 */
package ctrip.base.ui.videoplayer.widget.circleprogress;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Progress dialog of a video task (import, compress): title, percentage and an optional cancel button. */
public class VideoTaskCircleProgressDialog extends Dialog {
    private final TextView mTitleTv;
    private final ProgressBar mProgressBar;
    private final TextView mProgressTv;
    private final TextView mCancelBtn;

    public static VideoTaskCircleProgressDialog createDialog(Context context) {
        // A null context yields null instead of a dialog, so callers have to check the result.
        if (context == null) {
            return null;
        }
        return new VideoTaskCircleProgressDialog(context);
    }

    public VideoTaskCircleProgressDialog(Context context) {
        super(context);
        // The back key cannot cancel it; the caller closes it.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp converted to pixels, e.g. 48 px at density 3.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mTitleTv = new TextView(context);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressTv = new TextView(context);
        mCancelBtn = new TextView(context);
        mCancelBtn.setText(android.R.string.cancel);
        mCancelBtn.setVisibility(View.GONE);
        root.addView(mTitleTv);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(mProgressTv);
        root.addView(mCancelBtn);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTv.setText(title);
    }

    public void setShowCancelBtn(boolean show) {
        mCancelBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 0..100; values outside are clamped. */
    public void setProgress(int progress) {
        // Clamping keeps bar and label in step: 130 shows 100 and "100%", -5 shows 0 and "0%".
        int p = Math.max(0, Math.min(100, progress));
        mProgressBar.setProgress(p);
        mProgressTv.setText(p + "%");
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    public void setOnCancelBtnClickListener(View.OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
    }
}
