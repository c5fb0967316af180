/*
 * Shows a list of delivery-address entries as rows whose text is each entry's name. newView
 * inflates the row and caches its text view under the id R.id.text1. bindView reads that cached
 * view back, so rows are not searched again on each bind.
 */
package com.vallalia.utils;

import com.vallalia.utils.QSimpleAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.DeliveryAddressResult;

import java.util.List;

public class AddressSelAdapter extends QSimpleAdapter<DeliveryAddressResult.AddressContent> {

	public AddressSelAdapter(Context con, List<DeliveryAddressResult.AddressContent> data) {
		super(con, data);
	}

	@Override
	protected View newView(Context context, ViewGroup parent) {
		View view = inflate(R.layout.text_arrow_item, parent);
		setIdToTag(view, R.id.text1);
		return view;
	}

	@Override
	protected void bindView(View view, Context context, DeliveryAddressResult.AddressContent data, int position) { 
		TextView tv = (TextView) getViewFromTag(view, R.id.text1);
		tv.setText(data.name);
	}

}
