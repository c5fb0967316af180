/*
 * A checkable list row that inflates hotel_sort_list_item into itself and then calls
 * Injector.inject; the icon and text fields carry @From annotations with the layout's view ids.
 * The checked state is shown by switching the icon between visible and invisible, and setText
 * forwards to the text view.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

public class HotelSortItem extends LinearLayout implements Checkable
{

	@From(R.id.iv1)
	private ImageView iv;

	@From(R.id.tv1)
	private TextView tv;

	private boolean isChecked;

	public HotelSortItem(Context context)
	{
		this(context, null);
	}

	public HotelSortItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(getContext(), R.layout.hotel_sort_list_item, this);
		Injector.inject(this);

	}

	@Override
	public void toggle()
	{
		setChecked(!isChecked);
	}

	@Override
	public boolean isChecked()
	{
		return isChecked;
	}

	@Override
	public void setChecked(boolean isChecked)
	{
		// The icon changes only when the state changes, so calling setChecked(false) on a new item
		// leaves the icon as the layout set it. INVISIBLE keeps the icon's space, so the text does
		// not shift.
		if (this.isChecked != isChecked)
		{
			this.isChecked = isChecked;
			iv.setVisibility(this.isChecked ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setText(CharSequence text)
	{
		tv.setText(text);
	}

}
