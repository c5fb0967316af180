/*
 * Loads the driver's level information and then shows it in a DriverCasteFragment. onCreate starts
 * the request. On success the data is stored in levelInfo before the fragment is placed in the
 * container, and getData hands that stored object out through DataProvider. A failure only shows
 * the server's description as a toast, leaving the container empty.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.preference.driver.R;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.DriverCasteResult;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.ui.activity.fragment.DriverCasteFragment;
import com.preference.driver.ui.activity.fragment.DataProvider;

public class DriverCasteActivity extends BaseActivity implements DataProvider<DriverCasteResult.LevelInfoData>{
    /**
     * Null until the level request succeeds, so getData returns null before then.
     */
    DriverCasteResult.LevelInfoData levelInfo;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_1fragment_container);
        setTitle("司机等级");
        setLeftBtnAsBack();
        loadLevelInfo();
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, DriverCasteActivity.class));
    }

    private void showCasteFragment(){
        if(!isFinishing()){
            try {
                // Skipped when the page is finishing. commitAllowingStateLoss lets the replace go
                // through even if the response arrives after the state was saved, and any
                // exception is swallowed.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new DriverCasteFragment(), "drivercaste").commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    private void loadLevelInfo(){
        HttpClient2.getInstance().post(this, ServiceMap.level_info_query, null, new HttpClient2.HttpCallback<DriverCasteResult>() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFail(BaseResult result) {
                if (!(result == null || result.bstatus == null || TextUtils.isEmpty(result.bstatus.des)))
                    ToastUtil2.show(result.bstatus.des);

            }

            @Override
            public void onHttpResult(DriverCasteResult result) {
                // A response without data is handled like a failure, showing its description if it
                // has one.
                if (result.data == null) {
                    onHttpFail(result);
                } else {
                    levelInfo = result.data;
                    showCasteFragment();
                }
            }
        });
    }

    @Override
    public DriverCasteResult.LevelInfoData getData() {
        return levelInfo;
    }
}
