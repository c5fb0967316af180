/*
 * Shows a title-less dialog with two bold titles, a body text and an optional extra line, all
 * taken from a DbtResult.Dbt. It plays an entry animation on the tip view when shown and closes
 * through an exit animation. A tap on the tip view, a single tap on the scroll view or a call to
 * dismiss each runs dismissAnimation. Its end callback does the real dismissal and then notifies
 * the optional QTipDialogAnimationListener.
 */
package com.vallalia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.DbtResult;

public class QTipDialog extends Dialog implements View.OnClickListener {

	public final static int TYPE_FLIGHT = 1;
	public final static int TYPE_HOTEL = 2;

	private GestureDetector mGestureDetector;
	private ScrollView mScorllView;

	private View tipView;

	/**
	 * Set once a close has started; onClick checks it so that repeated taps on the tip view do not
	 * restart the exit animation.
	 */
	private boolean isClicked = false;

	private final DbtResult.Dbt dbt;
	private final int type;

	private final QTipDialogAnimationListener animationListener;

	/**
	 * Only stores its arguments; views are looked up and filled in onCreate, so dbt must be
	 * non-null by the time the dialog is first shown.
	 */
	public QTipDialog(Context context, int type, DbtResult.Dbt dbt, QTipDialogAnimationListener listener) {
		super(context, R.style.Theme_Dialog_Router);

		this.animationListener = listener;
		this.dbt = dbt;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, otherwise the window
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dbt_tip_dialog);

		tipView = findViewById(R.id.rl_tip);
		mScorllView = (ScrollView) findViewById(R.id.ll_tip);

		// Touches on the scroll view go to the gesture detector created below; touches only arrive
		// after onCreate returns, so the field is set by then.
		mScorllView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}

		});

		// A single tap on the scrolling text closes the dialog; unlike onClick, this path does not
		// check isClicked first.
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				dismissAnimation();
				isClicked = true;
				return true;
			}

		});

		tipView.setOnClickListener(this);

		TextView t1 = (TextView) findViewById(android.R.id.text1);
		TextView t2 = (TextView) findViewById(android.R.id.text2);

		TextView content = (TextView) findViewById(com.facebook.react.R.id.content);

		TextView extN = (TextView) findViewById(android.R.id.extractArea);

		t1.setText(dbt.title1);
		t1.getPaint().setFakeBoldText(true);
		t2.setText(dbt.title2);
		t2.getPaint().setFakeBoldText(true);
		content.setText(dbt.content);

		// TextUtils.isEmpty treats null and empty the same, so the extra line is hidden in both
		// cases.
		if (!TextUtils.isEmpty(dbt.extN)) {
			extN.setText(dbt.extN);
			extN.setVisibility(View.VISIBLE);
		} else {
			extN.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		super.show();
		Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), com.amap.api.navi.R.color.amap_navi_color_forbidden_red_subtitle);
		tipView.startAnimation(scaleAnim);
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.rl_tip && !isClicked) {
			dismissAnimation();
			isClicked = true;
		}

	}

	/**
	 * Before onCreate has run there is no tip view to animate, so the dialog closes at once;
	 * otherwise closing waits for the exit animation.
	 */
	@Override
	public void dismiss() {
		if (tipView == null) {
			super.dismiss();
			return;
		}
		dismissAnimation();
	}

	private void dismissAnimation() {
		Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), com.amap.api.navi.R.color.amap_navi_color_forbidden_red_line);
		tipView.startAnimation(scaleAnim);
		scaleAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (animationListener != null) {
					animationListener.onAnimationStart();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Calls Dialog.dismiss directly, because the overridden dismiss would start the
				// exit animation again.
				QTipDialog.super.dismiss();
				if (animationListener != null) {
					animationListener.onAnimationEnd();
				}
			}
		});
	}

	public interface QTipDialogAnimationListener {

		void onAnimationStart();

		void onAnimationEnd();

	}

}
