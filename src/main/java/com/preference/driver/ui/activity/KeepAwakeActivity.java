/*
 * Opens as a 1×1-pixel window pinned at the top-left corner and closes itself via onBackPressed
 * one minute after creation unless it is already finishing. show() starts it in a new task with
 * CLEAR_TOP, so a running instance is brought forward instead of stacking another. The timeout
 * runs in two steps: onCreate sends message 1 to timeoutHandler, which then posts finishRunnable
 * on handler after delayMillis; onDestroy removes that runnable and drops both handlers.
 */
package com.preference.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.preference.driver.R;

public class KeepAwakeActivity extends AwackedFlipActivity {

	private Handler handler;
	/**
	 * Timeout before the screen closes itself: 1 × 60 × 1000 = 60,000 ms.
	 */
	private long delayMillis = 1 * 60 * 1000L;
	private Handler timeoutHandler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				int flag = msg.what;
				if (flag == 1) {
					if (handler != null) {
						// Removing first keeps at most one pending finish, restarting the
						// countdown if message 1 arrives again.
						handler.removeCallbacks(finishRunnable);
						handler.postDelayed(finishRunnable, delayMillis);
					}
				}
			}
		}
	};

	private Runnable finishRunnable = new Runnable() {

		@Override
		public void run() {
			if (!isFinishing()) {
				onBackPressed();
			}
		}
	};

	public static void show(Context context) {
		Intent intentNotFinish = new Intent();
		intentNotFinish.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentNotFinish.setClass(context.getApplicationContext(), KeepAwakeActivity.class);
		// The application context is used for the target class, so any Context can start it;
		// NEW_TASK is what makes that legal from non-activity contexts.
		context.startActivity(intentNotFinish);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ttstest);
		Window window = getWindow();
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams lp = window.getAttributes();
		// x,y表示偏移量.
		lp.x = 0; 	// 新位置X坐标
		lp.y = 0; 	// 新位置Y坐标
		lp.height = 1; 	// 高度
		lp.width = 1; 	// 宽度
		window.setAttributes(lp);
		// handler must exist before scheduleTimeout, because timeoutHandler skips posting when
		// handler is null.
		handler = new Handler();
		scheduleTimeout();
		setFinishOnTouchOutside(true);
	}

	private void scheduleTimeout() {
		Message msg = new Message();
		msg.what = 1;
		timeoutHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(finishRunnable);
		}
		// Nulling the fields after removing the callback means a late message finds handler null
		// and posts nothing.
		timeoutHandler = null;
		handler = null;
	}

}
