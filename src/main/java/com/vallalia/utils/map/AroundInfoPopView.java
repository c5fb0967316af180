/*
 * Shows a map pop-up for a VendorInMap: it inflates its own layout into itself, binds a route
 * button, title and description through @From fields, and exposes the route button so callers can
 * attach behaviour.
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
import com.vallalia.model.response.VendorInMap;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

import qunar.legoOld.compat.BitmapHelper;

public class AroundInfoPopView extends LinearLayout {
	public TextView getBtnRoute() {
		return routeBtn;
	}

	@From(android.R.id.icon)
	private TextView routeBtn;// 前往按钮

	@From(android.R.id.text1)
	private TextView tvTitle;// 机构名称
	@From(android.R.id.text2)
	private TextView tvSnippet;// 机构描述

	public AroundInfoPopView(Context context) {
		super(context);
		init(context);
	}

	public AroundInfoPopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.hotel_around_popview, this, true);
		Injector.inject(this);
	}

	public void setData(VendorInMap rst) {

		if (rst != null) {

			tvSnippet.setMaxWidth(BitmapHelper.px(200.0F));
			tvSnippet.setSingleLine(false);
			tvSnippet.setMaxLines(6);

			// A 12-character title shows whole; a 15-character one shows its first 12 characters
			// plus an ellipsis.
			tvTitle.setText(rst.title.length() <= 12 ? rst.title : rst.title
					.substring(0, 12) + "…");

			tvSnippet.setVisibility(TextUtils.isEmpty(rst.desc) ? View.GONE
					: View.VISIBLE);
			tvSnippet.setText(rst.desc);

		}

	}

}
