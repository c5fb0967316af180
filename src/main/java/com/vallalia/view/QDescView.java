/*
 * A LinearLayout that inflates R.layout.q_desc_view into itself and shows one description string
 * in its descTx text view.
 */
package com.vallalia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

/**
 * 承载一个描述的view
 */
public class QDescView extends LinearLayout
{
	@From(R.id.descTx)
	private TextView descTx;

	public QDescView(Context context, AttributeSet attr)
	{
		super(context, attr);
		init();
	}

	public QDescView(Context context)
	{
		super(context);
		init();
	}

	@SuppressLint("InlinedApi")
	private void init()
	{
		View view = LayoutInflater.from(getContext()).inflate(R.layout.q_desc_view, this);
		// Both constructors end here, so this Injector call runs before any setData call reads
		// descTx.
		Injector.inject(this, view, false);
	}

	public void setData(String desc)
	{
		descTx.setText(desc);
	}
}
