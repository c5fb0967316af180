/*
 * Shows the driver's phone-box list. On every resume it posts the PhoneBoxList request, and the
 * HTTP callbacks pass the response to bindResult. bindResult fills the header (completion
 * percentage, tips, help link) and copies the groups into the list that the adapter reads. The
 * expandable list keeps every group open and consumes group clicks. Group rows for some keys carry
 * a one-tap SMS button, and tapping dial on a child row opens a tip dialog whose dismissal starts
 * contacting that passenger. The loading indicator is requested only until the first request
 * starts, the page tip is considered only on the first full bind, and the usage log is written
 * only for the first result.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.preference.driver.R;
import app.login.LoginManager;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.PhoneBoxResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.WelcomeActivity;
import com.preference.driver.ui.activity.fragment.dialog.DialogCallback;
import com.preference.driver.ui.activity.fragment.dialog.PhoneBoxTipDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PhoneBoxFramgment extends BaseFragment implements HttpClient2.HttpCallback<PhoneBoxResult> {

    ExpandableListView listView;


    DialBoxAdapter adapter;

    /**
     * The adapter is given this same list instance, so bindResult clears and refills it in place
     * and then notifies the existing adapter.
     */
    ArrayList<PhoneBoxResult.DialBoxGroup> dialBoxGroups = new ArrayList<>();

    View emptyView;
    TextView percentText;
    TextView tipsText;
    View questionView;

    /**
     * Taken from the hosting activity's "from_key" intent extra and used only as an extra in the
     * first usage log.
     */
    String fromKey;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the user is not logged in, WelcomeActivity is started and the hosting activity is
        // finished.
        if (!LoginManager.getInstance(getActivity()).isLoginSuccess()) {
            getActivity().startActivity(new Intent(getActivity(), WelcomeActivity.class));
            getActivity().finish();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_box_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ExpandableListView) view.findViewById(R.id.list);

        emptyView = view.findViewById(R.id.empty_view);
        percentText = (TextView) view.findViewById(R.id.percent);
        tipsText = (TextView) view.findViewById(R.id.tips);

        questionView = view.findViewById(R.id.question);


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupTitle();

        fromKey = getActivity().getIntent().getStringExtra("from_key");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to the page fetches the list again.
        loadPhoneBoxList();
    }


    /**
     * Passed with each request; onHttpStart clears it, so only requests made before the first one
     * starts ask for a loading indicator, and later reloads on resume are silent.
     */
    boolean showLoading = true;

    private void loadPhoneBoxList() {
        // No request parameters are sent; this fragment is the callback, so the answer arrives in
        // onHttpResult or onHttpFail.
        HttpClient2.getInstance().post((BaseActivity) getActivity(), getContext(),
                ServiceMap.PhoneBoxList, null, showLoading, this);
    }

    private void bindResult(final PhoneBoxResult result) {
        // A response can arrive after the fragment is detached, when its views and getActivity()
        // can no longer be used, so the result is dropped.
        if (!isAdded()) return;


        // A missing payload leaves the previous groups in place and only re-checks the empty view
        // against them.
        if (result == null || result.data == null) {
            refreshEmptyView();
            return;
        }
        if (result.data.completionRate != null) {
            try {
                // The rate is a fraction that is shifted two decimal places and truncated: 0.856
                // becomes 85.6, then 85, shown as "85%". Rates of at least 0.8 are blue and lower
                // ones red. Any exception here is swallowed and the text is left unchanged.
                percentText.setText(BigDecimal.valueOf(result.data.completionRate.doubleValue()).movePointRight(2).intValue() + "%");
                percentText.setTextColor(result.data.completionRate.doubleValue() >= 0.8 ?
                        getActivity().getResources().getColor(R.color.new_blue_light)
                        : getActivity().getResources().getColor(R.color.red_weight));
            } catch (Exception e) {
            }
        }

        // The tip text and the help link are set only when present, so an empty value keeps
        // whatever an earlier response set.
        if (!TextUtils.isEmpty(result.data.lastWeekCompletionInfo)) {
            tipsText.setText(Html.fromHtml(result.data.lastWeekCompletionInfo));
        }
        if (!TextUtils.isEmpty(result.data.qaUrl)) {
            questionView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qOpenWebView(UrlParamUtils.addDefaultParam2Url(result.data.qaUrl, ""));
                }
            }));
        }

        // Without group info the previous groups are kept and only the empty view is refreshed.
        if (result.data.dialBoxInfo == null) {
            refreshEmptyView();
            return;
        }

        dialBoxGroups.clear();
        dialBoxGroups.addAll(result.data.dialBoxInfo);


        // The adapter is created once and bound to the shared list. The group click listener
        // returns true to consume each click, so a tap never collapses a group.
        if (adapter == null) {
            adapter = new DialBoxAdapter((BaseActivity) getActivity(), dialBoxGroups, listView);
            listView.setAdapter(adapter);
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
        }


        // only the group with key 1 lists its children
        for (PhoneBoxResult.DialBoxGroup group : dialBoxGroups) {
            // itemKey is unboxed here, so a group with a null key throws. Groups with other keys
            // still appear as headers, just with no child rows.
            if (group.itemKey.intValue() != 1) {
                group.dialList = new ArrayList<>(0);
            }
        }

        // The adapter's override re-expands every group after this refresh.
        adapter.notifyDataSetChanged();
        refreshEmptyView();

        // firstTip is cleared on the first bind that gets this far, even when the total is zero,
        // so later reloads never show the page tip. The total sums count over all groups; for
        // example, counts 2 and 3 give 5 and the tip shows 5.
        if (firstTip) {
            firstTip = false;
            int count = 0;
            for (PhoneBoxResult.DialBoxGroup group : dialBoxGroups) {
                count += group.count;
            }
            if (count > 0) {
                firstTip = false;
                PhoneBoxTipDialog.showPageTip(getFragmentManager(), count, null);
            }
        }
    }

    boolean firstTip = true;

    boolean firstLog = true;

    /**
     * The empty view is shown whenever the shared list has no groups, and only in that case is
     * ContactTipRefresh(0) posted on the default EventBus.
     */
    private void refreshEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(dialBoxGroups.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (dialBoxGroups.isEmpty()) {
            EventBus.getDefault().post(new Event.ContactTipRefresh(0));
        }
    }

    private void setupTitle() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setTitle("乘客电话本");
        activity.setLeftBtnAsBack();
    }

    @Override
    public void onHttpStart() {
        // Called when a request begins; clearing the flag turns the loading indicator off for
        // every later load.
        showLoading = false;
    }

    @Override
    public void onHttpFail(BaseResult result) {
        // Shows the server's status description as a toast when one is present; otherwise the
        // failure is silent and the current list stays.
        if (result != null && !TextUtils.isEmpty(result.bstatus.des)) {
            ToastUtil2.show(result.bstatus.des);
        }
    }

    @Override
    public void onHttpResult(PhoneBoxResult result) {
        // Logged once per fragment instance, after binding, so the count is the number of groups
        // in the shared list at that moment. It is zero if this first result carried no group
        // data.
        bindResult(result);
        if (firstLog) {
            firstLog = false;
            LogEntity entity = new LogEntity();
            entity.MainName = "DialBox";
            entity.subName = LogEntity.LogName.DialBox;
            entity.putExtras(LogEntity.LogName.from, fromKey);
            entity.putExtras(LogEntity.LogName.count, dialBoxGroups.size());
            ClickTracker.getInstance().onLog(entity);
        }
    }

    /**
     * Reads the fragment's shared group list directly, so it sees changes only after it is
     * notified. It holds the list view so that it can expand groups itself.
     */
    private class DialBoxAdapter extends BaseExpandableListAdapter {
        BaseActivity activity;
        ArrayList<PhoneBoxResult.DialBoxGroup> groups;
        ExpandableListView listView;

        public DialBoxAdapter(BaseActivity activity, ArrayList<PhoneBoxResult.DialBoxGroup> groups,
                              ExpandableListView listView) {
            this.activity = activity;
            this.groups = groups;
            this.listView = listView;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null child list from the response is replaced with an empty one, so this group
            // reports 0 children instead of failing on size().
            if (groups.get(groupPosition).dialList == null) {
                groups.get(groupPosition).dialList = new ArrayList<>(0);
            }
            return groups.get(groupPosition).dialList.size();
        }

        @Override
        public PhoneBoxResult.DialBoxGroup getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public PhoneBoxResult.DialBoxChild getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).dialList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so the list does not track rows
            // across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // A new row inflates the layout and caches its views in the tag, while a recycled row
            // reuses them. Because of this, each branch below has to set all of the state it
            // shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.item_phone_box_group, parent, false);
                holder = new GroupViewHolder();
                holder.groupNameText = (TextView) convertView.findViewById(R.id.group_name);
                holder.tipDetailText = (TextView) convertView.findViewById(R.id.tip_detail);
                holder.detailView = convertView.findViewById(R.id.group_detail);
                holder.oneKeySmsButton = (Button) convertView.findViewById(R.id.one_key_sms);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            final PhoneBoxResult.DialBoxGroup group = getGroup(groupPosition);
            holder.groupNameText.setText(group.title);

            // Keys 2 and 3 show the detail panel with an HTML tip built from orderCount and
            // undialedCount, and they wire up the SMS button. Any other key hides the panel, which
            // a recycled row may have left visible. itemKey is unboxed, so a null key throws.
            switch (group.itemKey) {
                case 2:
                    String tip2 = "明天需执行<font color='#2489d1'>" + group.orderCount + "</font>个" +
                            "订单，<font color='#2489d1'>" + group.undialedCount + "</font>单" +
                            "您今天还未联系<br/>给乘客一条短信告诉TA您能如约服务吧！";
                    holder.tipDetailText.setText(Html.fromHtml(tip2));

                    holder.detailView.setVisibility(View.VISIBLE);
                    bindOneKeySms(group, holder);
                    holder.groupNameText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_dial_1, 0, 0, 0);
                    break;
                case 3:
                    String tip3 = "已接到<font color='#2489d1'>" + group.orderCount + "</font>个2天后的订单，" +
                            "<font color='#2489d1'>" + group.undialedCount + "</font>单您还未联系<br/>" +
                            "接单后立即与乘客联系，能有效提升乘客的满意度和您的蓝标服务分呢！";
                    holder.tipDetailText.setText(Html.fromHtml(tip3));

                    holder.detailView.setVisibility(View.VISIBLE);
                    bindOneKeySms(group, holder);
                    holder.groupNameText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_dial_2, 0, 0, 0);
                    break;
                default:
                    holder.groupNameText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_dial_0, 0, 0, 0);
                    holder.detailView.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }


        /**
         * Builds a TaskInfo that has only connectDialogShowType 2 and no order, and passes the
         * group's key with a true flag. Each bind replaces the earlier listener, so a recycled
         * button acts for the group it currently shows.
         */
        void bindOneKeySms(final PhoneBoxResult.DialBoxGroup group, GroupViewHolder groupViewHolder) {
            groupViewHolder.oneKeySmsButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskListResult.TaskInfo taskInfo = new TaskListResult.TaskInfo();
                    taskInfo.connectDialogShowType = 2;
                    OrderUtils.contactPassenger(activity, taskInfo, "app_yjdx", group.itemKey, true);
                }
            }));
        }


        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.item_phone_box_child, parent, false);
                holder = new ChildViewHolder();
                holder.phoneNumText = (TextView) convertView.findViewById(R.id.phone_num);
                holder.serviceNameText = (TextView) convertView.findViewById(R.id.service_name);
                holder.dataTimeText = (TextView) convertView.findViewById(R.id.data_time);
                holder.dialView = convertView.findViewById(R.id.dial);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            final PhoneBoxResult.DialBoxChild child = getChild(groupPosition, childPosition);
            // The passenger phone is passed to the tail-number helper with 4, and the result fills
            // the tail_number_phone_box string.
            holder.phoneNumText.setText(activity.getString(R.string.tail_number_phone_box,
                    OrderUtils.getPassengerTailNumber(child.passengerPhone, 4)));
            holder.serviceNameText.setText(child.serviceTypeName);
            holder.dataTimeText.setText(DateUtils.formatDriverDate(activity, child.bookTime)
                    + " " + DateUtils.formatHHMM(child.bookTime));
            int bgResId, colorId, iconResId;
            // showLevel 2 and 3 give the light and weight styles for the booking time; any other
            // value uses the normal style.
            switch (child.showLevel) {
                case 2:
                    bgResId = R.color.phone_box_light_bg;
                    colorId = R.color.phone_box_light_text;
                    iconResId = R.drawable.ic_time_light;
                    break;
                case 3:
                    bgResId = R.color.phone_box_weight_bg;
                    colorId = R.color.phone_box_weight_text;
                    iconResId = R.drawable.ic_time_weight;
                    break;
                default:
                    bgResId = R.color.phone_box_nor_bg;
                    colorId = R.color.black_999;
                    iconResId = R.drawable.ic_time_nor;
                    break;
            }
            holder.dataTimeText.setTextColor(activity.getResources().getColor(colorId));
            holder.dataTimeText.setBackgroundResource(bgResId);
            holder.dataTimeText.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);


            // Tapping dial first shows the tip dialog for this group's key. The passenger is
            // contacted, with show type 1, only when that dialog is dismissed, using the child
            // captured when the row was bound.
            holder.dialView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneBoxTipDialog.showChildTip(getFragmentManager(), getGroup(groupPosition).itemKey, new DialogCallback() {
                        @Override
                        public void onDialogDismiss() {
                            contactChild(child, 1);
                        }

                        @Override
                        public void onShow() {
                        }
                    });
                }
            }));

            return convertView;
        }

        /**
         * Copies the child's order fields into a new TaskInfo with orderMatchType 3. A one-entry
         * user order list is added only when the child has a userOrderId; otherwise the list is
         * left unset.
         */
        private void contactChild(PhoneBoxResult.DialBoxChild child, int type) {
            TaskListResult.TaskInfo taskInfo = new TaskListResult.TaskInfo();
            taskInfo.connectDialogShowType = type;
            taskInfo.orderId = child.orderId;
            taskInfo.bookTime = child.bookTime;
            taskInfo.passengerPhone = child.passengerPhone;
            taskInfo.serviceType = child.serviceType;
            taskInfo.saleType = child.saleType;
            taskInfo.orderMatchType = 3;
            if (!TextUtils.isEmpty(child.userOrderId)) {
                taskInfo.userOrderList = new ArrayList<>(1);
                TaskListResult.TaskInfo.UserOrder userOrder = new TaskListResult.TaskInfo.UserOrder();
                userOrder.passengerPhone = child.passengerPhone;
                userOrder.userOrderId = child.userOrderId;
                taskInfo.userOrderList.add(userOrder);
            }
            OrderUtils.contactPassenger(activity, taskInfo, "app_bhhz", 0);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows cannot be selected, so taps reach only the dial view's listener.
            return false;
        }

        @Override
        public void notifyDataSetChanged() {
            // The list view shows children only for expanded groups, and group clicks are
            // consumed, so each refresh re-expands every group, including newly added ones.
            super.notifyDataSetChanged();
            // keep every group expanded
            int groupCount = getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
        }
    }

    static class GroupViewHolder {
        TextView groupNameText;
        TextView tipDetailText;

        View detailView;
        Button oneKeySmsButton;
    }

    static class ChildViewHolder {
        TextView phoneNumText;
        TextView serviceNameText;
        TextView dataTimeText;
        View dialView;
    }
}
