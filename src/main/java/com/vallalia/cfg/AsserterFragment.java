/*
 * Settings page that loads stored integer, string, toggle and splash-time values into its fields
 * and writes them back when onSave is called. Both integers use -41888 as an unset marker: it is
 * stored for an empty field and hidden when read back.
 */
package com.vallalia.cfg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.preference.driver.R;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.inject.From;

public class AsserterFragment extends SectionFragment {

	@From(R.id.et1)
	private TextView int1;

	@From(R.id.et2)
	private TextView int2;

	@From(R.id.et3)
	private TextView string;
	
	@From(R.id.et4)
	private TextView splashTime;
	
	@From(R.id.et5)
	private TextView splashTimeAd;

	@From(R.id.toggle1)
	private ToggleButton bool;

	@From(R.id.toggle2)
	private ToggleButton isShowTempGate;

	@From(R.id.toggle3)
	private ToggleButton nlpLog;

	@From(R.id.toggle4)
	private ToggleButton ueLog;

	@From(R.id.toggle5)
	private ToggleButton netLog;

	@From(R.id.btn_go)
	private Button play;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cfg_asserter, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		int i = DataUtils.getPreferences("assert_int1", -41888);
		if (i != -41888) {
			int1.setText(String.valueOf(i));
		}
		i = DataUtils.getPreferences("assert_int2", -41888);
		if (i != -41888) {
			int2.setText(String.valueOf(i));
		}

		// The button is shown only when the stored UID equals ConfigurationActivity.ME.
		if (QunarAppConstants.UID.equals(ConfigurationActivity.ME)) {
			play.setVisibility(View.VISIBLE);
			play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

		bool.setChecked(DataUtils.getPreferences("ASSERT_boolean", false));
		string.setText(DataUtils.getPreferences("assert_string", ""));

		isShowTempGate.setChecked(DataUtils.getPreferences("IS_SHOW_BACKDOOR", false));
		nlpLog.setChecked(DataUtils.getPreferences("SHOW_NLP_LOG", false));
		ueLog.setChecked(DataUtils.getPreferences("SHOW_UE_LOG", false));
		netLog.setChecked(DataUtils.getPreferences("SHOW_NETWORK_LOG", false));
		// Splash times default to 2000 and 3000 when nothing is stored.
		splashTime.setText(DataUtils.getPreferences("splashTime", "2000"));
		splashTimeAd.setText(DataUtils.getPreferences("SPLASHTIMEAD", "3000"));
	}

	@Override
	String onCreateTitle() {
		return "Asserter";
	}

	@Override
	void onSave() {
		String it1 = int1.getText().toString();
		String it2 = int2.getText().toString();

		// Empty fields store the marker, so onActivityCreated leaves them blank next time.
		if (TextUtils.isEmpty(it1)) {
			it1 = "-41888";
		}

		if (TextUtils.isEmpty(it2)) {
			it2 = "-41888";
		}

		// A failing Integer.valueOf is swallowed: if the first value fails neither is saved, and
		// if the second fails only the first is.
		try {
			DataUtils.putPreferences("assert_int1", Integer.valueOf(it1));

			DataUtils.putPreferences("assert_int2", Integer.valueOf(it2));

		} catch (Exception e) {
		}

		// Writes run in order, so a non-numeric splash time stops the save there: the toggles and
		// string are already stored, and SPLASHTIMEAD is skipped when splashTime fails.
		try {
			DataUtils.putPreferences("ASSERT_boolean", bool.isChecked());

			DataUtils.putPreferences("assert_string", string.getText().toString());

			DataUtils.putPreferences("IS_SHOW_BACKDOOR", isShowTempGate.isChecked());

			DataUtils.putPreferences("SHOW_NLP_LOG", nlpLog.isChecked());

			DataUtils.putPreferences("SHOW_UE_LOG", ueLog.isChecked());

			DataUtils.putPreferences("SHOW_NETWORK_LOG", netLog.isChecked());

			DataUtils.putPreferences("splashTime", Long.parseLong(splashTime.getText().toString()));
			
			DataUtils.putPreferences("SPLASHTIMEAD", Long.parseLong(splashTimeAd.getText().toString()));

		} catch (Exception e) {
		}
	}

}
