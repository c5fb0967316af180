/*
 * Checks CombinePayManager's split when the checked account balance covers only part of the order.
 * With 30 in balance and a price of 100, 30 is taken from balance and 70 remains, each written as
 * a two-decimal string.
 */
package com.vallalia.pay.controller;

import static org.junit.Assert.assertEquals;


import com.vallalia.model.response.pay.PayInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CombinePayManagerTest {

    @Test
    public void balanceShortOfTheOrderLeavesTheRestToPay() {
        PayInfo.AccountBalancePayTypeInfo balance = new PayInfo.AccountBalancePayTypeInfo();
        balance.type = PayInfo.PayTypeInfo.TYPE_PAY_ACCOUNT_BALANCE;
        balance.balance = 30;
        balance.isCheckedLocal = true;
        List<PayInfo.PayTypeInfo> types = new ArrayList<PayInfo.PayTypeInfo>();
        types.add(balance);

        // The results land in string fields on both the manager and the balance entry's
        // priceLocal. For example, 100 - 30 = 70 gives "70.00".
        CombinePayManager manager = new CombinePayManager(types);
        manager.orderPrice = 100;
        manager.calculatePrice();

        assertEquals("30.00", manager.usedBlancePrice);
        assertEquals("30.00", balance.priceLocal);
        assertEquals("70.00", manager.remainPayPrice);
    }
}
