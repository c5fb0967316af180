/*
 * Runs the address search when a message with what 1 arrives. Its obj holds the keyword, which is
 * put into a QueryAddressParam together with the driver's phone sign, driver id and city code from
 * the login engine. The request is sent to the DRIVER_ADDRESS_QUERY service, with the activity
 * passed as the last argument to send.
 */
package com.preference.driver.ui.activity.address;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.send.QueryAddressParam;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;

final class QueryHandler extends Handler {
    final private AddressQueryActivity activity;

    QueryHandler(AddressQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                String keyword = (String) msg.obj;
                // An empty or null keyword sends no request, and messages with any other what
                // value are ignored.
                if (!TextUtils.isEmpty(keyword)) {
                    QueryAddressParam param = new QueryAddressParam();
                    param.query             = keyword;
                    param.phoneSign         = DriverApplication.getLoginEngine().getPhoneSign();
                    param.driverId          = DriverApplication.getLoginEngine().getDriverId();
                    param.cityCode          = DriverApplication.getLoginEngine().getCityCode();
                    param.outGb             = 2;
                    NetworkTaskManager.getInstance((Context) activity).send(param, ServiceMap.DRIVER_ADDRESS_QUERY, 1, activity);
                }
                break;
        }
    }
}
