/*
 * Feeds Server entries into a list, inflating one cfg_list_item row per entry and showing the
 * entry's name in its own color. setData replaces the whole content, so one adapter instance
 * serves each service list in turn.
 */
package com.vallalia.cfg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.QSimpleAdapter;

class ServerAdapter extends QSimpleAdapter<Server> {

	public ServerAdapter(Context context) {
		super(context);
	}

	/**
	 * 设置数据源
	 * @param list 服务器列表
	 */
	public void setData(Server[] list) {
		// clear runs first, so an array that QArrays.isEmpty reports as empty leaves the list
		// empty instead of keeping the previous service's entries.
		clear();
		if (!QArrays.isEmpty(list)) {
			addAll(list);
		}
	}

	@Override
	protected View newView(Context context, ViewGroup parent) {
		return View.inflate(context, R.layout.cfg_list_item, null);
	}

	@Override
	protected void bindView(View view, Context context, Server server, int position) {
		TextView item = (TextView) view.findViewById(R.id.tv_item);
		item.setText(server.name);
		item.setTextColor(server.color);
	}
}
