/*
 * Turns a button into a press-and-hold voice recorder. A long press asks for record permission,
 * then starts recording through the shared AudioRecordManager and listens for screen broadcasts.
 * While the finger moves, the button switches between recording and want-to-cancel states
 * depending on how far it has left its bounds. On release or gesture cancel it either discards the
 * take (releaseRecord) or finishes it (stopRecord), then unregisters the screen receiver and
 * returns to normal. The manager singleton holds the shared state; this button registers as its
 * error callback and clears that on detach.
 */
package com.ctrip.implus.kit.view.widget.chatedittext;

import android.app.Activity;
import android.common.lib.logcat.L;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.ctrip.implus.kit.manager.AudioMessagePlayer;
import com.ctrip.implus.kit.manager.AudioRecordManager;
import com.ctrip.implus.kit.manager.AudioRecorder;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.lib.utils.PermissionRequestCode;

import res.DrawableRes;
import res.StringRes;

import chat.listener.DownloadResultListener;

public class AudioRecordButton extends AppCompatButton implements AudioRecorder.AudioRecorderCallback {

    /**
     * Visual states applied by changeState; mCurrentState holds the current one.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_FINISHED = 3;
    private static final int STATE_WANT_TO_CANCEL = 4;

    /**
     * Pixel margin above and below the button that a finger may drift into before the gesture
     * counts as a cancel; there is no such margin horizontally.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    private int mCurrentState = STATE_NORMAL;

    private Context mContext;

    /**
     * True from the start of a recording until reset; while it is false, moves are ignored and
     * UP/CANCEL only reset and delegate to the base button.
     */
    private boolean isOnLongClick;

    /**
     * Handed to the manager each time a recording starts, so setting it later only affects the
     * next recording.
     */
    private DownloadResultListener mListener;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();

        setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The context is cast to Activity for the permission request, so the button must
                // be created with an Activity context; recording starts only from the permission
                // callback.
                PermissionRequestCode.afterRecordPermission((Activity) context,
                        new PermissionRequestCode.AfterPermission() {

                            @Override
                            public void afterPermission() {
                                startRecord();
                            }
                        });
                // Returning false leaves the long press unconsumed for the framework.
                return false;
            }

        });
        // Registers this view for recorder errors on the shared manager; onDetachedFromWindow
        // clears it again.
        AudioRecordManager.getInstance(mContext).setRecorderListener(this);
    }

    private void changeState(int state) {
        // Every ACTION_MOVE calls this, so skipping an unchanged state keeps the manager's
        // slide-back and cancel hooks from firing on each move event.
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        switch (state) {
            case STATE_NORMAL:
                setBackgroundResource(DrawableRes.implus_record_button_normal);
                setText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_audio_recording));
                L.d("chat_record", "state : " + mCurrentState + " text : " + getText());
                break;

            case STATE_RECORDING:
                setBackgroundResource(DrawableRes.implus_record_button_recording);
                setText(I18nManager.getInstance().getString(getContext(),
                        StringRes.key_implus_audio_record_end));
                AudioRecordManager.getInstance(mContext).onSlideBack(mContext);
                L.d("chat_record", "state : " + mCurrentState + " text : " + getText());
                break;

            case STATE_WANT_TO_CANCEL:
                setBackgroundResource(DrawableRes.implus_record_button_recording);
                setText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_audio_recording));
                AudioRecordManager.getInstance(mContext).setCancelContext(mContext);
                L.d("chat_record", "state : " + mCurrentState + " text : " + getText());
                break;
        }
    }

    private void startRecord() {
        isOnLongClick = true;
        // Any playing audio message is stopped first so playback and recording do not overlap.
        AudioMessagePlayer.getInstance().stop(mContext.getApplicationContext());
        AudioRecordManager.getInstance(mContext).startRecord(mContext, mListener);
        // The screen receiver is registered only while a recording runs; each ending path
        // unregisters it.
        registerListener();
        changeState(STATE_RECORDING);
    }

    private boolean wantToCancel(int x, int y) {
        // Example: on a 200x100 button, x = -1 or y = -51 cancels, while y = 140 keeps recording
        // because the lower limit is 100 + 50 = 150.
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Moves change state only after a long press has started recording, so plain taps
                // never do.
                if (isOnLongClick) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release without a long press is an ordinary click: state is reset and the base
                // class handles the event.
                if (!isOnLongClick) {
                    reset();
                    return super.onTouchEvent(event);
                }
                L.d("audio ACTION_UP:" + mCurrentState);
                // Lifting inside the cancel zone discards the take with releaseRecord; lifting
                // anywhere else finishes it with stopRecord.
                if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    AudioRecordManager.getInstance(mContext).releaseRecord(getContext());
                    unregisterListener();
                } else {
                    AudioRecordManager.getInstance(mContext).stopRecord(getContext());
                    unregisterListener();
                }
                reset();

                break;

            case MotionEvent.ACTION_CANCEL:
                if (!isOnLongClick) {
                    reset();
                    return super.onTouchEvent(event);
                }

                // A system cancel of the gesture follows the same keep-or-discard rule as a
                // release.
                if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    AudioRecordManager.getInstance(mContext).releaseRecord(getContext());
                    unregisterListener();
                } else {
                    AudioRecordManager.getInstance(mContext).stopRecord(getContext());
                    unregisterListener();
                }

                reset();

                break;
            default:
                break;
        }
        // Each path that falls through still hands the event to the base button, so its pressed
        // state and click handling keep working.
        return super.onTouchEvent(event);
    }

    /**
     * Clears the long-press flag and returns to NORMAL; if the state is already NORMAL,
     * changeState skips the update.
     */
    public void reset() {
        isOnLongClick = false;
        changeState(STATE_NORMAL);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the error callback and the screen receiver when the view leaves the window; an
        // unregister when nothing is registered is absorbed by unregisterListener.
        AudioRecordManager.getInstance(mContext).setRecorderListener(null);
        unregisterListener();
    }

    @Override
    public void onError() {
        // On a recorder error the take is discarded rather than stopped, and the button goes back
        // to normal.
        if (getContext() != null) {
            AudioRecordManager.getInstance(mContext).releaseRecord(getContext());
            unregisterListener();
            reset();
        }
    }

    public void setAudioFinishRecorderListener(DownloadResultListener listener) {
        mListener = listener;
    }

    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Only the screen-off branch acts: it ends the recording as a finished one
            // (stopRecord, not release), detaches the receiver and resets the button. Screen-on
            // and unlock are ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 锁屏
                AudioRecordManager.getInstance(context).stopRecord(context);
                unregisterListener();
                reset();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
            }
        }
    }

    public void unregisterListener() {
        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, as when this runs outside a recording; the catch logs it and carries
            // on.
            mContext.unregisterReceiver(mScreenReceiver);
        } catch (Exception e) {
            L.e("error at unregisterListener AudioRecordButton", e.getMessage());
        }
    }

    private ScreenBroadcastReceiver mScreenReceiver = null;

    private void registerListener() {
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        screenStatusIF.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver instance is created once in the constructor and reused for each recording,
        // on the same context it is later unregistered from.
        mContext.registerReceiver(mScreenReceiver, screenStatusIF);
    }

}
