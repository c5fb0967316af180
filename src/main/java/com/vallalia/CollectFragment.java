/*
 * Shows the user's collections menu with five entries and a notice that is visible only while the
 * user is not logged in. The view is built with a title bar, and the entries get their click
 * listeners once the activity exists. The login notice is refreshed each time the fragment resumes
 * and each time the base class's onShow hook runs.
 */
package com.vallalia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.utils.BaseFragment;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.uc.UCUtils;
import com.vallalia.view.ItemLayout;

public class CollectFragment extends BaseFragment {
	@From(R.id.il_hotel_collect)
	private ItemLayout hotelcollectIemtayout;
	@From(R.id.il_attention_flight)
	private ItemLayout attentionflightItemlayout;
	@From(R.id.il_local_life_collect)
	private ItemLayout localLifeCollectItemLayout;
	@From(R.id.il_vacation_collect)
	private ItemLayout vacationcollectIemtayout;
	@From(R.id.il_visa_collect)
	private ItemLayout visacollectIemtayout;
	@From(R.id.notlogin)
	private TextView notloginTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateViewWithTitleBar(inflater, container, R.layout.my_collect);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleBar(getString(R.string.my_collections), true);
		// All five entries send clicks to this fragment, whose onClick only hands them to the base
		// class.
		attentionflightItemlayout.setOnClickListener(new SafeClickListener(this));
		hotelcollectIemtayout.setOnClickListener(new SafeClickListener(this));
		localLifeCollectItemLayout.setOnClickListener(new SafeClickListener(this));
		vacationcollectIemtayout.setOnClickListener(new SafeClickListener(this));
		visacollectIemtayout.setOnClickListener(new SafeClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The check runs here rather than at creation, so the notice follows a login or logout
		// that happened while the fragment was not in view.
		if (UCUtils.getInstance().userValidate()) {
			notloginTv.setVisibility(View.GONE);
		} else {
			notloginTv.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void onShow() {
		super.onShow();
		if (UCUtils.getInstance().userValidate()) {
			notloginTv.setVisibility(View.GONE);
		} else {
			notloginTv.setVisibility(View.VISIBLE);
		}
	}
	
}
