/*
 * A pop-up view with two fill modes. setData shows a named place with an optional description, an
 * optional score and a visible button. setMapLongPressedData shows a fixed destination label over
 * the given name and hides the score and the button.
 */
package com.vallalia.utils.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

public class LandmarkPopView extends LinearLayout {
	@From(R.id.button1)
	private View button;

	@From(R.id.tv_hotel_name)
	private TextView tvHotelName;
	@From(R.id.tv_hotel_dc)
	private TextView tvHotelDc;
	@From(R.id.tv_hotel_score)
	private TextView tvHotelScore;

	public LandmarkPopView(Context context) {
		super(context);
		init(context);
	}

	public LandmarkPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context)
				.inflate(R.layout.landmark_popview, this, true);
		Injector.inject(this);
	}

	public void setData(String name, String dc, String score) {
		// Names of 12 or more characters are cut: a 12-character name shows those 12 characters
		// plus an ellipsis, and an 11-character name shows whole.
		tvHotelName.setText(name.length() >= 12 ? name.subSequence(0, 12)+"…"
				: name);
		tvHotelDc.setText(dc);
		tvHotelScore.setText(score+"分");
			// An empty or null score hides the score view, so the appended suffix is never shown
			// on its own.
			tvHotelScore.setVisibility(TextUtils.isEmpty(score) ? View.GONE
					: View.VISIBLE);
			tvHotelDc.setVisibility(!TextUtils.isEmpty(dc) ? View.VISIBLE
					: View.GONE);
		button.setVisibility(View.VISIBLE);
		
	}
	
	public void setMapLongPressedData(String name) {
		tvHotelName.setText("目的地");
		tvHotelDc.setText(name);
		tvHotelDc.setVisibility(!TextUtils.isEmpty(name) ? View.VISIBLE
				: View.GONE);
		tvHotelScore.setVisibility(View.GONE);
		button.setVisibility(View.GONE);
	}
}
