/*
 * Pay view that stands for the combined-payment choice. It has no PayTypeInfo of its own and works
 * on the pay views that CombinePayManager holds. Taps on single options go through
 * preformClickAction, which decides which options may stay checked together. preformDisplayAction
 * then sets the amount to cover and recomputes prices, unchecks or hides options the coupon and
 * balance amounts make unnecessary, and gives any remainder to one option. It also refreshes the
 * tip, the total and the detail panel, which come from setters and must be set before it runs.
 * Validation and parameter assembly combine the results of the checked views.
 */
package com.vallalia.pay.view;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.activity.SelectPayFragment;
import com.vallalia.pay.controller.CombinePayManager;
import com.vallalia.pay.data.param.CombineInfo;
import com.vallalia.pay.utils.CalculateUtils;
import com.vallalia.pay.utils.CombineUtils;
import com.vallalia.utils.BusinessUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CombinePayView extends BasePayView{

	/**
	 * Shared source of the pay views, their checked state and the prices (orderPrice,
	 * usedCouponPrice, usedBlancePrice, remainPayPrice) used throughout this class.
	 */
	public CombinePayManager combinePayManager;

	private TextView tvPayTip;

	private TextView tvPayTotalPrice;

	private ComBinePayDetailView comBinePayDetailView;

	/**
	 * Results of getCheckedStatus, from the number of checked views in the manager: 0 gives
	 * CHECKED_NONE, 1 gives CHECKED_SINGLE, and 2 or more give CHECKED_MUTIPLE.
	 */
	public static final int CHECKED_SINGLE = 1;
	public static final int CHECKED_MUTIPLE = 2;
	public static final int CHECKED_NONE = 3;

	public CombinePayView(
			SelectPayFragment parent , CombinePayManager combinePayManager) {

		// Passes a null PayTypeInfo, so setChecked on this view updates only its own flag.
		super(parent , null);
		this.combinePayManager = combinePayManager;
	}

	public void setPayTip(TextView tvPayTip) {

		this.tvPayTip = tvPayTip;
	}

	public void setPayTotalPrice(TextView tvPayTotalPrice) {

		this.tvPayTotalPrice = tvPayTotalPrice;
	}

	public void setComBinePayDetailView(ComBinePayDetailView comBinePayDetailView) {

		this.comBinePayDetailView = comBinePayDetailView;
	}

	/**
	 * 返回选取组合类型数量状况
	 */
	public int getCheckedStatus() {

		int type;
		List<BasePayView> basePayView = combinePayManager.getCheckedBasePayViewList();
		if (basePayView.size() == 0)
			type = CHECKED_NONE;
		else if (basePayView.size() == 1)
			type = CHECKED_SINGLE;
		else
			type = CHECKED_MUTIPLE;
		return type;
	}

	/**
	 * 获取单个支付当次点击支付View返回的支付类型
	 */
	public PayInfo.PayTypeInfo getSinglePayTypeInfo() {

		PayInfo.PayTypeInfo payTypeInfo = null;
		// Returns null unless exactly one view is checked.
		if (getCheckedStatus() == CHECKED_SINGLE) {
			List<BasePayView> basePayView = combinePayManager.getCheckedBasePayViewList();
			payTypeInfo = basePayView.get(0).getPayTypeInfo();
		}

		return payTypeInfo;
	}

	/**
	 * 获取组合支付的子支付项
	 */
	public List<CombineInfo> getCombineInfoList() {

		// Only views with a positive priceLocal are included, so a checked option whose amount is
		// 0 is left out. Each CombineInfo is built from that view's tag by
		// assembleCombinePayParam.
		List<BasePayView> basePayViewList = combinePayManager.getCheckedBasePayViewList();
		List<CombineInfo> combineInfoList = new ArrayList<CombineInfo>();
		if (basePayViewList != null && basePayViewList.size() > 0) {
			for (BasePayView basePayView : basePayViewList) {
				if (BusinessUtils.parseDouble(basePayView.payTypeInfo.priceLocal) > 0) {
					combineInfoList.add((CombineInfo) basePayView.assembleCombinePayParam().get("combine_pay_param"));
				}
			}
		}
		return combineInfoList;
	}

	@Override
	protected boolean onValidateValue() {

		List<BasePayView> basePayViewList = combinePayManager.getCheckedBasePayViewList();
		boolean is = false;
		if (basePayViewList != null && basePayViewList.size() > 0) {
			is = true;
			// The first view sets the result and the rest are ANDed in. After the first failure,
			// && short-circuits, so the remaining views' validators are not called.
			for (int i = 0 ; i < basePayViewList.size() ; i++) {
				BasePayView basePayView = basePayViewList.get(i);
				if (i == 0) {
					is = basePayView.onValidateValue();
				} else {
					is = is && basePayView.onValidateValue();
				}
			}

			// A true isCanNotPay from the manager overrides every per-view result.
			if (combinePayManager.isCanNotPay()) {
				is = false;
			} else {
				// When type 10 is the only checked view, its usedCouponPrice must equal the amount
				// to cover (combinePayManager.orderPrice). For example, "50.00" against 50 gives 0 and passes,
				// while "30.00" fails even if the view itself validated.
				if (combinePayManager.containsCheckedType(10) && getCheckedStatus() == CombinePayView.CHECKED_SINGLE) {
					// orderPrice is formatted as a string so the comparison with usedCouponPrice
					// is done in BigDecimal.
					String totalPrice = BusinessUtils.formatDouble2String(combinePayManager.orderPrice);
					BigDecimal bigDecimal = CalculateUtils.subtract(combinePayManager.usedCouponPrice , totalPrice);
					if (bigDecimal.doubleValue() == 0.0) {
						is = true;
					} else {
						is = false;
					}
				}
			}
		} else {
			is = false;
		}
		return is;
	}

	@Override
	protected boolean onStrictValidateValue() {

		List<BasePayView> basePayViewList = combinePayManager.getCheckedBasePayViewList();
		boolean is = false;
		if (basePayViewList != null && basePayViewList.size() > 0) {
			is = true;
			// Same AND over the checked views as onValidateValue, but without the manager-level
			// checks. With no checked views the result is false.
			for (int i = 0 ; i < basePayViewList.size() ; i++) {
				BasePayView basePayView = basePayViewList.get(i);
				if (i == 0) {
					is = basePayView.onStrictValidateValue();
				} else {
					is = is && basePayView.onStrictValidateValue();
				}
			}
		}
		return is;
	}

	@Override
	protected HashMap<String , String> onAssemblePayParam() {

		// Merges each checked view's own parameters, with later views overwriting equal keys, and
		// collects their CombineInfo entries. The JSON list under "combine_pay_param_json" is
		// added only when at least one view has a positive priceLocal.
		List<BasePayView> basePayViewList = combinePayManager.getCheckedBasePayViewList();
		HashMap<String , String> paramsMap = new HashMap<String , String>();
		List<CombineInfo> list = new ArrayList<CombineInfo>();
		if (basePayViewList != null && basePayViewList.size() > 0) {
			for (BasePayView basePayView : basePayViewList) {
				HashMap<String , String> resultMap = basePayView.onAssemblePayParam();
				if (resultMap != null) {
					paramsMap.putAll(resultMap);
				}
				if (BusinessUtils.parseDouble(basePayView.payTypeInfo.priceLocal) > 0) {
					list.add((CombineInfo) basePayView.assembleCombinePayParam().get("combine_pay_param"));
				}
			}

			if (list.size() > 0) {
				paramsMap.put("combine_pay_param_json" , JSON.toJSONString(list));
			}
		}
		return paramsMap;
	}

	@Override
	public void preformClickAction(BasePayView basePayView) {

		// Runs View.performClick on this combined view, which fires its own click listener, not on
		// basePayView.
		super.performClick();
		// The state is captured before anything is unchecked, so the toggle below flips the state
		// the user saw.
		boolean b = basePayView.isChecked;
		PayInfo.PayTypeInfo payTypeInfo = basePayView.getPayTypeInfo();
		// An unCombineMode option is exclusive: every other view, of any combine type, is
		// unchecked, and this one toggles.
		if (payTypeInfo.payCombineType.equals("unCombineMode")) {
			List<BasePayView> tempBasePayViewList = combinePayManager.getBasePayViewList();
			tempBasePayViewList = CombineUtils.getPayViewsExceptItself(tempBasePayViewList , basePayView.payTypeInfo.type);
			CombineUtils.setChecked(tempBasePayViewList , false);
			basePayView.setChecked(b ? false : true);
		} else {
			// For a combinable option, every other unCombineMode view and every other view of the
			// same combine type are unchecked, so views of different combine types can stay
			// checked together. Only a PayExpandableView toggles its own state here.
			List<BasePayView> unCombineBasePayViewList = combinePayManager.getBasePayViewList("unCombineMode");
			unCombineBasePayViewList = CombineUtils.getPayViewsExceptItself(unCombineBasePayViewList , basePayView.payTypeInfo.type);
			CombineUtils.setChecked(unCombineBasePayViewList , false);

			List<BasePayView> combineBasePayViewList = combinePayManager.getBasePayViewList(payTypeInfo.payCombineType);
			combineBasePayViewList = CombineUtils.getPayViewsExceptItself(combineBasePayViewList , basePayView.payTypeInfo.type);
			CombineUtils.setChecked(combineBasePayViewList , false);
			if (basePayView instanceof PayExpandableView) {
				basePayView.setChecked(b ? false : true);
			}
		}
	}

	@Override
	public void preformDisplayAction() {
		// 优先担保，确定订单价格
		if (combinePayManager.containsType(6) || combinePayManager.containsType(7)) {
			// When type 6 or 7 is present, the amount to cover is the guarantee price parsed from
			// the common info, replacing the order price.
			combinePayManager.orderPrice = BusinessUtils.parseDouble(activity.payController.payCommonInfo.guaranteePrice);
		} else {
			combinePayManager.orderPrice = activity.payController.payCommonInfo.orderPrice;
		}

		// String form of the amount to cover, used for the BigDecimal comparisons with the coupon
		// and balance amounts below.
		String bigDecimalOrderPrice = BusinessUtils.formatDouble2String(combinePayManager.orderPrice);
		// 重新计算
		combinePayManager.calculatePrice();
		List<BasePayView> allBasePayViewList = combinePayManager.getBasePayViewList();
		// All views are made visible first and the rules below hide some again, so an option
		// hidden on an earlier pass comes back once its rule no longer applies.
		CombineUtils.setVisibility(allBasePayViewList , View.VISIBLE);
		tvPayTip.setVisibility(View.VISIBLE);
		// 选中红包或余额（类型10或4）时：隐藏单选的项
		if (combinePayManager.containsCheckedType(10) || combinePayManager.containsCheckedType(4)) {
			List<BasePayView> unCombineBasePayViewList = combinePayManager.getBasePayViewList("unCombineMode");
			CombineUtils.setChecked(unCombineBasePayViewList , false);
			CombineUtils.setVisibility(unCombineBasePayViewList , View.GONE);
		}
		// 红包金额足以支付：隐藏其他支付方式
		if (combinePayManager.containsCheckedType(10)) {
			// Only an exact match counts: with orderPrice 50, a usedCouponPrice of "50.00"
			// unchecks and hides every other view, while "30.00" leaves them as they are.
			BigDecimal bigDecimal = CalculateUtils.subtract(combinePayManager.usedCouponPrice , bigDecimalOrderPrice);
			if (bigDecimal.doubleValue() == 0.0) {
				List<BasePayView> basePayViews = CombineUtils.getPayViewsExceptItself(allBasePayViewList , 10);
				CombineUtils.setChecked(basePayViews , false);
				CombineUtils.setVisibility(basePayViews , View.GONE);
			}
		}
		// 余额足以支付：取消其他支付方式，隐藏除红包外的支付方式
		if (combinePayManager.containsCheckedType(4)) {
			BigDecimal bigdecimal = CalculateUtils.subtract(combinePayManager.usedBlancePrice , bigDecimalOrderPrice);
			if (bigdecimal.doubleValue() == 0) {
				List<BasePayView> basePayViews = CombineUtils.getPayViewsExceptItself(allBasePayViewList , 4);
				CombineUtils.setChecked(basePayViews , false);
				// Other views are unchecked, but type 10 stays visible, so the coupon can still be
				// picked alongside the balance.
				CombineUtils.setVisibility(CombineUtils.getPayViewsExceptItself(basePayViews , 10) , View.GONE);
			}
		}
		// 红包和余额合计足以支付：隐藏其他支付方式
		if (combinePayManager.containsCheckedType(10) && combinePayManager.containsCheckedType(4)) {
			BigDecimal bigdecimal = CalculateUtils.add(combinePayManager.usedCouponPrice , combinePayManager.usedBlancePrice);
			// The sum is compared with orderPrice as a double. When they are equal, every view
			// other than types 4 and 10 is unchecked and hidden.
			if (bigdecimal.doubleValue() == combinePayManager.orderPrice) {
				List<BasePayView> basePayViews = CombineUtils
						.getPayViewsExceptItself(CombineUtils.getPayViewsExceptItself(allBasePayViewList , 4) , 10);
				CombineUtils.setChecked(basePayViews , false);
				CombineUtils.setVisibility(basePayViews , View.GONE);
			}
		}
		// 设置尾款的价格
		if ((combinePayManager.containsCheckedType(10) || combinePayManager.containsCheckedType(4))
				&& BusinessUtils.parseDouble(combinePayManager.remainPayPrice) > 0) {
			// The remainder goes to the PayTypeInfo the manager reports as the remaining payer. If
			// there is none, the first combinable view other than types 4 and 10, in list order,
			// is checked and given remainPayPrice, and the other views of its combine type are
			// unchecked.
			if (combinePayManager.getRemainPayTypeInfo() != null) {
				combinePayManager.getRemainPayTypeInfo().priceLocal = combinePayManager.remainPayPrice;
			} else {
				List<BasePayView> remainBasePayViews = CombineUtils.getPayViewsExceptItself(
						CombineUtils.getPayViewsExceptItself(CombineUtils.getPayViewsExceptCombineType(allBasePayViewList , "unCombineMode") , 4) ,
						10);
				BasePayView basePayView = remainBasePayViews.isEmpty() ? null : remainBasePayViews.get(0);

				if (null != basePayView) {
					List<BasePayView> cancelBasePayViewList = CombineUtils.getPayViewsExceptItself(combinePayManager.getBasePayViewList(basePayView.payTypeInfo.payCombineType) ,
							basePayView.payTypeInfo.type);
					CombineUtils.setChecked(cancelBasePayViewList , false);
					basePayView.setChecked(true);
					basePayView.payTypeInfo.priceLocal = combinePayManager.remainPayPrice;
				}

			}
		}
		// Coupon plus balance picks the tip. A sum of 0 asks for a method; with orderPrice 100,
		// coupon 20 and balance 30, the sum 50 is below 100, so the tip shows remainPayPrice.
		// Otherwise the tip is hidden unless both types are checked.
		String addPrice = CalculateUtils.add(combinePayManager.usedCouponPrice , combinePayManager.usedBlancePrice).toString();
		double d = new BigDecimal(addPrice).doubleValue();
		// Tips提示
		if (d == 0.0) {
			if (combinePayManager.containsType(7) || combinePayManager.containsType(6)) {
				tvPayTip.setText("请选择担保方式");
			} else {
				tvPayTip.setText("请选择支付方式");
			}
		} else if (d < combinePayManager.orderPrice) {
			tvPayTip.setText("还需支付" + BusinessUtils.formatDouble2String(combinePayManager.remainPayPrice) + "元，请选择");
		} else {
			if (combinePayManager.containsCheckedType(10) && combinePayManager.containsCheckedType(4)) {
				tvPayTip.setText("温馨提示：本次交易将优先使用红包金额");
			} else {
				tvPayTip.setVisibility(View.GONE);
			}
		}

		// 显示还需支付的金额
		tvPayTotalPrice.setText(BusinessUtils.formatDouble2String(combinePayManager.remainPayPrice));

		// 显示组合支付的价格小明细
		if (CombinePayView.this.getCheckedStatus() == CHECKED_MUTIPLE) {
			// The arrow shows, and taps on the trigger open the panel, only when two or more views
			// are checked.
			comBinePayDetailView.setComBinePaySupport(true);
		} else {
			comBinePayDetailView.setComBinePaySupport(false);
		}
		// Zero amounts become empty strings, which hide that row in the detail panel; non-zero
		// amounts get a minus sign, so "20.00" is shown as -20.00.
		String sBlancePrice = BusinessUtils.parseDouble(combinePayManager.usedBlancePrice) == 0 ? "" : "-" + combinePayManager.usedBlancePrice;
		String sCouponPrice = BusinessUtils.parseDouble(combinePayManager.usedCouponPrice) == 0 ? "" : "-" + combinePayManager.usedCouponPrice;
		comBinePayDetailView.setPriceDetails(BusinessUtils.getBigDecimalStr(combinePayManager.orderPrice) , sBlancePrice , sCouponPrice , combinePayManager.remainPayPrice);
	}
}
