/*
 * Disables itself and shows the remaining seconds for 60 s after start, then shows the re-send
 * hint and re-enables according to canSendCode. The deadline is kept in endTime on the
 * elapsed-realtime clock, so detaching only cancels the timer, and reattaching resumes or finishes
 * the countdown from the saved deadline.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/** "Send code" button: after start() it counts down 60 s ("59s"), then shows the re-send hint. */
public class CountDownTextView extends TextView {
    private static final long DURATION = 60_000L;
    private CountDownTimer timer;
    private String reSendHintText;
    private boolean canSendCode = true;
    /**
     * Deadline in elapsedRealtime ms; 0 means no countdown is pending.
     */
    private long endTime;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReSendHintText(String text) {
        reSendHintText = text;
    }

    /** Whether a code may be requested now (enables the button when not counting). */
    public void setCanSendCode(boolean can) {
        canSendCode = can;
        // While counting, the flag is only stored, and onFinish applies it.
        if (timer == null) setEnabled(can);
    }

    public void start() {
        long now = SystemClock.elapsedRealtime();
        // A running timer restarts the full 60 s; with no timer, a future endTime left by a detach
        // is kept, so the countdown resumes.
        if (timer != null || endTime <= now) endTime = now + DURATION;
        if (timer != null) timer.cancel();
        setEnabled(false);
        timer = new CountDownTimer(endTime - now, 1000L) {
            @Override
            public void onTick(long left) {
                // Integer division truncates: 59,400ms left shows "59s".
                setText((left / 1000L) + "s");
            }

            @Override
            public void onFinish() {
                timer = null;
                endTime = 0;
                if (reSendHintText != null) setText(reSendHintText);
                setEnabled(canSendCode);
            }
        }.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null && endTime != 0) {
            if (endTime > SystemClock.elapsedRealtime()) {
                start();
            } else {
                endTime = 0;
                if (reSendHintText != null) setText(reSendHintText);
                setEnabled(canSendCode);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) timer.cancel();
        timer = null;
        super.onDetachedFromWindow();
    }
}
