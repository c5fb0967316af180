/*
 * Fetches the logged-in driver's flow cards from the DRIVER_FLOW_CARD_CALENDAR service and lists
 * them, each row showing the card's period, order count, days to expiry and one progress row per
 * interval. onCreate reads the card status from the intent, sets the title and builds the adapter,
 * whose first doNetRequest starts the load. When a successful result arrives, onHttpResult stores
 * it in cardInfo, restyles the header through updateByShowType and refreshes the list. cardInfo is
 * the state shared by the header, the overflow menu, the empty-state text and image, and the menu
 * actions, so none of them can reflect server data before the first successful response.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.preference.driver.DriverApplication
import com.preference.driver.R
import com.preference.driver.data.response.FlowCardListResult
import com.preference.driver.git.inject.ViewInject
import com.preference.driver.http.RequestSender
import com.preference.driver.listener.SafeClickListener
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.adapter.BaseListAdapter
import com.preference.driver.ui.view.ActionPopupMenu
import com.preference.driver.ui.view.TopWaitingView

public class FlowCardListActivity : com.preference.driver.ui.activity.BaseActivity() {

    /**
     * Card status for this screen, read from the "card_status" extra in onCreate. Status 1 is the
     * default and status 2 is the value the menu uses to open the expired list. It is sent with
     * every request and selects the title, the header styling and the empty text.
     */
    var cardStatus: Int = 1

    /**
     * The injected views below are dereferenced with !! everywhere, so the code assumes they are
     * non-null by the time initTitleBar runs.
     */
    @ViewInject(value = R.id.title_layout)
    private var titleLayout: RelativeLayout? = null;

    @ViewInject(value = R.id.left_btn)
    private var leftButton: ImageView? = null;

    @ViewInject(value = R.id.right_btn)
    private var rightButton: ImageView? = null;


    @ViewInject(value = R.id.title)
    private var titleView: TextView? = null;

    @ViewInject(value = R.id.blue_bg)
    private var blueBgView: View? = null;

    @ViewInject(value = R.id.today_order_count)
    private var todayOrderCountView: TextView? = null;

    @ViewInject(value = R.id.flowcard_list_layout)
    private var flowCardListLayout: View? = null;

    @ViewInject(value = R.id.no_card_layout)
    private var noCardLayout: FrameLayout? = null;

    /**
     * Created lazily in initListView and handed to the adapter, which fills it through its own
     * dataList on each successful response.
     */
    private var listData: com.preference.driver.data.ExpanArrayList<com.preference.driver.data.response.FlowCardListResult.DriverFlowCardInfo>? = null
    private var adapter: FlowCardAdapter? = null;
    /**
     * Built on the first popup and then reused, so the entries reflect cardInfo as it was when the
     * menu was first opened.
     */
    private var menuItems: java.util.ArrayList<com.preference.driver.ui.view.ActionPopupMenu.ActionItem>? = null;
    private var popupMenu: com.preference.driver.ui.view.ActionPopupMenu? = null;

    companion object {
        /**
         * Starts a new instance of this screen with the given status. onCreate reads the status
         * back under the same "card_status" key.
         */
        public fun show(activity: Activity, cardStatus: Int) {
            val intent = Intent(activity, FlowCardListActivity::class.java);
            intent.putExtra("card_status", cardStatus);
            activity.startActivity(intent);
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.flow_card_list_activity);
        // A missing extra falls back to status 1.
        this.cardStatus = intent.getIntExtra("card_status", 1);

        this.initTitleBar();
        this.initListView();
    }

    private fun initTitleBar() {
        // Any status other than 1 or 2 leaves the layout's default title.
        when (cardStatus) {
            1 -> titleView!!.setText(this.getString(R.string.flow_card_title));
            2 -> titleView!!.setText(this.getString(R.string.flow_card_expired_list));
        }
        leftButton!!.setOnClickListener(SafeClickListener(View.OnClickListener { v -> this.onBackPressed(); }));
    }


    /**
     * Restyles the header from showType, but only on status 1. showType 0 shows the no-card
     * layout, hides the list and switches the header to a white background with blue icons.
     * showType 1 shows the list without the blue background. showType 2 adds the blue background
     * and the order count. On status 2 only the count is hidden.
     */
    private fun updateByShowType(info: com.preference.driver.data.response.FlowCardListResult.FlowCardInfo) {
        if (cardStatus == 1) {
            when (info.showType) {
                0 -> {
                    titleLayout!!.setBackgroundColor(Color.parseColor("#ffffff"));
                    titleView!!.setTextColor(Color.parseColor("#000000"));
                    blueBgView!!.setVisibility(View.GONE);
                    todayOrderCountView!!.visibility = View.GONE;
                    leftButton!!.setImageResource(R.drawable.navi_back_bule);
                    rightButton!!.setImageResource(R.drawable.atom_ui_more_blue);
                    noCardLayout!!.setVisibility(View.VISIBLE);
                    flowCardListLayout!!.visibility = View.GONE;
                }
                1 -> {
                    blueBgView!!.setVisibility(View.GONE);
                    todayOrderCountView!!.visibility = View.GONE;
                    leftButton!!.setImageResource(R.drawable.navi_back_s);
                    noCardLayout!!.setVisibility(View.GONE);
                    flowCardListLayout!!.visibility = View.VISIBLE;
                }
                2 -> {
                    blueBgView!!.setVisibility(View.VISIBLE);
                    // With a null count the view keeps whatever visibility it already had.
                    if (info.todayTotalOrderNum != null) {
                        todayOrderCountView!!.visibility = View.VISIBLE;
                        todayOrderCountView!!.setText(this.getString(R.string.flow_card_today_order_count, info.todayTotalOrderNum));
                    }
                    leftButton!!.setImageResource(R.drawable.navi_back_s);
                    noCardLayout!!.setVisibility(View.GONE);
                    flowCardListLayout!!.visibility = View.VISIBLE;
                }
            }
            // The menu opens only through this listener, which is attached after cardInfo is
            // assigned in onHttpResult. That keeps cardInfo!! in showPopupMenu from running while
            // it is still null. The expired screen never gets the listener.
            rightButton!!.setOnClickListener(SafeClickListener(View.OnClickListener { v -> showPopupMenu() }));
        } else {
            this.todayOrderCountView!!.visibility = View.GONE;
        }
    }

    private fun showPopupMenu() {
        if (menuItems == null)
            menuItems = java.util.ArrayList<ActionPopupMenu.ActionItem>(3);

        // Items are added only while the list is empty, so a later refresh that changes showType
        // or helpLink does not change the menu.
        if (menuItems!!.isEmpty()) {
            menuItems!!.add(com.preference.driver.ui.view.ActionPopupMenu.ActionItem(this.getString(R.string.call_service), R.id.tag_menu_online_kefu));
            val showType = cardInfo!!.showType;
            // The expired-list entry is added unless showType is exactly 0. For example, showType
            // 0 gives the service entry plus the help entry if a help link exists, and showType 2
            // also adds the expired-list entry.
            if (showType == null || showType != 0) {
                menuItems!!.add(com.preference.driver.ui.view.ActionPopupMenu.ActionItem(this.getString(R.string.flow_card_expired_list), R.id.tag_menu_flow_card_expired));
            }
            if (!android.text.TextUtils.isEmpty(cardInfo!!.helpLink)) {
                menuItems!!.add(com.preference.driver.ui.view.ActionPopupMenu.ActionItem(this.getString(R.string.flow_card_help), R.id.tag_menu_flow_card_help));
            }
        }
        if (this.popupMenu == null) {
            // Created once, anchored to the right button, and reused on every later tap.
            this.popupMenu = ActionPopupMenu(rightButton).setActionItemOnClickListener(menuItemClickListener);
        }
        this.popupMenu!!.showBelowAnchor(menuItems);
    }


    private fun initListView() {
        if (listData == null) {
            listData = com.preference.driver.data.ExpanArrayList();
        }

        // The adapter gets flowCardListLayout as its list container, with the values 1 and false
        // passed straight through to BaseListAdapter.
        if (adapter == null) {
            adapter = FlowCardAdapter(this, flowCardListLayout, listData, R.layout.flow_card_item, 1, false);
        }
        adapter!!.setListViewBg(Color.parseColor("#00000000"));
        adapter!!.setTopWaitingViewBg(TopWaitingView.TopWaitingViewBg.BG_TRANSPARENT);
        // Triggers the first load; the result comes back through the adapter's onHttpResult.
        adapter!!.doNetRequest(true);
    }


    /**
     * An inner class, so it reads the activity's cardStatus and cardInfo directly and its handlers
     * can call updateByShowType.
     */
    inner class FlowCardAdapter(parent: BaseActivity, listLayout: View?, data: com.preference.driver.data.ExpanArrayList<FlowCardListResult.DriverFlowCardInfo>?,
                                layoutId: Int, dragType: Int, isFirst: Boolean)
        : BaseListAdapter<FlowCardListResult.DriverFlowCardInfo>(parent, listLayout, data, layoutId, dragType, isFirst) {


        /**
         * Builds the request from the login engine's phoneSign and driverId plus the screen's
         * cardStatus. The adapter is passed as the callback, so responses arrive in onHttpResult.
         */
        public override fun doNetRequest(topOper: Boolean) {
            val param = com.preference.driver.data.send.FlowCardListParam();
            param.phoneSign = DriverApplication.getLoginEngine().phoneSign;
            param.driverId = DriverApplication.getLoginEngine().driverId;
            param.cardStatus = cardStatus;
            RequestSender.getInstance(this@FlowCardListActivity.parent).startRequest(param, com.preference.driver.http.ServiceMap.DRIVER_FLOW_CARD_CALENDAR, 10, this)
        }


        /**
         * The base handling runs first. After that, responses are ignored when they are null, have
         * no result, were unsuccessful or belong to another API, which leaves the previous list
         * and header unchanged.
         */
        override fun onHttpResult(data: com.preference.driver.http.NetworkTask?) {
            super.onHttpResult(data);
            if (data == null || data.result == null || !data.isSuccess)
                return;
            val serviceMap = data.serviceMap;
            if (serviceMap.getAPIName() == com.preference.driver.http.ServiceMap.DRIVER_FLOW_CARD_CALENDAR.getAPIName()) {
                val result = data.result as com.preference.driver.data.response.FlowCardListResult?;
                if (result == null || result.data == null)
                    return;

                // cardInfo is assigned before the header update and the list refresh, so
                // getEmptyText and getEmptyImageRes see the new showType when the list redraws.
                cardInfo = result.data;
                updateByShowType(cardInfo!!);
                // The returned flowCardList goes into the adapter's own data list, and the list is
                // then refreshed from it.
                this.dataList.setDataList(true, result.data.flowCardList);
                this.setRefreshListData(dataList);
            }
        }

        /**
         * Looks up each row's views once and returns them as the tag object that bindView casts
         * back to CardViewHolder.
         */
        override fun createViewHolder(view: View, data: com.preference.driver.data.response.FlowCardListResult.DriverFlowCardInfo): Any {
            val holder = CardViewHolder();
            holder.cardId = view.findViewById(R.id.card_id) as TextView;
            holder.orderCount = view.findViewById(R.id.order_count) as TextView;
            holder.intervalItemLayout = view.findViewById(R.id.interval_item_layout) as LinearLayout?;
            holder.cardPeriod = view.findViewById(R.id.card_period) as TextView;
            holder.expireDate = view.findViewById(R.id.expire_date) as TextView;
            return holder;
        }

        /**
         * The order count appears only when it is above 0, so null or 0 hides it. The expiry text
         * appears for daysToExpire of 0 or more, so 0 still shows and -1 hides.
         */
        override fun bindView(data: com.preference.driver.data.response.FlowCardListResult.DriverFlowCardInfo?, position: Int, convertView: View, holderObj: Any) {
            if (data == null) return;
            val holder = holderObj as CardViewHolder
            holder.cardId!!.setText(data.driverCardId.toString());
            val orderNum = data.orderNum;
            if (orderNum != null && orderNum > 0) {
                holder.orderCount!!.setVisibility(View.VISIBLE)
                holder.orderCount!!.setText(orderNum.toString() + "单");
            } else {
                holder.orderCount!!.setVisibility(View.GONE);
            }
            holder.cardPeriod!!.setText(data.cardStartTime + "至" + data.cardEndTime);
            val daysToExpire = data.daysToExpire;
            if (daysToExpire != null && daysToExpire >= 0) {
                holder.expireDate!!.visibility = View.VISIBLE;
                holder.expireDate!!.setText(this@FlowCardListActivity.getString(R.string.expired_date, daysToExpire));
            } else {
                holder.expireDate!!.visibility = View.GONE;
            }
            this.bindIntervalItems(data, holder);
        }


        private fun bindIntervalItems(data: FlowCardListResult.DriverFlowCardInfo?, holder: CardViewHolder) {
            // Row views can be reused for other cards, so old interval rows are cleared first;
            // otherwise they would pile up on each bind.
            holder.intervalItemLayout!!.removeAllViews();
            val list = data?.driverFlowCardFrameBaseInfoList;
            if (list == null || list.isEmpty()) {
                holder.intervalItemLayout!!.visibility = View.GONE;
            } else {
                holder.intervalItemLayout!!.setVisibility(View.VISIBLE);
                for (interval in list) {
                    val view = LayoutInflater.from(this@FlowCardListActivity).inflate(R.layout.flow_card_interval_item, null);
                    val intervalPeriodView = view.findViewById(R.id.card_interval_period) as TextView;
                    val progressText = view.findViewById(R.id.progeress_text) as TextView;
                    val progressBar = view.findViewById(R.id.progress_bar) as ProgressBar;
                    intervalPeriodView.setText(interval.frameStartTime + "～" + interval.frameEndTime);
                    // The bar's maximum is the policy days and its progress is the satisfied days.
                    // For example, 3 satisfied of 5 policy days fills three fifths of the bar.
                    progressBar?.max = interval.framePolicyDays;
                    progressBar?.progress = interval.frameSatisfiedDays;
                    progressText?.setText(this@FlowCardListActivity.getString(R.string.card_progress, interval.frameSatisfiedDays, interval.framePolicyDays, "天"));
                    // A tap opens the interval's detail screen with the card id and the current
                    // status.
                    view.setOnClickListener(SafeClickListener(View.OnClickListener { v ->
                        FlowCardTimeDetailActivity.show(this@FlowCardListActivity, interval, data!!.driverCardId, cardStatus);
                    }))
                    holder.intervalItemLayout!!.addView(view);
                }
            }
        }


        /**
         * On status 1 with cardInfo still null, no showType branch matches, so the initial
         * no_data2 text is returned. Status 2 always yields the expired-list text.
         */
        override fun getEmptyText(): String? {
            var emptyText = this@FlowCardListActivity.getString(R.string.flow_card_no_data2);
            when (cardStatus) {
                1 -> {
                    when (cardInfo?.showType) {
                        0 -> emptyText = this@FlowCardListActivity.getString(R.string.flow_card_no_bind_data);
                        1 -> emptyText = this@FlowCardListActivity.getString(R.string.flow_card_no_card_data);
                        2 -> emptyText = this@FlowCardListActivity.getString(R.string.flow_card_no_data2);
                    }
                }
                2 -> {
                    emptyText = this@FlowCardListActivity.getString(R.string.flow_card_expired_list_no_data);
                }
            }

            // This second check overrides the result above whenever showType is 0, 1 or 2,
            // except on the expired list, which keeps its own text; otherwise the cardStatus
            // text is kept only when showType is null or another value.
            if (cardStatus != 2) when (cardInfo?.showType) {
                0 -> emptyText = this@FlowCardListActivity.getString(R.string.flow_card_no_bind_data);
                1 -> emptyText = this@FlowCardListActivity.getString(R.string.flow_card_no_card_data);
                2 -> emptyText = this@FlowCardListActivity.getString(R.string.flow_card_no_data2);
            }
            return emptyText;
        }

        /**
         * Only showType 1 gives an image. Every other value, null included, returns 0.
         */
        override fun getEmptyImageRes(): Int {
            var imageRes = 0;
            when (cardInfo?.showType) {
                1 -> imageRes = R.drawable.flow_card_expired_bg;
                2 -> super.getEmptyImageRes();
            }
            return imageRes;
        }

        inner class CardViewHolder {
            var cardId: TextView? = null;
            var orderCount: TextView? = null;
            var intervalItemLayout: LinearLayout? = null;
            var cardPeriod: TextView? = null;
            var expireDate: TextView? = null;
        }
    }


    /**
     * The FlowCardInfo from the last successful response, or null before one arrives. The menu
     * actions read it with !!.
     */
    var cardInfo: com.preference.driver.data.response.FlowCardListResult.FlowCardInfo? = null;

    /**
     * 操作的ItemClick事件监听
     */
    private val menuItemClickListener: com.preference.driver.ui.view.ActionPopupMenu.ActionItemClickListener = object : com.preference.driver.ui.view.ActionPopupMenu.ActionItemClickListener {
        // The expired entry opens a new instance on status 2 on top of this one. The help entry
        // opens helpLink with ACTION_VIEW. The service entry asks for confirmation and dials
        // corpPhone only when the OK button is chosen.
        override fun OnActionItemClicked(itemId: Int) {
            when (itemId) {
                R.id.tag_menu_flow_card_expired -> FlowCardListActivity.show(this@FlowCardListActivity, 2);
                R.id.tag_menu_flow_card_help -> {
                    val uri = Uri.parse(cardInfo!!.helpLink);
                    val intent: Intent = Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                R.id.tag_menu_online_kefu -> {
                    com.preference.driver.tools.DialogUtils.showConfirmDialog(this@FlowCardListActivity, this@FlowCardListActivity.getString(R.string.call_number), this@FlowCardListActivity.getString(R.string.cancel),
                        this@FlowCardListActivity.getString(R.string.call_number) + ": " + cardInfo!!.corpPhone, this@FlowCardListActivity.getString(R.string.call_number), object : com.preference.driver.tools.ConfirmCallback() {
                        override fun callback(okEvent: Boolean) {
                            if (okEvent)
                                com.preference.driver.tools.SystemCall.call(this@FlowCardListActivity, cardInfo!!.corpPhone);
                        }
                    });
                }
            }
        }
    }
}
