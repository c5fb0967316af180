/*
 * Page that shows display metrics, the OS release and the model, offers a px-to-dp converter, and
 * opens the system app-details screen for this package. It stores nothing, so onSave does nothing.
 */
package com.vallalia.cfg;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.ImageUtils;
import com.vallalia.utils.inject.From;

import qunar.legoOld.compat.BitmapHelper;

public class InfoFragment extends SectionFragment implements View.OnClickListener {

	@From(R.id.et1)
	private TextView resolution;

	@From(R.id.et2)
	private TextView densityScale;

	@From(R.id.et3)
	private TextView dpWidth;

	@From(R.id.et_email)
	private TextView etPX;

	@From(R.id.tv_airline)
	private TextView tvDP;

	@From(R.id.tv1)
	private TextView osVersion;

	@From(R.id.tv2)
	private TextView model;

	@From(R.id.tv_a_invoice)
	private TextView line;

	@From(R.id.tvStart)
	private TextView tvStart;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cfg_info, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();


		resolution.setText(dm.widthPixels + " × " + dm.heightPixels);

		densityScale.setText(String.valueOf(dm.density));

		// Width in dp is pixels over density: 1080 px at density 3.0 shows 360.0dp.
		dpWidth.setText(String.valueOf(dm.widthPixels / dm.density) + "dp");
		osVersion.setText(Build.VERSION.RELEASE);
		model.setText(Build.MODEL);

		// The start button gets a selector built from two colours.
		tvStart.setBackgroundDrawable(ImageUtils.createBGSelector(0xfff75691, 0xff6f2842));

		tvStart.setOnClickListener(this);

		etPX.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				float px;
				try {
					// An empty field counts as 0; text that is not a number leaves the line and
					// label unchanged.
					px = Float.valueOf((s.length() == 0 ? "0" : s).toString());
				} catch (Exception e) {
					return;
				}

				// Halves the px value and scales it by 1.125: 100 gives 50 * 1.125 = 56.25.
				float dp = px / 2 * 1.125f;

				// The bar's width is set to that dp value converted back to device pixels, keeping
				// its current height.
				line.setLayoutParams(new LinearLayout.LayoutParams(BitmapHelper.dip2px(getActivity(), dp), line.getHeight()));

				tvDP.setText("px 等于360dp屏幕的" + dp + "dp");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	String onCreateTitle() {
		return "机器参数";
	}

	@Override
	void onSave() {}

	@Override
	public void onClick(View v) {
		Intent localIntent = new Intent();
		int sdk = Build.VERSION.SDK_INT;
		// From API 9 the public settings action with a package URI is used; older releases get an
		// explicit component in the settings app.
		if (sdk >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
		} else {
			// the extra key for the package name differs on API 8
			String extraKey = sdk == 8 ? "pkg" : "com.android.settings.ApplicationPkgName";
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra(extraKey, getActivity().getPackageName());
		}
		getActivity().startActivity(localIntent);
	}

}
