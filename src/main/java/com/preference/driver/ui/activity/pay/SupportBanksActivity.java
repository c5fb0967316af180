/*
 * Shows the bank names supported for pay withdrawal. It first fills the list from a locally cached
 * array, then asks the server for the current list. On a successful reply it replaces both the
 * shown list and the cache. Other screens open it through the static start method.
 */
package com.preference.driver.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.response.pay.PayBankListResult;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.ui.activity.BaseFlipActivity;

import java.util.ArrayList;

public class SupportBanksActivity extends BaseFlipActivity {

    /**
     * Opens this screen from the given activity with a plain intent that carries no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SupportBanksActivity.class));
    }

    @ViewInject(id = R.id.no_item_text)
    private TextView emptyTextView;

    @ViewInject(id = R.id.list)
    private ListView bankListView;

    ArrayList<String> bankNames;
    SupportBanksAdapter bankListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_banks_activity);

        setTitle(R.string.pay_support_bank_activity_title);
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new SupportBanksBackListener(this)));

        // Loads the list cached by an earlier successful reply, so rows can show while the request
        // is still running.
        bankNames = LocalSettings.getArrayStirng(mContext, LocalSettings.Field.PAY_SUPPORT_BANK_LIST, "");
        bankListAdapter = new SupportBanksAdapter(this, this, bankListView, bankNames);

        BaseVerifyParam verifyParam = new BaseVerifyParam();
        verifyParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        verifyParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        // Signs the request with the phone sign and driver id from the login engine; the reply
        // comes back to this activity through onHttpResult.
        NetworkTaskManager.getInstance(mContext).send(verifyParam, ServiceMap.PAY_WITHDRAW_BANK_LIST, 12, this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // Compares API names so that replies for other services delivered to this activity are
        // ignored.
        if (task.serviceMap.getAPIName().equals(ServiceMap.PAY_WITHDRAW_BANK_LIST.getAPIName())) {
            if (task.isSuccess()) {
                PayBankListResult result = (PayBankListResult)task.result;
                if (result != null && result.data != null) {
                    if (bankNames == null) {
                        bankNames = new ArrayList<String>();
                    }
                    // Clears the list and refills it in place; if the inner data list is null, the
                    // list simply ends up empty.
                    bankNames.clear();
                    if (result.data.data != null)
                        bankNames.addAll(result.data.data);
                    if (bankListAdapter != null)
                        bankListAdapter.setData(bankNames);
                    // Writes the cache even when the list is empty, so the next opening starts
                    // with no rows.
                    LocalSettings.setArrayStirng(this, LocalSettings.Field.PAY_SUPPORT_BANK_LIST, bankNames);
                    // The empty message is only ever made visible here and is never hidden again.
                    if (bankNames.size() == 0) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setText(getText(R.string.pay_support_bank_empty));
                    }
                }
            }
        }
    }

}
