/*
 * Binds a list of CheckBoxBean items to check-box rows in a list view and keeps each bean's
 * isChecked in step with its row. getView recycles rows through CheckBoxViewHolder and attaches a
 * CheckedChangeListener bound to the row's position. That listener writes user taps back into the
 * shared items list and calls the registered ItemChangeListener. checkAll and uncheckAll change
 * the beans directly and then redraw.
 */
package com.preference.driver.ui.checkbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.preference.driver.R;
import com.preference.driver.data.CheckBoxBean;

import java.util.List;

public final class CheckBoxAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is stored as given, so later changes to it show after
	 * notifyDataSetChanged. Package access lets CheckedChangeListener write into it.
	 */
	List<CheckBoxBean> items;
	private LayoutInflater inflater;
	ItemChangeListener listener;

	public CheckBoxAdapter(Context context, List<CheckBoxBean> l) {
		this.context = context;
		items = l;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	public final Object getItems() {
		return items;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	// 设置数据
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CheckBoxViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.checkbox_item, parent, false);
			holder = new CheckBoxViewHolder(this);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.check_box);
			convertView.setTag(holder);
		} else {
			holder = (CheckBoxViewHolder) convertView.getTag();
		}
		// Detach the old listener first, because a recycled row still holds one bound to its
		// previous position. Without this, setChecked would write this row's state into that old
		// bean.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(items.get(position).isChecked);
		holder.checkBox.setText(items.get(position).name);

		// 实现listener
		holder.checkBox
				.setOnCheckedChangeListener(new CheckedChangeListener(this, position));

		return convertView;
	}

	/**
	 * Updates the beans, then redraws so every row reads its new state. Rows no longer report
	 * while they are rebound, so the listener is told here.
	 */
	public final void uncheckAll() {
		for (CheckBoxBean item : items) {
			item.isChecked = false;
		}

		this.notifyDataSetChanged();
		if (listener != null) {
			listener.onDataChanged();
		}
	}

	public final void checkAll() {
		for (CheckBoxBean item : items) {
			item.isChecked = true;
		}

		this.notifyDataSetChanged();
		if (listener != null) {
			listener.onDataChanged();
		}
	}

	/**
	 * Returns true for an empty list, and so does isNoneChecked.
	 */
	public final boolean isAllChecked() {
		for (CheckBoxBean item : items) {
			if (!item.isChecked) {
				return false;
			}
		}

		return true;
	}

	public final boolean isNoneChecked() {
		for (CheckBoxBean item : items) {
			if (item.isChecked) {
				return false;
			}
		}

		return true;
	}

	public final void setListener(ItemChangeListener changeListener) {
		listener = changeListener;
	}
}
