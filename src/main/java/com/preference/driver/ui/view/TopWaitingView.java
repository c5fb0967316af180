/*
 * A pull-to-refresh header that shows an arrow image and a label and switches between pull,
 * release, reverse and refresh states. initData builds the two 200 ms rotations and looks up the
 * child views. It must run after the children exist and before any state method, because those
 * methods dereference arrowImage and textView. Each state method reapplies the background chosen
 * by setTopWaitingViewBg, so a new choice shows at the next state change.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.R;

public class TopWaitingView extends RelativeLayout {
	private ImageView arrowImage;
	private TextView textView;

	private RotateAnimation releaseAnimation;
	private RotateAnimation reverseAnimation;

	private TopWaitingViewBg bg = TopWaitingViewBg.BG_NORMAL;

	private AnimationDrawable waitingAnimation = null;

	public void setTopWaitingViewBg(TopWaitingViewBg bg) {
		this.bg = bg;
	}

	public TopWaitingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initData() {
		// init animation
		releaseAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		releaseAnimation.setInterpolator(new DecelerateInterpolator());
		releaseAnimation.setDuration(200);
		// setFillAfter keeps the arrow flipped at -180 degrees after the rotation ends, until pull
		// clears the animation or reverse turns it back.
		releaseAnimation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		reverseAnimation.setInterpolator(new DecelerateInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		initView();
	}

	private void setBg() {
		if (bg == TopWaitingViewBg.BG_NORMAL) {
			setBackgroundColor(0xffedeeee);
		} else if(bg ==TopWaitingViewBg.BG_TRANSPARENT) {
			setBackgroundColor(0x00000000);
		}
	}

	public void pull() {
		setBg();

		// update text and icon
		textView.setText(R.string.pull_to_refresh_pull_label);
		// 需要先cancel animation
		arrowImage.clearAnimation();
		arrowImage.setBackgroundResource(R.drawable.ic_pulltorefresh_arrow);
	}

	public void release() {
		setBg();
		// update text and icon
		arrowImage.setBackgroundResource(R.drawable.ic_pulltorefresh_arrow);
		arrowImage.clearAnimation();
		arrowImage.startAnimation(releaseAnimation);
		textView.setText(R.string.pull_to_refresh_release_label);

	}

	public void reverse() {
		setBg();
		arrowImage.setBackgroundResource(R.drawable.ic_pulltorefresh_arrow);
		arrowImage.clearAnimation();
		arrowImage.startAnimation(reverseAnimation);
		textView.setText(R.string.pull_to_refresh_pull_label);

	}

	public void refresh() {
		setBg();
		arrowImage.setBackgroundResource(R.drawable.waiting);
		arrowImage.clearAnimation();
		// start animation
		waitingAnimation = (AnimationDrawable) arrowImage.getBackground();
		startWaitingAnimation();
		textView.setText(R.string.pull_to_refresh_refreshing_label);

	}

	public void startWaitingAnimation() {
		if(null != waitingAnimation) {
			// The Handler binds to the calling thread's Looper, so this must be called from a
			// thread that has one, such as the main thread. The start runs 100 ms later and is
			// skipped if the animation is already running.
			Handler handler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// start animation
					if (!waitingAnimation.isRunning()) {
						waitingAnimation.start();
					}
					return false;
				}
			});
			handler.sendEmptyMessageDelayed(0, 100);
		}
	}

	public void stopWaitingAnimation() {
		if(null != waitingAnimation) {
			// This only stops the frames; waitingAnimation stays set, so a later
			// startWaitingAnimation can restart it.
			waitingAnimation.stop();
		}
	}

	private void initView() {
		textView = (TextView) findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
	}

	public boolean isRunning() {
		return waitingAnimation != null && waitingAnimation.isRunning();
	}

	public void updateText(CharSequence title){
		if(textView != null) {
			textView.setText(title);
		}
	}

	public static enum TopWaitingViewBg{
		BG_NORMAL, BG_TRANSPARENT
	}
}
