/*
 * A payment option row built on the expandable pay view that restyles its checkbox by selection
 * state and keeps its child area hidden.
 */
package com.vallalia.pay.view;

import android.view.View;

import com.amap.api.navi.R;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.activity.SelectPayFragment;

public class AlipayPayView extends PayExpandableView {

    public AlipayPayView(final SelectPayFragment fragment, final int resId, final PayInfo.PayTypeInfo payTypeInfo) {
        super(fragment, resId, payTypeInfo);
        cb.setBackgroundResource(R.drawable.amap_navi_hud_sou19);
    }

    @Override
    public void setChecked(final boolean isChecked) {
        super.setChecked(isChecked);
        if (isChecked) {
            cb.setBackgroundResource(R.drawable.amap_navi_hud_sou18);
        } else {
            cb.setBackgroundResource(R.drawable.amap_navi_hud_sou19);
        }
        // This runs on both checking and unchecking, so the child area stays hidden and the row
        // never expands.
        childView.setVisibility(View.GONE);
    }
}
