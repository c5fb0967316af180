/*
 * Small stateless helpers over pay-type lists and their views for flagging, lookup, bulk
 * visibility and check changes, and filtered copies; each tolerates a null or empty list except
 * copyWithoutType.
 */
package com.vallalia.pay.utils;

import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.view.BasePayView;
import com.vallalia.utils.QArrays;

import java.util.ArrayList;
import java.util.List;

public final class PayListUtils {

	/**
	 * Types 5, 8 and 9 are set to unCombineMode in place; other entries keep their payCombineType.
	 */
	public static void markUnCombineMode(List<PayInfo.PayTypeInfo> list){
		if(!QArrays.isEmpty(list)){
			for(PayInfo.PayTypeInfo payTypeInfo : list){
				switch (payTypeInfo.type) {
					case 5:
					case 8:
					case 9:
						payTypeInfo.payCombineType = "unCombineMode";
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Returns the first entry with the given type, or null when none matches.
	 */
	public static PayInfo.PayTypeInfo findByType(List<PayInfo.PayTypeInfo> payInfos, int payType) {
		if (!QArrays.isEmpty(payInfos)) {
			for (PayInfo.PayTypeInfo payTypeInfo : payInfos) {
				if(payTypeInfo.type == payType) {
					return payTypeInfo;
				}
			}
		}

		return null;
	}

	public static void setAllVisibility(List<BasePayView> payViews, int visibility) {
		if (!QArrays.isEmpty(payViews)) {
			for (BasePayView basePayView : payViews) {
				basePayView.setVisibility(visibility);
			}
		}
	}

	public static void uncheckAll(List<BasePayView> payViews) {
		if (!QArrays.isEmpty(payViews)) {
			for (BasePayView basePayView : payViews) {
				basePayView.setChecked(false);
			}
		}
	}

	/**
	 * Returns a new list without the first view whose type matches, leaving payViews unchanged; a
	 * null payViews throws from addAll.
	 */
	public static List<BasePayView> copyWithoutType(List<BasePayView> payViews, int type) {
		List<BasePayView> lefts = new ArrayList<BasePayView>();
		lefts.addAll(payViews);
		BasePayView me = null;
		for(BasePayView basePayView : lefts) {
			if (basePayView.getPayTypeInfo().type == type) {
				me = basePayView;
				break;
			}
		}
		if(me != null) {
			lefts.remove(me);
		}
		return lefts;
	}

}
