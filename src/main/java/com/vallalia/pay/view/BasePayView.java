/*
 * Base row for one payment option in the cashier's pay-selection list. It is a vertical container
 * with a rounded background that holds a clickable horizontal header (groupView), a hidden child
 * area (childView) and a thin divider, added in that order. Subclasses inflate their own layout
 * with initView and override the on* hooks. The public validateValue, strictValidateValue and
 * assemblePayParam methods simply forward to those hooks, whose defaults accept everything and
 * return no parameters. The checked state is copied into the PayTypeInfo, and the network
 * callbacks are empty defaults for subclasses that make requests.
 */
package com.vallalia.pay.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.preference.driver.R;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.net.NetworkListener;
import com.vallalia.net.NetworkParam;
import com.vallalia.pay.activity.CashierActivity;
import com.vallalia.pay.activity.SelectPayFragment;
import com.vallalia.pay.data.param.CombineInfo;
import com.vallalia.utils.inject.Injector;
import com.vallalia.view.DividingLineView;

import java.util.HashMap;
import java.util.Map;

import qunar.legoOld.compat.BitmapHelper;

public class BasePayView extends LinearLayout implements NetworkListener {

	/**
	 * Optional enclosing pay view; it is only stored and returned here.
	 */
	protected BasePayView basePayViewParent;

	protected boolean isChecked;

	protected final CashierActivity activity;

	protected final Context context;

	protected final PayInfo.PayTypeInfo payTypeInfo;
	protected final SelectPayFragment fragment;

	protected final LayoutInflater inflater;

	public LinearLayout groupView;

	public LinearLayout childView;

	/**
	 * The fragment's activity is cast to CashierActivity, so the cast fails if the fragment is
	 * hosted by any other activity type. payTypeInfo may be null, as it is when CombinePayView
	 * calls this constructor.
	 */
	public BasePayView(SelectPayFragment parent, PayInfo.PayTypeInfo payTypeInfo) {
		super(parent.getContext());
		this.activity = (CashierActivity) parent.getActivity();
		this.fragment = parent;
		this.context = parent.getContext();
		this.payTypeInfo = payTypeInfo;
		inflater = LayoutInflater.from(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.round_body_bg);
		// 父View
		groupView = new LinearLayout(context);
		groupView.setClickable(true);
		groupView.setOrientation(LinearLayout.HORIZONTAL);
		groupView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		groupView.setLayoutParams(layoutParams1);
		// 10dp top and bottom padding, converted to pixels for the device's screen density.
		groupView.setPadding(0, BitmapHelper.dip2px(getContext(), 10), 0, BitmapHelper.dip2px(getContext(), 10));
		addView(groupView);
		// 子View
		childView = new LinearLayout(context);
		// The child area starts hidden, and nothing in this class shows it, so showing it is up to
		// subclasses.
		childView.setVisibility(View.GONE);
		addView(childView);
		// 分割线
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BitmapHelper.px(0.5f));
		DividingLineView line = new DividingLineView(activity);
		line.setLayoutParams(lineParams);
		addView(line);
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Keeps isCheckedLocal on the PayTypeInfo in step with this view. The copy is skipped when the
	 * view has no PayTypeInfo, as happens with CombinePayView.
	 */
	public void setChecked(boolean b) {
		isChecked = b;
		if (payTypeInfo != null) {
			payTypeInfo.isCheckedLocal = b;
		}
	}

	public PayInfo.PayTypeInfo getPayTypeInfo() {
		return payTypeInfo;
	}

	public BasePayView getBasePayViewParent() {

		return this.basePayViewParent;
	}

	public void setBasePayViewParent(BasePayView basePayViewParent) {
		this.basePayViewParent = basePayViewParent;
	}

	/**
	 * The layout is inflated and attached to parent before Injector.inject runs, so the inflated
	 * views already exist when injection runs.
	 */
	protected void initView(int resId, ViewGroup parent) {
		inflater.inflate(resId, parent, true);
		Injector.inject(this);
	}

	public void onShowView() {

	}

	public void copy(BasePayView payView) {

	}

	public boolean validateValue() {
		return onValidateValue();
	}

	protected boolean onValidateValue() {

		return true;
	}

	public boolean strictValidateValue() {
		return onStrictValidateValue();
	}

	protected boolean onStrictValidateValue() {

		return true;
	}

	public HashMap<String, String> assemblePayParam() {

		return onAssemblePayParam();
	}

	/**
	 * Builds a one-entry map under "combine_pay_param" from the PayTypeInfo stored as this view's
	 * tag, not from the payTypeInfo field. The tag must hold a PayInfo.PayTypeInfo, or the cast or
	 * the field reads throw. The amount comes from priceLocal, which CombinePayView overwrites
	 * with the remaining amount when it assigns the balance due.
	 */
	public Map<String, Object> assembleCombinePayParam() {

		PayInfo.PayTypeInfo payTypeInfo = (PayInfo.PayTypeInfo) getTag();
		Map<String, Object> map = new HashMap<String, Object>();
		CombineInfo combineInfo = new CombineInfo();
		combineInfo.type = payTypeInfo.type;
		combineInfo.payAmount = payTypeInfo.priceLocal;
		combineInfo.venderId = payTypeInfo.venderId;
		combineInfo.payType = payTypeInfo.payType;
		map.put("combine_pay_param" , combineInfo);
		return map;
	}

	public void preformClickAction(BasePayView basePayView) {

	}

	public void preformDisplayAction() {

	}

	/**
	 * The default returns null, and CombinePayView.onAssemblePayParam skips null maps when it
	 * merges the results.
	 */
	protected HashMap<String, String> onAssemblePayParam() {

		return null;
	}

	/**
	 * 网络请求回调部分，自定义View内的请求回调事件。
	 */
	@Override
	public void onNetStart(NetworkParam param) {

	}

	@Override
	public void onNetEnd(final NetworkParam param) {

	}

	@Override
	public void onMsgSearchComplete(final NetworkParam param) {

	}

	@Override
	public void onNetError(final NetworkParam param, final int errCode) {

	}

	@Override
	public void onCacheHit(final NetworkParam param) {

	}

	@Override
	public void onShowProgress(NetworkParam param) {

	}

	@Override
	public void onCloseProgress(NetworkParam param) {

	}

	@Override
	public void onNetCancel() {

	}
}
