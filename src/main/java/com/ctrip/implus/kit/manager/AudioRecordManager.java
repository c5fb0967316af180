/*
 * Runs a press-to-talk voice recording as a single shared instance. It starts the shared
 * AudioRecorder and shows a dialog that moves through loading, recording, cancel, countdown and
 * too-short states. The finished clip goes to a DownloadResultListener. Public calls and recorder
 * callbacks only post message codes, and the Handler applies each change to state and views on its
 * own thread, in arrival order. After the recorder reports it is prepared, a timer thread ticks
 * every 100 ms and posts volume, countdown or finish messages; resetState clears the shared flags
 * after every stop, discard or failure.
 */
package com.ctrip.implus.kit.manager;

import android.app.Dialog;
import android.common.lib.logcat.L;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import chat.listener.DownloadResultListener;
import chat.listener.PrepareListener;

import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableIdRes;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import res.StyleIds;

import java.util.HashMap;
import java.util.Map;

public class AudioRecordManager implements PrepareListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static AudioRecordManager instance;
	private AudioRecorder audioRecorder;
	private Context context;
	private Dialog dialog;
	private ImageView voiceView;
	private ImageView iconView;
	private TextView countdownView;
	private TextView recorderTextView;
	private ProgressBar progressBar;
	private DownloadResultListener recordFinishCallback;
	/**
	 * Elapsed seconds, advanced in 0.1 steps by the timer thread and zeroed by resetState;
	 * volatile because the handler thread reads it when reporting the clip length.
	 */
	private volatile float recordedSeconds = 0;
	/**
	 * Limits in seconds: at maxSeconds (60) the recording finishes by itself, from warnSeconds
	 * (50, computed once from the initial max) the countdown shows, and stopRecord treats anything
	 * under minSeconds (1) as too short.
	 */
	private float maxSeconds = 60;
	private float warnSeconds = maxSeconds - 10;
	private float minSeconds = 1;
	private boolean started = false;
	private volatile boolean recording = false;
	private volatile boolean countingDown = false;
	/**
	 * The current timer thread; a running timer loop exits once it is no longer this thread, so
	 * assigning a new one retires the old loop.
	 */
	private volatile Thread timerThread;

	/**
	 * Message codes the handler switches on; each state or view change below is triggered by
	 * posting one of them.
	 */
	private static final int MSG_SHOW_LOADING = 0x110;
	private static final int MSG_ON_PREPARED = 0x111;
	private static final int MSG_UPDATE_SOUND = 0x112;
	private static final int MSG_DISMISS_DIALOG = 0x113;
	private static final int MSG_ON_CALL_BACK = 0x114;
	private static final int MSG_ON_COUNTDOWN = 0x115;
	private static final int MSG_ON_CANCEL_HINT = 0x116;
	private static final int MSG_ON_RECORDING = 0x117;
	private static final int MSG_ON_RECORD_TOO_SHORT = 0x118;
	private static final int MSG_ON_RELEASE = 0x119;
	private static final int MSG_ON_PREPARED_FAILED = 0x120;

	/**
	 * Lazily creates the singleton with double-checked locking, so the context given on the first
	 * call is the one used to build it and later arguments are ignored here. When PatchProxy
	 * reports a call as supported, as in every method here, its result replaces the normal body.
	 */
	public static AudioRecordManager getInstance(Context context) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 968, new Class[]{Context.class});
		if (proxyResult.isSupported) {
			return (AudioRecordManager)proxyResult.result;
		} else {
			if (instance == null) {
				synchronized(AudioRecordManager.class) {
					if (instance == null) {
						instance = new AudioRecordManager(context);
					}
				}
			}

			return instance;
		}
	}

	/**
	 * Stores the application context, fetches the shared recorder and registers this object as its
	 * prepare listener, which routes wellPrepared and failedPrepares here; with a null context
	 * none of this happens.
	 */
	private AudioRecordManager(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
			this.audioRecorder = AudioRecorder.getInstance(this.context);
			this.audioRecorder.setRecordingListener(this);
		}
	}

	/**
	 * Timer loop: while recording, sleep 100 ms, add 0.1 s and post one message per tick. Below
	 * warnSeconds it posts a volume update; from 50 up to 60 it posts MSG_ON_COUNTDOWN until the
	 * handler sets countingDown; from 60 on it posts MSG_ON_CALL_BACK each tick until the handler
	 * clears recording. That is roughly 500 ticks before the countdown and 600 before the
	 * automatic finish.
	 */
	private Runnable timerRunnable = new Runnable() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void run() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 989, new Class[0]).isSupported) {
				return;
			}

			while(recording) {
				try {
					Thread.sleep(100);
					// Checked after the sleep so a thread replaced by a newer timerThread leaves
					// without adding time to the new recording.
					if (Thread.currentThread() != timerThread) {
						break;
					}
					recordedSeconds += 0.1F;
					if (recordedSeconds < warnSeconds) {
						handler.sendEmptyMessage(MSG_UPDATE_SOUND);
					} else if (recordedSeconds < maxSeconds) {
						if (!countingDown) {
							handler.sendEmptyMessage(MSG_ON_COUNTDOWN);
						}
					} else {
						handler.sendEmptyMessage(MSG_ON_CALL_BACK);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Shows seconds in countdownView and reposts itself on that view one second later with seconds
	 * - 1, so startCountDown(10) displays 10, 9, ... 1 over ten seconds and stops when the value
	 * reaches 0.
	 */
	private void startCountDown(final int seconds) {
		if (PatchProxy.proxy(new Object[]{seconds}, this, changeQuickRedirect, false, 986, new Class[]{int.class}).isSupported) {
			return;
		}

		L.d("audio countDown--11-" + seconds);
		if (seconds > 0 && countdownView != null) {
			countdownView.setText(seconds + "");
			countdownView.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 991, new Class[0]).isSupported) {
						return;
					}

					L.d("audio countDown--22-" + seconds);
					startCountDown(seconds - 1);
				}
			}, 1000);
		}

	}

	/**
	 * Inflates a new dialog with the current context and rebinds all five view fields to it; the
	 * show methods rely on these fields pointing at the latest dialog.
	 */
	private void createDialog() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 979, new Class[0]).isSupported) {
			return;
		}

		dialog = new Dialog(context, StyleIds.IMPlusRecordDialog);
		View view = LayoutInflater.from(context).inflate(LayoutRes.implus_dialog_record, null);
		dialog.setContentView(view);
		iconView = dialog.findViewById(IdRes.dialog_icon);
		voiceView = dialog.findViewById(IdRes.dialog_voice);
		countdownView = dialog.findViewById(IdRes.countdown_dialogtext);
		recorderTextView = dialog.findViewById(IdRes.recorder_dialogtext);
		progressBar = dialog.findViewById(IdRes.chat_progressBar);
	}

	/**
	 * Returns to idle; it has to run after any reporting, because MSG_ON_CALL_BACK passes
	 * recordedSeconds to the listener before this zeros it.
	 */
	private void resetState() {
		recording = false;
		started = false;
		countingDown = false;
		recordedSeconds = 0;
	}

	/**
	 * Recorder callback; it only posts MSG_ON_PREPARED so the dialog switch and timer start happen
	 * on the handler thread.
	 */
	@Override
	public void wellPrepared() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 969, new Class[0]).isSupported) {
			handler.sendEmptyMessage(MSG_ON_PREPARED);
		}
	}

	@Override
	public void failedPrepares() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 970, new Class[0]).isSupported) {
			handler.sendEmptyMessage(MSG_ON_PREPARED_FAILED);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * constructs the singleton, which is the thread that first calls getInstance.
	 */
	private Handler handler = new Handler() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void handleMessage(Message msg) {
			if (!PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 990, new Class[]{Message.class}).isSupported) {
				switch (msg.what) {
					case MSG_SHOW_LOADING:
						showLoading();
						break;
					// Prepared: switch the dialog to recording, set recording before starting the
					// timer so its loop does not exit at once, and make the new thread the current
					// timerThread.
					case MSG_ON_PREPARED:
						showRecordingDialog();
						recording = true;
						timerThread = new Thread(timerRunnable);
						timerThread.start();
						break;
					case MSG_UPDATE_SOUND:
						// Drops any MSG_ON_PREPARED still queued, so a late prepare notice cannot
						// redraw the dialog and launch a second timer once ticks have begun.
						handler.removeMessages(MSG_ON_PREPARED);
						// Passes 7 to getVolumeLevel; updateVoiceLevel has images for levels 1 to
						// 7 and shows level 1 for any other value.
						AudioRecordManager.this.updateVoiceLevel(AudioRecordManager.this.audioRecorder.getVolumeLevel(7));
						break;
					case MSG_DISMISS_DIALOG:
						dismissDialog();
						break;
					// Finish: stop the recorder, then hand the elapsed seconds and output path to
					// the callback, e.g. 12.3 after 123 ticks; resetState comes last so the length
					// is not zeroed first.
					case MSG_ON_CALL_BACK:
						handler.removeMessages(MSG_ON_PREPARED);
						dismissDialog();
						recording = false;
						AudioRecordManager.this.audioRecorder.stopRecording();
						if (recordFinishCallback != null) {
							recordFinishCallback.onFinished(recordedSeconds, AudioRecordManager.this.audioRecorder.getOutputPath());
						}

						resetState();
						break;
					case MSG_ON_COUNTDOWN:
						AudioRecordManager.this.showCountDown();
						break;
					case MSG_ON_CANCEL_HINT:
						showCancelHint();
						break;
					// Posted by onSlideBack: restores the countdown layout if the countdown
					// already began, otherwise the normal recording hint.
					case MSG_ON_RECORDING:
						if (countingDown) {
							AudioRecordManager.this.showCountDown();
						} else {
							showRecordingHint();
						}
						break;
					// Too short: clear recording so the timer stops, show the short-recording
					// image, discard the file and close the dialog one second later.
					case MSG_ON_RECORD_TOO_SHORT:
						recording = false;
						showRecordTooShort();
						AudioRecordManager.this.audioRecorder.discardRecording();
						resetState();
						handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
						break;
					// Release: the recording is discarded and the callback is not called.
					case MSG_ON_RELEASE:
						audioRecorder.discardRecording();
						dismissDialog();
						recording = false;
						resetState();
						break;
					// Prepare failure: reports length 0 and a null path to the callback.
					case MSG_ON_PREPARED_FAILED:
						dismissDialog();
						recording = false;
						AudioRecordManager.this.audioRecorder.stopRecording();
						if (recordFinishCallback != null) {
							recordFinishCallback.onFinished(0, (String)null);
						}

						resetState();
						break;
					default:
						break;
				}
			}

		}
	};

	/**
	 * Begins a recording: removes a pending delayed dismiss left by a previous too-short clip so
	 * it cannot close the new dialog, shows the loading dialog, then asks the recorder to start.
	 * The recording dialog and timer only follow once the recorder calls wellPrepared, or
	 * failedPrepares ends the attempt.
	 */
	public void startRecord(Context context, DownloadResultListener recordFinishCallback) {
		if (!PatchProxy.proxy(new Object[]{context, recordFinishCallback}, this, changeQuickRedirect, false, 971, new Class[]{Context.class, DownloadResultListener.class}).isSupported) {
			this.context = context;
			this.started = true;
			handler.removeMessages(MSG_DISMISS_DIALOG);
			handler.sendEmptyMessage(MSG_SHOW_LOADING);
			audioRecorder.startRecording();
			this.recordFinishCallback = recordFinishCallback;
		}
	}

	/**
	 * Ends a recording. Released at 0.6 s while recording, 0.6 < 1, so the clip is discarded and
	 * the too-short hint shows for one second. Released at 5.0 s, or while recording is still
	 * false, MSG_ON_CALL_BACK stops the recorder and reports.
	 */
	public void stopRecord(Context context) {
		if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 976, new Class[]{Context.class}).isSupported) {
			this.context = context;
			if (recording && recordedSeconds < minSeconds) {
				// Cleared here before posting, so the timer stops at its next check rather than
				// waiting for the message to be handled.
				recording = false;
				handler.sendEmptyMessage(MSG_ON_RECORD_TOO_SHORT);
				audioRecorder.discardRecording();
				resetState();
				handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
			} else {
				handler.sendEmptyMessage(MSG_ON_CALL_BACK);
			}

		}
	}

	public void releaseRecord(Context context) {
		if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 975, new Class[]{Context.class}).isSupported) {
			this.context = context;
			handler.sendEmptyMessage(MSG_ON_RELEASE);
		}
	}

	/**
	 * Posts the cancel hint without checking recording; showCancelHint does nothing when no dialog
	 * is showing.
	 */
	public void setCancelContext(Context context) {
		if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 974, new Class[]{Context.class}).isSupported) {
			this.context = context;
			handler.sendEmptyMessage(MSG_ON_CANCEL_HINT);
		}
	}

	/**
	 * Restores the recording or countdown view after a cancel hint, and only while recording is
	 * true.
	 */
	public void onSlideBack(Context context) {
		if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 973, new Class[]{Context.class}).isSupported) {
			this.context = context;
			if (recording) {
				handler.sendEmptyMessage(MSG_ON_RECORDING);
			}
		}
	}

	public void setRecorderListener(AudioRecorder.AudioRecorderCallback recorderListener) {
		if (!PatchProxy.proxy(new Object[]{recorderListener}, this, changeQuickRedirect, false, 972, new Class[]{AudioRecorder.AudioRecorderCallback.class}).isSupported) {
			audioRecorder.setCallback(recorderListener);
		}
	}

	/**
	 * Recording layout: creates the dialog if dismissDialog has cleared it, and reads the cancel
	 * text through LanguageManager with the current context.
	 */
	public void showRecordingDialog() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 978, new Class[0]).isSupported) {
			if (dialog == null) {
				createDialog();
			}

			voiceView.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.VISIBLE);
			countdownView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			iconView.setImageResource(DrawableIdRes.implus_icon_recorder);
			recorderTextView.setText(LanguageManager.getInstance().getString(this.context, StringRes2.key_implus_audio_record_cancel));
			recorderTextView.setBackground(null);
			if (!dialog.isShowing()) {
				dialog.show();
			}

		}
	}

	/**
	 * Same layout as showRecordingDialog, but it only updates a dialog that is already showing and
	 * sets the text from the string resource directly.
	 */
	public void showRecordingHint() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 980, new Class[0]).isSupported) {
			if (dialog != null && dialog.isShowing()) {
				countdownView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				iconView.setVisibility(View.VISIBLE);
				voiceView.setVisibility(View.VISIBLE);
				recorderTextView.setVisibility(View.VISIBLE);
				iconView.setImageResource(DrawableIdRes.implus_icon_recorder);
				recorderTextView.setText(StringRes2.key_implus_audio_record_cancel);
				recorderTextView.setBackground(null);
			}

		}
	}

	/**
	 * Cancel layout: hides the volume image and shows the cancel icon and text on a highlighted
	 * background; does nothing if no dialog is showing.
	 */
	public void showCancelHint() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 981, new Class[0]).isSupported) {
			if (dialog != null && dialog.isShowing()) {
				iconView.setVisibility(View.VISIBLE);
				voiceView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				countdownView.setVisibility(View.GONE);
				recorderTextView.setVisibility(View.VISIBLE);
				iconView.setImageResource(DrawableIdRes.implus_icon_record_cancel);
				recorderTextView.setText(StringRes2.key_implus_audio_record_cancel2);
				recorderTextView.setBackgroundResource(DrawableRes2.implus_shape_cancle_send);
			}

		}
	}

	/**
	 * Too-short layout, applied only to a showing dialog; the handler follows it with a delayed
	 * dismiss.
	 */
	public void showRecordTooShort() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 982, new Class[0]).isSupported) {
			if (dialog != null && dialog.isShowing()) {
				iconView.setVisibility(View.VISIBLE);
				voiceView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				countdownView.setVisibility(View.GONE);
				recorderTextView.setVisibility(View.VISIBLE);
				iconView.setImageResource(DrawableIdRes.implus_icon_record_to_short);
				recorderTextView.setText(StringRes2.key_implus_audio_record_short);
				recorderTextView.setBackground(null);
			}

		}
	}

	/**
	 * Maps the level to one of seven volume images, e.g. 3 shows the third; 0, 8 or a negative
	 * value fall to the first.
	 */
	public void updateVoiceLevel(int level) {
		if (!PatchProxy.proxy(new Object[]{level}, this, changeQuickRedirect, false, 985, new Class[]{int.class}).isSupported) {
			L.d("audio updateVoiceLevel---" + level);
			if (dialog != null && dialog.isShowing()) {
				switch (level) {
					case 1:
						voiceView.setImageResource(DrawableIdRes.implus_icon_record_v1);
						break;
					case 2:
						voiceView.setImageResource(DrawableIdRes.implus_icon_record_v2);
						break;
					case 3:
						voiceView.setImageResource(DrawableIdRes.implus_icon_record_v3);
						break;
					case 4:
						voiceView.setImageResource(DrawableIdRes.implus_icon_record_v4);
						break;
					case 5:
						voiceView.setImageResource(DrawableIdRes.implus_icon_record_v5);
						break;
					case 6:
						voiceView.setImageResource(DrawableIdRes.implus_icon_record_v6);
						break;
					case 7:
						voiceView.setImageResource(DrawableIdRes.implus_icon_record_v7);
						break;
					default:
						voiceView.setImageResource(DrawableIdRes.implus_icon_record_v1);
				}
			}

		}
	}

	/**
	 * Countdown layout; the countingDown flag lets only the first call start the ten-second
	 * countdown, so repeated MSG_ON_COUNTDOWN posts from the timer just reapply the layout.
	 */
	public void showCountDown() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 983, new Class[0]).isSupported) {
			if (dialog != null && dialog.isShowing()) {
				iconView.setVisibility(View.GONE);
				voiceView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				countdownView.setVisibility(View.VISIBLE);
				recorderTextView.setVisibility(View.VISIBLE);
				if (!countingDown) {
					countingDown = true;
					startCountDown(10);
				}

				recorderTextView.setText(StringRes2.key_implus_audio_record_countdown);
				recorderTextView.setBackground(null);
			}

		}
	}

	/**
	 * Dismisses the dialog if it is showing; an IllegalStateException from dismiss is logged as an
	 * error event rather than thrown. The field is nulled in every case, so the next show builds a
	 * new dialog with the then-current context.
	 */
	public void dismissDialog() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 984, new Class[0]).isSupported) {
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (IllegalStateException e) {
				Map<String, String> headers = new HashMap<>();
				headers.put("Exception", e.getMessage());
				headers.put("method", "RecordManager.dismissDialog()");
				LogTraceUtils.logErrorEvent(headers);
			} finally {
				dialog = null;
			}
		}
	}

	/**
	 * Always replaces any existing dialog with a new one built from the context set by
	 * startRecord, then shows the progress bar with the loading text instead of the volume image
	 * and countdown.
	 */
	public void showLoading() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 977, new Class[0]).isSupported) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			dialog = null;
			createDialog();
			voiceView.setVisibility(View.GONE);
			countdownView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			recorderTextView.setText(LanguageManager.getInstance().getString(this.context, StringRes2.key_implus_loading));
			recorderTextView.setBackground(null);
			if (!dialog.isShowing()) {
				dialog.show();
			}

		}
	}
}
