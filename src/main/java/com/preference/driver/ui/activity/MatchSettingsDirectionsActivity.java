/*
 * Static screen with an explanation layout, a title and a back button; show() does nothing when
 * given a null activity.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.preference.driver.R;

public class MatchSettingsDirectionsActivity extends BaseActivity {

	public static void show(Activity activity) {
		if (activity != null) {
			activity.startActivity(new Intent(activity, MatchSettingsDirectionsActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_order_settings_direction_activity);
		initTitle();
	}

	private void initTitle() {
		setTitle(this.getString(R.string.order_take_setting_direction));
		setLeftBtnAsBack();
	}

}
