/*
 * Backs a list of plain strings, each shown in a row view that the adapter builds. A null or empty
 * list is replaced by a single "无结果" placeholder row, and isEnabled turns that row off so it
 * cannot be picked.
 */
package com.vallalia.utils;

import com.vallalia.utils.QSimpleAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends QSimpleAdapter<String> {

	public StringListAdapter(Context con) {
		super(con);
	}

	/**
	 * Clears the adapter first, so each call replaces the rows. When a non-null but empty list is
	 * passed, the placeholder is added into that same list object before addAll.
	 */
	public void setData(List<String> list) {
		clear();
		if (list == null) {
			list = new ArrayList<String>();
		}
		if (list.size() == 0) {
			list.add("无结果");
		}
		addAll(list);
	}

	@Override
	public boolean isEnabled(int position) {
		// Any row whose text equals the placeholder is disabled, including a real item with the
		// same text.
		if (mObjects != null) {
			return !"无结果".equals(mObjects.get(position));
		} else {
			return super.isEnabled(position);
		}
	}

	/**
	 * Row view that inflates hotel_sort_list_item into itself. Its TextView is reached only
	 * through the injected tv field.
	 */
	private static final class SuggestionItem extends LinearLayout {
		@From(R.id.tv1)
		private TextView tv;

		public SuggestionItem(Context paramContext) {
			this(paramContext, null);
		}

		public SuggestionItem(Context paramContext,
				AttributeSet paramAttributeSet) {
			super(paramContext, paramAttributeSet);
			inflate(getContext(), R.layout.hotel_sort_list_item, this);
			// Fills the @From field tv from the inflated R.id.tv1; setText relies on this.
			Injector.inject(this);
			LinearLayout ll = (LinearLayout) this;
			// Pressed-state background from ImageUtils.createBGSelector, with white as the first
			// colour.
			ll.setBackgroundDrawable(ImageUtils.createBGSelector(Color.WHITE,
					-657931));
		}

		public void setText(CharSequence txt) {
			tv.setText(txt);
		}
	}

	@Override
	protected View newView(Context context, ViewGroup parent) {
		return new SuggestionItem(context);
	}

	@Override
	protected void bindView(View view, Context con, String item, int position) {
		((SuggestionItem) view).setText(item);
	}
}
