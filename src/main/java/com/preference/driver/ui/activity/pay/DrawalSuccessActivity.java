/*
 * Shows the confirmation screen after a withdrawal and displays the amount passed in by show()
 * under the "amount" key. The top-bar back icon, the done button and the system back key all end
 * in onBackPressed. That method records the back click, closes the screen and posts a
 * DrawResultEvent carrying the same amount, so every exit reports the result.
 */
package com.preference.driver.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.BaseFlipActivity;

public class DrawalSuccessActivity extends BaseFlipActivity
		implements OnClickListener{

	@ViewInject(R.id.done_step)
	private TextView doneStepView;
	@ViewInject(R.id.amount)
	private TextView amountView;
	String amount;

	public static void show(Activity activity, String amount) {
		Intent intent = new Intent(activity, DrawalSuccessActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("amount", amount);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drawal_success_activity);
		// myBundle is supplied by the base activity, and the key must match the one written in
		// show().
		amount = myBundle.getString("amount");
		initViews();
	}

	private void initViews() {
		setTitle(R.string.pay_drawal_success_activity_title);
		getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}));
		// The amount string is shown exactly as received, followed by the currency unit string,
		// with no number formatting.
		amountView.setText(amount + getString(R.string.common_yuan));
		doneStepView.setOnClickListener(new SafeClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.done_step) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		ClickTracker.getInstance().onBackKeyClick(this);
		super.onBackPressed();
		// The event is built with true and carries the amount after super.onBackPressed(), so a
		// listener receives it on every back exit.
		Event.DrawResultEvent drawResultEvent = new Event.DrawResultEvent(true);
		drawResultEvent.setDrawMoney(amount);
		EventBus.getDefault().post(drawResultEvent);
	}
}
