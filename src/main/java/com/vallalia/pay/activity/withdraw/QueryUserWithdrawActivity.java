/*
 * Shows a paged, pull-to-refresh list of the user's withdrawal records, fetched from a host path
 * the caller passes under KEY_URL. onCreate sends the first request, and pull-down and load-more
 * send later ones. Each request carries its refresh type in networkParam.ext, so
 * onMsgSearchComplete and onNetError know which case to handle. setData builds a new adapter on
 * first load or refresh and appends rows on load-more, wrapping the list adapter in a
 * LoadMoreAdapter while the server reports another page. BusinessStateHelper switches between the
 * list, loading, network-failure and login-error views.
 */
package com.vallalia.pay.activity.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.data.param.WithdrawQueryRecordParam;
import com.vallalia.pay.data.response.QueryUserWithdrawRecordResult;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BusinessStateHelper;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.adapterwrapper.LoadMoreAdapter;
import com.vallalia.utils.adapterwrapper.LoadState;
import com.vallalia.utils.adapterwrapper.OnLoadMoreListener;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.uc.UCUtils;
import com.vallalia.view.QDescView;
import com.vallalia.view.TitleBarItem;

public class QueryUserWithdrawActivity extends BaseFlipActivity
		implements PullToRefreshBase.OnRefreshListener<ListView>, OnLoadMoreListener {

	/**
	 * Bundle key for the request host path; both start helpers store the url under it and onCreate
	 * reads it back.
	 */
	public static final String KEY_URL = "key_url";

	@From(R.id.lv_query_user_withdraw)
	private PullToRefreshListView lvQueryUserWithDraw;

	@From(R.id.withdraw_state_loading)
	private RelativeLayout withdrawLoading;
	@From(R.id.withdraw_state_login_error)
	private LinearLayout withdrawLoginError;
	@From(R.id.withdraw_state_network_failed)
	private LinearLayout withdrawNetFailed;
	/**
	 * Built in onCreate after the injected views exist, and used by the request method and both
	 * response handlers to pick the visible view.
	 */
	private BusinessStateHelper withdrawStateHelper;

	private QueryUserWithdrawAdapter queryUserWithdrawAdapter;
	/**
	 * Set only when a first load or refresh reports another page; a type 1 request can only follow
	 * from this wrapper's load-more, so onNetError's type 1 case relies on it existing.
	 */
	private LoadMoreAdapter queryUserWithdrawLoadMoreAdapter;
	private String url;
	/**
	 * Last response received; setData reads its statusmsg for the empty view.
	 */
	private QueryUserWithdrawRecordResult queryUserWithdrawRecordResult;

	public static void startActivity(IBaseActFrag frag, String url) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_URL, url);
		frag.qStartActivity(QueryUserWithdrawActivity.class, bundle);
	}

	public static void qStartActivityForResult(IBaseActFrag frag, String url, int requestCode) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_URL, url);
		frag.qStartActivityForResult(QueryUserWithdrawActivity.class, bundle, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.query_user_withdraw_list);

		// myBundle comes from the base class; without a url the screen finishes at once, since
		// every request sends url as its host path.
		if (myBundle != null) {
			url = myBundle.getString(KEY_URL);
		}

		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}

		setTitleBar("提现记录查询", true, new TitleBarItem[] {});

		lvQueryUserWithDraw.setPullLabel("下拉可以刷新");
		lvQueryUserWithDraw.setOnRefreshListener(this);

		// The helper must exist before the first request, because type 2 calls setViewShown(5) on
		// it.
		withdrawStateHelper = new BusinessStateHelper(this, lvQueryUserWithDraw, withdrawLoading,
				withdrawNetFailed, withdrawLoginError);
		// 2: first load
		doRequestForQueryUserWithdrawList(2, withdrawStateHelper);
	}

	@Override
	public void onBackPressed() {
		qBackForResult(RESULT_OK, null);
	}

	/**
	 * refreshType: 0 pull-down refresh, 1 load next page, 2 first load
	 */
	private void doRequestForQueryUserWithdrawList(int refreshType, BusinessStateHelper stateHelper) {
		WithdrawQueryRecordParam param = new WithdrawQueryRecordParam();
		switch (refreshType) {
		case 0:
			// A pull-down refresh always restarts from page 1 and replaces the rows already shown.
			param.pageNo = "" + 1;
			if (stateHelper != null) {
				stateHelper.setViewShown(1);
			}
			break;
		case 1:
			// Next page follows from rows already loaded. With 20 rows and a page size of 10 this
			// asks for page 3. Relies on the rows held by the existing adapter and a numeric pageSize.
			param.pageNo = ""
					+ (queryUserWithdrawAdapter.getCount()
					/ Integer.parseInt(param.pageSize) + 1);
			break;
		case 2:
			param.pageNo = "" + 1;
			if (stateHelper != null) {
				stateHelper.setViewShown(5);
			}
			break;
		}
		param.userId = UCUtils.getInstance().getUserid();

		// ext carries refreshType back to onMsgSearchComplete and onNetError, which cast it to
		// Integer to choose their case.
		NetworkParam networkParam = Request.getRequest(param,
				PayServiceMap.QUEST_USER_WITHDRAW,
				Request.RequestFeature.ADD_CANCELPRE, Request.RequestFeature.CANCELABLE);
		networkParam.progressMessage = "努力加载中...";
		networkParam.hostPath = url;
		networkParam.ext = refreshType;
		networkParam.allowHttpsDegradeHttp=false;
		Request.startRequest(networkParam, mHandler);
	}

	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新所有数据
		doRequestForQueryUserWithdrawList(0, withdrawStateHelper);
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);

		// Only this service's responses are handled here; the refresh type sent with the request
		// decides how setData treats the rows.
		if (param.key == PayServiceMap.QUEST_USER_WITHDRAW) {
			queryUserWithdrawRecordResult = (QueryUserWithdrawRecordResult) param.result;
			setData(queryUserWithdrawRecordResult, (Integer) param.ext);
		}
	}

	private void setData(QueryUserWithdrawRecordResult result, int refreshType) {
		// The list view is shown and the pull indicator stopped before the result is checked, so a
		// failed status still ends the refreshing state.
		withdrawStateHelper.setViewShown(1);
		lvQueryUserWithDraw.onRefreshComplete();
		// Only flag true with status "0" counts as success; anything else shows statusmsg in an
		// alert and leaves the list as it was.
		if (result.flag && result.status.equals("0")) {
			switch (refreshType) {
			case 0:
			case 2:
				// Refresh or first load with no rows detaches any existing adapter and shows an
				// empty view carrying the server's statusmsg.
				if (result == null || result.data == null || QArrays.isEmpty(result.data.withdrawList)) {
					if (queryUserWithdrawAdapter != null) {
						lvQueryUserWithDraw.setAdapter(null);
					}
					lvQueryUserWithDraw.setEmptyView(initEmptyView(queryUserWithdrawRecordResult.statusmsg));
					return;
				}
				// hasNextPage is compared as the string "false"; any other value, such as "true",
				// wraps the adapter so scrolling to the end calls onLoad.
				queryUserWithdrawAdapter = new QueryUserWithdrawAdapter(this, result.data.withdrawList);
				if (result.data.hasNextPage.equals("false")) {
					lvQueryUserWithDraw.setAdapter(queryUserWithdrawAdapter);
				} else {
					// The wrapper is given the size of this first page as its starting row count.
					queryUserWithdrawLoadMoreAdapter = new LoadMoreAdapter(this, queryUserWithdrawAdapter,
							queryUserWithdrawRecordResult.data.withdrawList.size());
					queryUserWithdrawLoadMoreAdapter.hasMore(true);
					queryUserWithdrawLoadMoreAdapter.setOnLoadMoreListener(this);
					lvQueryUserWithDraw.setAdapter(queryUserWithdrawLoadMoreAdapter);
				}
				break;
			case 1:
				// Appends the page to the existing adapter; once hasNextPage is "false" the plain
				// adapter replaces the wrapper, so the load-more footer goes away.
				queryUserWithdrawAdapter.addAll(result.data.withdrawList);
				if (result.data.hasNextPage.equals("false")) {
					lvQueryUserWithDraw.setAdapter(queryUserWithdrawAdapter);
				} else {
					queryUserWithdrawLoadMoreAdapter.hasMore(true);
					lvQueryUserWithDraw.setAdapter(queryUserWithdrawLoadMoreAdapter);
				}
				break;
			}
		} else {
			qShowAlertMessage(R.string.notice,
					result.statusmsg);
		}
	}

	/** 上拉加载更多 */
	@Override
	public void onLoad(AdapterView<?> view) {
		// Type 1 asks for the page after the rows already held by the adapter.
		doRequestForQueryUserWithdrawList(1, withdrawStateHelper);
	}

	@Override
	public void onNetError(NetworkParam param, int errCode) {
		super.onNetError(param, errCode);

		if (param.key == PayServiceMap.QUEST_USER_WITHDRAW) {
			// Types 0 and 2 show the failure view with a retry that repeats the same type; type 1
			// only marks the load-more footer failed, so the rows already loaded stay visible.
			switch ((Integer) param.ext) {
			case 0:
				withdrawStateHelper.setViewShown(3);
				withdrawNetFailed.findViewById(R.id.btn_retry).setOnClickListener(
						new SafeClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								doRequestForQueryUserWithdrawList(0,
										withdrawStateHelper);
							}
						}));
				break;
			case 1:
				queryUserWithdrawLoadMoreAdapter.setState(LoadState.FAILED);
				break;
			case 2:
				withdrawStateHelper.setViewShown(3);
				withdrawNetFailed.findViewById(R.id.btn_retry).setOnClickListener(
						new SafeClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								doRequestForQueryUserWithdrawList(2,
										withdrawStateHelper);
							}
						}));
				break;
			}
			// Stops the pull indicator whichever request type failed.
			lvQueryUserWithDraw.onRefreshComplete();
			showToast("网络不太给力，部分信息加载失败，请稍后重试");
		} else {
			super.onNetError(param, errCode);
		}
	}

	/**
	 * Builds a full-size description view showing statusMsg, adds it to the content and returns it
	 * for setEmptyView.
	 */
	private QDescView initEmptyView(String statusMsg) {
		QDescView view = new QDescView(this);
		view.setData(statusMsg);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addContentView(view, params);
		return view;
	}
}
