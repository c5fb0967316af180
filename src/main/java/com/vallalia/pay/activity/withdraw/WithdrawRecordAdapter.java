/*
 * Builds withdrawal-record rows. Each row is a QueryUserWithdrawItemView created directly instead
 * of inflated from a layout, and binding hands the whole record item to that view's setData.
 */
package com.vallalia.pay.activity.withdraw;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.pay.data.response.QueryUserWithdrawRecordResult;
import com.vallalia.pay.view.QueryUserWithdrawItemView;
import com.vallalia.utils.ArrayItemAdapter;

import java.util.List;

/**
 * 提现记录列表适配器
 */
public final class WithdrawRecordAdapter extends ArrayItemAdapter {

	public WithdrawRecordAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	protected final View createItemView(Context context, ViewGroup group) {
		// No holder or tag is needed, because binding casts the row itself back to the item view.
		QueryUserWithdrawItemView view = new QueryUserWithdrawItemView(context);
		return view;
	}

	@Override
	protected final void bindItemView(View view, Object data, int position) {
		QueryUserWithdrawRecordResult.WithdrawListItem item = (QueryUserWithdrawRecordResult.WithdrawListItem) data;
		QueryUserWithdrawItemView itemView = (QueryUserWithdrawItemView) view;
		itemView.setData(item);
	}
}
