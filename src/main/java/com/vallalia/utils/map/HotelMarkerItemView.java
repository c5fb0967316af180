/*
 * A map marker view, inflated from its own layout, whose single title view shows a caller-supplied
 * string over a caller-supplied background resource.
 */
package com.vallalia.utils.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

public class HotelMarkerItemView extends LinearLayout {

	@From(R.id.marker_title)
	private TextView markerTitle;

	public HotelMarkerItemView(Context context) {
		super(context);
		init(context);
	}

	public HotelMarkerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context)
				.inflate(R.layout.marker_hotel_item, this, true);
		Injector.inject(this);
	}
	
	/**
	 * drawable is a resource id set as the title's background; moneyStr is shown exactly as given,
	 * with no formatting.
	 */
	public void setShowContent(int drawable,String moneyStr)
	{
		markerTitle.setBackgroundResource(drawable);
		markerTitle.setText(moneyStr);
	}

}
