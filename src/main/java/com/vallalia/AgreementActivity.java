/*
 * Shows the agreements and statements screen, with four items that each pass their own fixed page
 * address to qOpenWebView when tapped.
 */
package com.vallalia;

import android.os.Bundle;
import android.view.View;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.inject.From;
import com.vallalia.view.ItemLayout;

public class AgreementActivity extends BaseActivity
{
	@From(R.id.ilRules)
	private ItemLayout ilRules;
	@From(R.id.ilPower)
	private ItemLayout ilPower;
	@From(R.id.ilProperty)
	private ItemLayout ilProperty;
	@From(R.id.ilDuty)
	private ItemLayout ilDuty;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.agreement);
		setTitleBar("协议及声明", true);

		// All four items share this activity as their click target, each wrapped in its own
		// SafeClickListener, and onClick tells them apart by view id.
		ilRules.setOnClickListener(new SafeClickListener(this));
		ilPower.setOnClickListener(new SafeClickListener(this));
		ilProperty.setOnClickListener(new SafeClickListener(this));
		ilDuty.setOnClickListener(new SafeClickListener(this));
	}

	@Override
	public void onClick(View v)
	{
		// The four addresses differ only in the action query value; a click from any other view id
		// matches no case and does nothing.
		switch (v.getId())
		{
		case R.id.ilRules:
			qOpenWebView("http://touch.travel-site.example/h5/about?action=rules");
			break;
		case R.id.ilPower:
			qOpenWebView("http://touch.travel-site.example/h5/about?action=power");
			break;
		case R.id.ilProperty:
			qOpenWebView("http://touch.travel-site.example/h5/about?action=property");
			break;
		case R.id.ilDuty:
			qOpenWebView("http://touch.travel-site.example/h5/about?action=duty");
			break;
		}
	}

}
