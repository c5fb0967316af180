/*
 * Lists orders the driver can appeal and opens a detail screen for a tapped one. Requests start in
 * onCreate, on pull-to-refresh, on onNewIntent and after a particular activity result, and they
 * all share one callback. That callback replaces the contents of appealItems, which the
 * RecyclerView adapter reads, toggles the empty view and stops the refresh spinner. The list data,
 * the adapter and the spinner state are shared fields read across these callbacks.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.AppealListResult;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.QLog;

import java.util.ArrayList;

//司机申诉列表页
public class DriverAppealActivity extends BaseActivity {

    View emptyView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    AppealAdapter appealAdapter;
    /**
     * Keeps the same list instance for the adapter's whole life, since showAppeals refills it
     * instead of replacing it.
     */
    ArrayList<AppealListResult.Item> appealItems = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_appeal);
        setTitleAndLeftBack("一键申诉");
        initViews();
        loadAppeals();
    }

    /**
     * The load started in onCreate runs before the spinner is shown, and this flag makes the first
     * focus change show the spinner exactly once.
     */
    boolean firstLoad = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        QLog.log(QLog.LogTag.gxw,"hasFocus: "+hasFocus);
        if (firstLoad){
            firstLoad = false;
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Skips a new request while a refresh is already showing, so a new intent during loading
        // does not start a second query.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            loadAppeals();
        }
    }

    private void initViews() {
        emptyView = findViewById(R.id.empty);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(refreshListener);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        appealAdapter = new AppealAdapter();
        recyclerView.setAdapter(appealAdapter);
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadAppeals();
        }
    };

    private void loadAppeals() {
        // Sent with no parameters, and every result or failure comes back through appealCallback.
        HttpClient2.getInstance().postSilence(ServiceMap.queryCanAppealOrderList, null, appealCallback);
    }

    HttpClient2.HttpCallback<AppealListResult> appealCallback = new HttpClient2.HttpCallback<AppealListResult>() {
        @Override
        public void onHttpStart() {
        }

        @Override
        public void onHttpFail(BaseResult baseResult) {
            // The spinner stops first. A toast follows only when a failure result with a non-empty
            // description is given.
            stopRefresh();
            if (baseResult != null && !TextUtils.isEmpty(baseResult.bstatus.des)) {
                ToastUtil2.show(baseResult.bstatus.des);
            }
        }

        @Override
        public void onHttpResult(AppealListResult result) {
            // A missing list leaves the shown items as they were. The indicator stops either way.
            if (result.data != null && result.data.data != null) {
                showAppeals(result.data.data);
            }
            stopRefresh();
        }
    };

    void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void showAppeals(ArrayList<AppealListResult.Item> appealItems) {
        // The argument shadows the field of the same name, so the field is cleared and refilled
        // from the argument. An empty response therefore clears the list and shows the empty view.
        this.appealItems.clear();
        this.appealItems.addAll(appealItems);
        appealAdapter.notifyDataSetChanged();
        emptyView.setVisibility(this.appealItems.isEmpty()?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 88 returning result code 2. Other results leave the list
        // untouched.
        if (requestCode == 88 && resultCode == 2){
            loadAppeals();
        }
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, DriverAppealActivity.class));
    }

    private class AppealAdapter extends RecyclerView.Adapter<AppealViewHolder> {
        @Override
        public AppealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppealViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_appeal, parent, false));
        }

        @Override
        public void onBindViewHolder(AppealViewHolder holder, int position) {
            final AppealListResult.Item item = appealItems.get(position);
            holder.titleText.setText(item.typeName);
            holder.statusNameText.setText(item.statusName);
            holder.resultText.setText(item.punishResult);
            holder.reasonText.setText(item.punishReason);
            holder.timeText.setText(item.punishTime);
            holder.tipText.setText(item.tip);
            holder.itemView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is declared final so this listener can capture the row's own data.
                    // A new listener is set on each bind, so a reused row opens the item it
                    // currently shows.
                    DriverAppealDetailActivity.show(DriverAppealActivity.this, item);
                }
            }));
            // Statuses 1 and 3 share one color and status 2 gets another. Any other value falls
            // back to the default color.
            switch (item.status) {
                case 1:
                case 3:
                    holder.statusNameText.setTextColor(Color.parseColor("#ff4242"));
                    break;
                case 2:
                    holder.statusNameText.setTextColor(Color.parseColor("#2489d1"));
                    break;
                default:
                    holder.statusNameText.setTextColor(Color.parseColor("#333333"));
                    break;
            }
            // Only the last row shows the footer. With three items, position 2 shows it and
            // positions 0 and 1 hide it.
            holder.footText.setVisibility(position == appealItems.size() - 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return appealItems.size();
        }
    }

    /**
     * Its itemView field hides the inherited one but is assigned the same view in the constructor.
     */
    private class AppealViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleText;
        TextView statusNameText;
        TextView timeText;
        TextView reasonText;
        TextView resultText;
        TextView tipText;
        TextView footText;

        public AppealViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = (TextView) this.itemView.findViewById(R.id.title);
            statusNameText = (TextView) this.itemView.findViewById(R.id.status_name);
            timeText = (TextView) this.itemView.findViewById(R.id.time);
            reasonText = (TextView) this.itemView.findViewById(R.id.reason);
            resultText = (TextView) this.itemView.findViewById(R.id.result);
            tipText = (TextView) this.itemView.findViewById(R.id.tip);
            footText = (TextView) this.itemView.findViewById(R.id.foot);
        }
    }
}
