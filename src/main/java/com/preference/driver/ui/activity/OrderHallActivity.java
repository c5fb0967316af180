/*
 * Shows the order list on a bare container screen and ties the saved order-hall filter choices to
 * this screen's lifetime. onCreate puts an OrderListFragment into the container, and onDestroy
 * wipes every stored FilterInfo row, so reopening the hall starts with no filters.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.preference.driver.R;
import com.preference.driver.data.response.OrderHallFilterResult;
import com.preference.driver.database.DbHelper;
import com.preference.driver.ui.activity.fragment.OrderListFragment;

public class OrderHallActivity extends BaseActivity {
    public static void show(Activity mContext) {
        Intent mainIntent = new Intent(mContext, OrderHallActivity.class);
        mContext.startActivity(mainIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        // commitAllowingStateLoss lets the swap go through even if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, OrderListFragment.newInstance(-1)).commitAllowingStateLoss();
    }
    @Override
    protected void onDestroy() {
        //清除筛选条件记录
        DbHelper.getInstance().deleteAll(OrderHallFilterResult.FilterInfo.class);
        super.onDestroy();
    }
}
