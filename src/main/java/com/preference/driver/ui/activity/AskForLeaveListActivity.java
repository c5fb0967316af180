/*
 * Leave history screen. onCreate subscribes to AskForLeaveRefresh events, sets up the top bar,
 * builds a paged list over the holidays collection through PagedListHelper and loads the first
 * page. The list reloads after a successful submission reported through onActivityResult, and
 * whenever a refresh event asks for it. The subscription made in onCreate is removed in onDestroy.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.AskForLeaveResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.list.PagedListHelper;

/**
 * <pre>
 * 描    述：请假历史页面
 * </pre>
 */
public class AskForLeaveListActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;

    /**
     * 请假历史列表数据
     */
    private ExpanArrayList<AskForLeaveResult.Holiday> holidays;

    /**
     * 分页数据
     */
    private PagedListHelper adapter;

    /**
     * 请假按钮
     */
    @ViewInject(R.id.ask_for_leave)
    private Button askForLeaveBtn;

    public static final int REQUEST_ASK_FOR_LEAVE = 10000;

    public static void show(Activity context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, AskForLeaveListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_for_leave_list_activity);
        // Subscribes so that onEvent below receives refresh requests; it must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this, Event.AskForLeaveRefresh.class);
        initTopBar();
        initList();
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this, Event.AskForLeaveRefresh.class);
    }

    /**
     * 定制Topbar
     */
    private void initTopBar() {
        setTitle(getString(R.string.ask_for_leave_history));
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // 追踪页面点击事件
        ClickTracker.getInstance().onBackKeyClick(this);
        super.onBackPressed();
    }

    /**
     * 初始化请假历史列表
     */
    private void initList() {
        listView = (ListView) findViewById(R.id.list);
        View view = LayoutInflater.from(this).inflate(R.layout.ask_for_leave_history_textview, null);
        // The header is a fixed text view that sits above the history rows.
        listView.addHeaderView(view);
        // The null checks keep any existing data list and helper instead of replacing them.
        if (holidays == null) {
            holidays = new ExpanArrayList<AskForLeaveResult.Holiday>();
        }
        if (adapter == null) {
            adapter = new PagedListHelper(this, findViewById(R.id.listlayout), holidays, R.layout.ask_for_leave_item, 0, false);
        }
        // The apply button is hidden, so this page only shows history.
        askForLeaveBtn.setVisibility(View.GONE);
    }

    private void loadHistory() {
        // Before requesting, the helper's data is reset to an empty list, unlike onEvent, which
        // only asks for a refresh.
        adapter.setRefreshListData(new ExpanArrayList<AskForLeaveResult.Holiday>());
        adapter.doNetRequest(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ask_for_leave:
            AskForLeaveActivity.showForResult(this);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a back press out of AskForLeaveActivity never sets
        // RESULT_SUBMITTED, so the list is not reloaded.
        if (requestCode == REQUEST_ASK_FOR_LEAVE && resultCode == AskForLeaveActivity.RESULT_SUBMITTED) {
            // 提交成功，刷新历史列表
            loadHistory();
        }
    }

    /**
     * Refresh events whose flag is false are ignored; otherwise the helper requests fresh data
     * without first resetting its list as loadHistory does.
     */
    public void onEvent(Event.AskForLeaveRefresh event) {
        if (event.isNeedRefresh()) {
            adapter.doNetRequest(true);
        }
    }

}
