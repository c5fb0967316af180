package com.vallalia.pay.utils;

import android.text.TextUtils;

import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.view.BasePayView;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of combined (split) payment. Pay types the server gives no combine group are put in
 * the group "unCombineMode", which cannot be combined with others.
 */
public final class CombineUtils {

    public static final String UN_COMBINE_MODE = "unCombineMode";

    private CombineUtils() {
    }

    /** Before the cashier shows: every pay type without a combine group gets "unCombineMode". */
    public static void prePayCombineType(List<PayInfo.PayTypeInfo> payTypeList) {
        if (payTypeList == null) {
            return;
        }
        for (PayInfo.PayTypeInfo info : payTypeList) {
            if (info != null && TextUtils.isEmpty(info.payCombineType)) {
                info.payCombineType = UN_COMBINE_MODE;
            }
        }
    }

    /** The views whose pay type is not the given one (null entries dropped). */
    public static List<BasePayView> getPayViewsExceptItself(List<BasePayView> views, int type) {
        List<BasePayView> out = new ArrayList<BasePayView>();
        if (views != null) {
            for (BasePayView v : views) {
                if (v != null && v.getPayTypeInfo().type != type) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    /** The views whose combine group is not the given one (null entries dropped). */
    public static List<BasePayView> getPayViewsExceptCombineType(List<BasePayView> views, String combineType) {
        List<BasePayView> out = new ArrayList<BasePayView>();
        if (views != null) {
            for (BasePayView v : views) {
                if (v != null && !TextUtils.equals(v.getPayTypeInfo().payCombineType, combineType)) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    public static void setChecked(List<BasePayView> views, boolean checked) {
        if (views != null) {
            for (BasePayView v : views) {
                if (v != null) {
                    v.setChecked(checked);
                }
            }
        }
    }

    public static void setVisibility(List<BasePayView> views, int visibility) {
        if (views != null) {
            for (BasePayView v : views) {
                if (v != null) {
                    v.setVisibility(visibility);
                }
            }
        }
    }

    /** The first pay type of that type, or null. */
    public static PayInfo.PayTypeInfo getPayTypeInfo(List<PayInfo.PayTypeInfo> payTypeList, int type) {
        if (payTypeList != null) {
            for (PayInfo.PayTypeInfo info : payTypeList) {
                if (info != null && info.type == type) {
                    return info;
                }
            }
        }
        return null;
    }
}
