/*
 * Lists the given sub-items through a PriceRuleAdapter, which is created on the first setItems
 * call, and measures to the full height of its rows.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.preference.driver.data.response.OrderFinishResult.OrderFinishData.SubItem;

import java.util.ArrayList;

public class PriceRuleListView extends ListView {

	private PriceRuleAdapter adapter;

	public PriceRuleListView(Context context) {
		super(context);
	}

	public PriceRuleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PriceRuleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final PriceRuleListView setItems(ArrayList<SubItem> items) {
		// Later calls find the adapter already set and return without using their items, so the
		// first list passed stays on screen.
		if (adapter == null) {
			setDivider(null);
			adapter = new PriceRuleAdapter(getContext(), items);
			setAdapter(adapter);
		}
		return this;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
	}
}
