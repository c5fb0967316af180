/*
 * Page that shows device and session identifiers. Three editable values come from preferences with
 * defaults, and the rest are read-only runtime values. onSave writes back only the three editable
 * fields, and a failure there is printed rather than thrown.
 */
package com.vallalia.cfg;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.QunarApp;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.net.NetworkManager;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.MainVariables;
import com.vallalia.utils.QunarUtils;
import com.vallalia.utils.inject.From;

public class IDsFragment extends SectionFragment {

	@From(R.id.et1)
	private TextView vid;

	@From(R.id.et3)
	private TextView ma;

	@From(R.id.et2)
	private TextView uid;

	@From(R.id.tv1)
	private TextView gid;

	@From(R.id.tv2)
	private TextView sid;

	@From(R.id.tv3)
	private TextView adid;

	@From(R.id.tv4)
	private TextView sn;

	@From(R.id.tv5)
	private TextView apn;

	@From(R.id.tv6)
	private TextView  osVersion;

	@From(R.id.tv7)
	private TextView mno;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cfg_ids, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		vid.setText(DataUtils.getPreferences("vid", QunarAppConstants.COMMON_DIV));

		uid.setText(DataUtils.getPreferences("uid", QunarAppConstants.UID));

		ma.setText(DataUtils.getPreferences("mac_cache", ""));

		gid.setText(MainVariables.getInstance().guid);

		sid.setText(MainVariables.getInstance().sid);

		adid.setText(NetworkManager.getADID());

		sn.setText(NetworkManager.getSN());

		apn.setText(NetworkManager.getApnName());
		
		// Shows the release, an optional _dym marker and the API level, for example 10_29 or
		// 10_dym_29.
		osVersion.setText(Build.VERSION.RELEASE + (QunarAppConstants.BUILD_DYM ? "_dym" : "") + "_" + Build.VERSION.SDK_INT);

		mno.setText(getSimOperator(QunarUtils.getSimOperator(QunarApp.getContext())));

	}

	/**
	 * Turns an operator code into a label: three codes share one label, two others get their own,
	 * and any other code gets a fallback label. Each label adds the code in parentheses, and null
	 * stays null.
	 */
	public String getSimOperator(String sim) {
		if (sim == null)
			return null;
		if (sim.equals("46000") || sim.equals("46002") || sim.equals("46007")) return "中国移动(" + sim + ")";
		else if (sim.equals("46001"))
			return "中国联通(" + sim + ")";
		else if (sim.equals("46003"))
			return "中国电信(" + sim + ")";
		return "山寨运营商(" + sim + ")";
	}

	@Override
	String onCreateTitle() {
		return "IDs";
	}

	@Override
	void onSave() {
		try {
			// The three values are saved in order, and an exception stops the remaining writes.
			DataUtils.putPreferences("vid", vid.getText().toString());

			DataUtils.putPreferences("uid", uid.getText().toString());

			DataUtils.putPreferences("mac_cache", ma.getText().toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
