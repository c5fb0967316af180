/*
 * Hosts one navigation fragment for a single destination. Callers start it through showNavi, which
 * puts a destination LatLngData and a task record into the intent. onCreate reads both back and
 * finishes at once if the destination is missing. Otherwise it sets up the top bar and places an
 * AMapNaviFragment in the container, with the task record as the fragment's argument. The
 * destination stays in a field and is handed out through get() of DataTransactionInterface.
 */
package com.preference.driver.ui.activity.workflow;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.preference.driver.R;
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.NaviEnum;
import com.preference.driver.data.XianluGroupEntity;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.line.DataTransactionInterface;

import java.util.ArrayList;

public class NaviActivity extends BaseActivity implements DataTransactionInterface {
    private Object extra;

    private TaskListResult.TaskInfo taskInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_1fragment_container);
        if (getIntent() == null) {
            finish();
        } else {
            // These keys must match the ones written in showNavi. taskInfo may be null, because
            // showNavi never checks it.
            extra = getIntent().getSerializableExtra("activity_extra");
            taskInfo = (TaskListResult.TaskInfo) getIntent().getSerializableExtra("activity_extra2");
            // Only the destination is required. A missing task record still opens the navigation
            // screen.
            if(extra==null){
                finish();
            }else{
                setupTopbar();
                showNaviFragment();
            }
        }
    }

    private void setupTopbar() {
        setTitle(NaviEnum.SDKNavi.getAppName());
        // 设置返回键
        getTopbar().setLeftIcon(R.drawable.navi_back_s,new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }

    @Override
    public Resources getResources() {
        return getBaseContext().getResources();
    }

    private void showNaviFragment() {
        Fragment fragment = AMapNaviFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ORDER_INFO", taskInfo);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss keeps a commit made after state has been saved from throwing.
        // The "navi" tag lets the fragment be found again by tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment,"navi").commitAllowingStateLoss();
    }

    /**
     * A null activity or destination is logged and nothing is started. taskInfo is passed through
     * as given, null included.
     */
    public static void showNavi(Activity activity, LatLngData disLatLng, TaskListResult.TaskInfo taskInfo) {
        if (activity == null || disLatLng==null) {
            QLog.loge(QLog.LogTag.map, "EmptyActivity.showNavi(activity == null || disLatLng==null) ");
            return;
        }
        Intent intent = new Intent(activity, NaviActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_extra", disLatLng);
        bundle.putSerializable("activity_extra2", taskInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply to that launch.
        activity.overridePendingTransition(R.anim.slide_up_in,R.anim.hold);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

      @Override
    public void switchFragment(int targetTab) {

    }

    /**
     * Returns the destination read in onCreate, typed as Object.
     */
    @Override
    public Object get() {
        return extra;
    }

    @Override
    public ArrayList<XianluGroupEntity> getUIData() {
        return null;
    }

}
