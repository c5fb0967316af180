/*
 * Fills the supported-bank list with plain strings, one bank name per row. createViewHolder looks
 * up the text and spacer once per row view, and bindView fetches that holder back from the view on
 * every bind.
 */
package com.preference.driver.ui.activity.pay;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.adapter.ListViewAdapter;

import java.util.ArrayList;

public final class SupportBanksAdapter extends ListViewAdapter {

	final SupportBanksActivity activity;
	
	public SupportBanksAdapter(SupportBanksActivity activity, BaseActivity baseActivity,
			ListView lv, ArrayList list) {
		super(baseActivity, lv, R.layout.support_bank_entry, list);
		this.activity = activity;
	}

	@Override
	public final Object createViewHolder(View convertView) {
		SupportBankViewHolder holder = new SupportBankViewHolder(this);
		holder.textView = (TextView) convertView.findViewById(R.id.text);	
		holder.blankView = convertView.findViewById(R.id.blank);
		return holder;
	}

	@Override
	public final void bindView(Object item, int position, View baseView, Object holder) {
		String text = (String) item;
		if (text != null) {
			// Null items are skipped. Otherwise the holder comes from baseView through
			// getViewHolder, not from the holder parameter.
			SupportBankViewHolder sbHolder = (SupportBankViewHolder) getViewHolder(baseView);
			sbHolder.textView.setText(text);
			// Only the first row shows the blank spacer. Both branches set visibility so that a
			// reused row view never keeps the spacer state of its earlier position.
			if (position == 0) {
				sbHolder.blankView.setVisibility(View.VISIBLE);
			} else {
				sbHolder.blankView.setVisibility(View.GONE);
			}
		}
	}
}
