/*
 * Supplies withdrawal record rows to the withdrawal list screen, creating a
 * QueryUserWithdrawItemView for each row and filling it with that row's item when bound. Holding,
 * counting and appending rows, as addAll does for the next page, are inherited from
 * QSimpleAdapter.
 */
package com.vallalia.pay.activity.withdraw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.pay.data.response.QueryUserWithdrawRecordResult;
import com.vallalia.pay.data.response.QueryUserWithdrawRecordResult.WithdrawListItem;
import com.vallalia.pay.view.QueryUserWithdrawItemView;
import com.vallalia.utils.QSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class QueryUserWithdrawAdapter extends QSimpleAdapter<QueryUserWithdrawRecordResult.WithdrawListItem> {

	private ArrayList<WithdrawListItem> withdrawListItems;
	
	@Override
	protected View newView(Context context, ViewGroup parent) {
		QueryUserWithdrawItemView itemView = new QueryUserWithdrawItemView(context);
		return itemView;
	}

	@Override
	protected void bindView(View view, Context context, WithdrawListItem data, int index) {
		// The cast holds because newView only creates QueryUserWithdrawItemView instances.
		QueryUserWithdrawItemView withdrawItemView = (QueryUserWithdrawItemView)view;
		withdrawItemView.setData(data);
	}

	public QueryUserWithdrawAdapter(Context context) {
		super(context);
	}

	/**
	 * Used by the activity with the first page of records.
	 */
	public QueryUserWithdrawAdapter(Context _context, List<WithdrawListItem> list) {
		super(_context, list);
	}
}
