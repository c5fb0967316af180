/*
 * Builds a fixed DriverPayData with three payment options and opens the cashier with it when the
 * pay button is clicked, so the cashier flow can be run without server data.
 */
package com.vallalia.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.preference.driver.R;
import com.vallalia.model.response.pay.PayInfo;
import com.vallalia.pay.controller.DriverPayController;
import com.vallalia.pay.data.DriverPayData;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.inject.From;

import java.util.ArrayList;

public class TestPayActivity extends BaseActivity {
    @From(value = R.id.pay)
    private Button pay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_pay);
        // The activity is its own listener, so clicks reach the onClick override below.
        pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh DriverPayData, so repeated clicks never share or grow one
        // list.
        super.onClick(v);
        DriverPayData mData = new DriverPayData();
        mData.payInfo = new PayInfo();
        mData.payInfo.payTypeList = new ArrayList<>();

        //支付宝
        PayInfo.AlipayPayTypeInfo alipayInfo = new PayInfo.AlipayPayTypeInfo();
        alipayInfo.activityTitle = "支付宝支付";
        alipayInfo.menu = "支付宝支付";
        alipayInfo.type = 5;
        // Options go into payTypeList in the order they are added, so this one is first.
        mData.payInfo.payTypeList.add(alipayInfo);

        // 银行卡
        PayInfo.CommonCardPayTypeInfo commoncardinfo = new PayInfo.CommonCardPayTypeInfo();
        commoncardinfo.activityTitle = "常用银行卡支付";
        commoncardinfo.menu = "常用银行卡支付";
        commoncardinfo.type = 3;
        // The card option needs its own bankCards list. This one holds a single card with id "1".
        commoncardinfo.bankCards = new ArrayList<PayInfo.BankCard>();
        PayInfo.BankCard card  = new PayInfo.BankCard();
        card.bankId = "1";
        card.bankName = "招商银行";
        commoncardinfo.bankCards .add(card);
        mData.payInfo.payTypeList.add(commoncardinfo);

        //微信
        PayInfo.WeiXinPayTypeInfo weixinfo = new PayInfo.WeiXinPayTypeInfo();
        weixinfo.activityTitle = "微信支付";
        weixinfo.menu = "微信支付";
        weixinfo.type = 8;
        mData.payInfo.payTypeList.add(weixinfo);

        // DriverPayController is passed as a class so the cashier can drive payment with it. The
        // trailing 1 is passed through unchanged.
        CashierActivity.startAvtivity(this, mData, DriverPayController.class, 1);
    }
}
