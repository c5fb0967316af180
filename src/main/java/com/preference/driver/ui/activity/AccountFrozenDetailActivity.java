/*
 * Shows why the logged-in driver's account is frozen, with its state, how long it lasts and the
 * reason. onCreate binds the views, makes the close icon finish the screen and sends one
 * freeze-detail request with the driver's phone sign and id. The answer arrives in onHttpResult,
 * which fills the three text views. The views are filled only when the task succeeded, matches the
 * freeze-detail API and carries a result.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.FrozenResult;
import com.preference.driver.data.send.FrozenParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;

/**
 * 冻结详情
 */
public class AccountFrozenDetailActivity extends BaseActivity {

    TextView stateText;
    TextView frozenDaysText;
    TextView firstReasonText;
    ImageView closeBtn;

    public static void show(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, AccountFrozenDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_frozen_detail);
        stateText = (TextView) findViewById(R.id.tv_frozen_state);
        frozenDaysText = (TextView) findViewById(R.id.tv_frozen_days);
        firstReasonText = (TextView) findViewById(R.id.tv_reason_first);
        closeBtn = (ImageView) findViewById(R.id.close_btn);

        // Tapping close only finishes this activity and returns to the caller.
        closeBtn.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        loadFrozenDetail();
    }

    private void loadFrozenDetail() {
        FrozenParam sender = new FrozenParam();
        sender.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        sender.driverId = DriverApplication.getLoginEngine().getDriverId();
        // The activity itself is the callback, so the response comes back through onHttpResult
        // below.
        RequestSender.getInstance(mContext).startRequest(sender, ServiceMap.CAR_CAR_QB_DRIV_FREEZE_DETAIL, 9, this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        // The API-name check ignores answers from any other request routed to this activity.
        if (task.isSuccess() && task.serviceMap.getAPIName().equals(ServiceMap.CAR_CAR_QB_DRIV_FREEZE_DETAIL.getAPIName()) && task.result != null) {
            FrozenResult result = (FrozenResult) task.result;
            // Concatenating with an empty string hands setText a String whatever the field's type.
            stateText.setText("" + result.data.stateName);
            // Builds the duration text, for example freezeDay 3 and freezeHour 5 gives 冻结3天5小时.
            frozenDaysText.setText("冻结" + result.data.freezeDay + "天" + result.data.freezeHour + "小时");
            firstReasonText.setText("" + result.data.document);
        }
    }

}
