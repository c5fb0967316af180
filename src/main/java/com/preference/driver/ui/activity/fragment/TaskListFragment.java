/*
 * Shows a driver's orders in four tabs: in progress, done, awaiting payment and terminated. Each
 * tab keeps its list in an ExpanArrayList and draws it through a TaskListPresenter that is created
 * the first time it is needed. onCreate reads the arguments, asks the server for per-tab counts
 * and registers for EventBus events. The event handlers change the lists and counts, then set
 * dirty flags that refreshLists applies once a view exists. Checking a RadioGroup button shows one
 * list view, moves the tab indicator and builds or reloads that tab's presenter, while network
 * changes toggle a banner and reach each existing presenter.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.OrderListResult;
import com.preference.driver.data.response.TaskCountListResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.TaskCountParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.NetConnChangeReceiver;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.ui.activity.FragmentContainerActivity;
import com.preference.driver.ui.presenter.TaskListPresenter;
import com.preference.driver.ui.view.BadgeRadioButton;
import com.preference.driver.ui.view.TabIndicator;

import java.util.ArrayList;

/**
 * Acts as the tab group's change listener and as a network status listener; HTTP results arrive
 * through onHttpResult.
 */
public final class TaskListFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener, NetConnChangeReceiver.NetStatusListener {

	/**
	 * Tab index values; jumpToOtherTab maps them to radio buttons, and they are passed to
	 * TaskListPresenter as the list type.
	 */
	public static final int TASK_ING_LIST = 0;

	public static final int TASK_DONE_LIST = 1;

	public static final int TASK_WAIT_FOR_PAY_LIST = 2;

	public static final int TASK_TERMINATE_LIST = 3;

	/**
	 * Not handled by jumpToOtherTab's switch, so passing it checks no button.
	 */
	public static final int TASK_PUSH_NOTIC_LIST = 4;

	/**
	 * Sentinel memberId for the driver's own tasks; only then does a click on the network banner
	 * open system settings.
	 */
	public static final int MY_TASK_MEMBER_ID = -2;

	/**
	 * Argument key for the deleted flag; memberId and pendingTab use the "activity_extra" and
	 * "activity_extra2" keys.
	 */
	private static final String MEMBER_DELETED_KEY = "member_deleted";

	/**
	 * The four list containers (terminate, wait-for-pay, in progress, done) are shown one at a
	 * time by the show*Tab methods.
	 */
	@ViewInject(R.id.task_terminate_list)
	private View terminateListView;

	@ViewInject(R.id.waiting_for_pay_list)
	private View waitForPayListView;

	/**
	 * Banner shown only while the pending-contact count is above zero; clicking it opens the dial
	 * box.
	 */
	@ViewInject(R.id.contact_tip)
	private View contactTipView;

	@ViewInject(R.id.contact_tip_txt)
	private TextView contactTipText;

	/** 进行中订单数目 */
	private int ingCount;

	/** 终止订单数目 */
	private int abortCount;

	/** 未支付订单 */
	private int waitForPayCount;

	/** 完成订单数目 */
	private int doneCount;

	/** 网络异常提示视图 */
	@ViewInject(R.id.network_failed_root)
	LinearLayout networkFailedRoot;

	/** 进行中数据列表 */
	private ExpanArrayList<TaskListResult.TaskInfo> ingList;

	/**等待支付数据列表*/
	private ExpanArrayList<TaskListResult.TaskInfo> waitForPayList;

	/** 已完成数据列表 */
	private ExpanArrayList<TaskListResult.TaskInfo> doneList;

	/** 中止单数据列表 */
	private ExpanArrayList<TaskListResult.TaskInfo> abortList;

	/** 任务中列表数据呈现者 */
	private TaskListPresenter ingPresenter;

	/** 任务完成列表数据呈现者 */
	private TaskListPresenter donePresenter;

	/**待支付列表数据呈现者 */
	private TaskListPresenter waitForPayPresenter;

	/** 中止任务列表数据呈现者 */
	private TaskListPresenter abortPresenter;

	/** 任务标签 */
	private BadgeRadioButton[] tabButtons;

	/** 任务标签 */
	@ViewInject(R.id.task_radio_group)
	private RadioGroup taskRadioGroup;

	/** 标签指示器 */
	@ViewInject(R.id.task_tab_indicator)
	private TabIndicator tabIndicator;

	/** 进行中布局视图 */
	@ViewInject(R.id.task_ing_list)
	private View ingListView;

	/** 完成的布局视图 */
	@ViewInject(R.id.task_done_list)
	private View doneListView;

	/** 伙伴ID，MY_TASK_MEMBER_ID 表示自己的任务 */
	private int memberId = MY_TASK_MEMBER_ID;

	/** 伙伴是否已被删除 */
	private boolean memberDeleted = false;

	/**
	 * Each tab's loaded flag is negated and passed as the last presenter argument when that tab
	 * first builds its presenter, so it is true only before the tab has been shown.
	 */
	private boolean ingLoaded = false;

	private boolean doneLoaded = false;

	private boolean waitForPayLoaded = false;

	private boolean abortLoaded = false;

	/**
	 * Set by the event handlers and cleared by refreshLists, so changes made while the view is
	 * gone are applied on the next onResume.
	 */
	boolean ingDirty = false;
	boolean abortDirty = false;
	boolean waitForPayDirty = false;
	boolean doneDirty = false;

	/**
	 * pendingTab -1 means no tab to jump to; onResume only jumps for values above 0, so
	 * TASK_ING_LIST (0) never causes a jump, and the in-progress tab is the default anyway.
	 */
	public static TaskListFragment newInstance(int memberId, int pendingTab,
			boolean memberDeleted) {
		TaskListFragment f = new TaskListFragment();
		Bundle b = new Bundle();
		b.putInt("activity_extra", memberId);
		b.putInt("activity_extra2", pendingTab);
		b.putBoolean(MEMBER_DELETED_KEY, memberDeleted);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 when the key is missing, so memberId falls back to 0 here, not
		// MY_TASK_MEMBER_ID.
		memberId = myBundle.getInt("activity_extra");
		pendingTab = myBundle.getInt("activity_extra2", -1);
		memberDeleted = myBundle.getBoolean(MEMBER_DELETED_KEY, false);
		// The null checks keep existing list contents if onCreate runs again on this instance.
		if (ingList == null) {
			ingList = new ExpanArrayList<TaskListResult.TaskInfo>();
		}

		if (doneList == null) {
			doneList = new ExpanArrayList<TaskListResult.TaskInfo>();
		}

		if (waitForPayList == null) {
			waitForPayList = new ExpanArrayList<TaskListResult.TaskInfo>();
		}
		if (abortList == null) {
			abortList = new ExpanArrayList<TaskListResult.TaskInfo>();
		}
		// Sent before any view exists; the reply is handled in onHttpResult, and the count setters
		// do nothing while getView() is null.
		requestTaskCount();
		// Registers for eight event types; each has an onEvent overload in this class.
		EventBus.getDefault()
				.register(this, Event.TaskIngStatusChangedEvent.class);
		EventBus.getDefault().register(this,
				Event.TaskAbortStatusChangedEvent.class);
		EventBus.getDefault().register(this,
				Event.TaskDoneStatusChangedEvent.class);
		EventBus.getDefault().register(this,
				Event.TaskIngRefreshOrderStatus.class);
		EventBus.getDefault().register(this,
				Event.TaskDoneRefreshOrderStatus.class);
		EventBus.getDefault().register(this,
				Event.TaskDoneRefreshTotalFeeEvent.class);
		EventBus.getDefault().register(this,
				Event.ContactTipRefresh.class);
		EventBus.getDefault().register(this,
				Event.TaskWait4PayListListStatusChanged.class);
		
		// Registered under the simple class name; onNetStatusChanged receives the callbacks.
		NetConnChangeReceiver.addNetStatusChangedListener(this.getClass()
				.getSimpleName(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.task_list_fragment, container, false);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			// When the fragment stops being visible, cancelDrag stops a drag only on the presenter
			// of the current tab.
			cancelDrag();
		}
	}

	/**
	 * Cached so showIngTab can show the contact tip again after the user returns to the
	 * in-progress tab.
	 */
	private int contactCount = 0;
	public void onEvent(Event.ContactTipRefresh contactTipRefresh){
		contactCount = contactTipRefresh.getCount();
		// The tip is shown at once only when the in-progress tab (index 0) is current; other tabs
		// wait for showIngTab to show it.
		if (tabIndicator!=null&&tabIndicator.getCurrentItem()==0) {
			showContactTip(contactCount);
		}
	}
	
	private void showContactTip(int count){
		// Counts of zero or below hide the tip; the other tabs call this with 0 to hide it.
		contactTipView.setVisibility(count>0?View.VISIBLE:View.GONE);
		String contactStr = "尚有<font color='red'>"+count+"</font>单未和乘客联系，按时联系可降低<font color='red'>52%</font>的取消率哦";
		contactTipText.setText(Html.fromHtml(contactStr));
	}

	public void onEvent(Event.TaskIngRefreshOrderStatus event) {
		// Forces a full reload of the in-progress list only when the event asks for one.
		if (event.isNeedRefresh() && ingPresenter != null) {
			ingPresenter.doNetRequest(true);
		}
	}
	
	/**
	 * 待支付列表状态变化时刷新列表和数目
	 * 
	 * @param event
	 */
	public void onEvent(Event.TaskWait4PayListListStatusChanged event) {
		// Reloads the wait-for-pay list if its presenter exists, then asks the server for fresh
		// counts for every tab.
		if (waitForPayPresenter != null) {
			waitForPayPresenter.doNetRequest(true);
		}
		requestTaskCount();
	}

	/**
	 * 订单信息修改
	 * 
	 * @param event
	 */
	public void onEvent(Event.TaskIngStatusChangedEvent event) {
		// An add inserts a new order in time order; otherwise the order is moved to done, updated
		// in place or removed, chosen by the event flags.
		boolean isAdd = event.isAdd();
		OrderListResult.OrderInfo orderInfo = event.getNewTask();
		if (orderInfo == null) {
			return;
		}
		if (isAdd) {
			// Duplicate check by OrderUtils.orderEquals, so an order that is already listed is not
			// inserted again.
			boolean isExist = false;
			for (int i = 0; i < ingList.getDataList().size(); i++) {
				if (OrderUtils.orderEquals(
						ingList.getDataList().get(i).orderId, orderInfo.orderId)) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				String orderTime = orderInfo.bookTime;
				int count = ingList.getDataList().size();
				// Only TaskInfo instances can be inserted; any other OrderInfo type returns early
				// without marking the list dirty.
				if (orderInfo instanceof TaskListResult.TaskInfo) {
					TaskListResult.TaskInfo taskInfo = (TaskListResult.TaskInfo) orderInfo;
					// Stamps the logged-in driver's id on the incoming task before it is listed.
					taskInfo.orderDriverId = DriverApplication.getLoginEngine()
							.getDriverId();
					if (count != 0) {
						// Inserts before the first entry whose bookTime is at or after the new
						// one, keeping the list sorted. Example: times 08:00, 10:00 with new 09:00
						// gives j=0 false, j=1 true, so it goes at index 1; a new 11:00 never
						// matches and is appended when j reaches count-1.
						for (int j = 0; j < count; j++) {
							if (DateUtils.formatToMill(ingList.getDataList()
									.get(j).bookTime) >= DateUtils
									.formatToMill(orderTime)) {
								ingList.add(j, taskInfo);
								break;
							} else if (j == count - 1) {
								ingList.add(taskInfo);
							}
						}
					} else {
						ingList.add(taskInfo);
					}
					// Increments the count rather than recounting the list.
					ingCount++;
				} else {
					return;
				}
			}
		} else {
			// Uses the id string stored in the list when orderEquals matches, so removeData and
			// updateItem get the exact stored id; with no match the event's id is kept.
			String orderId = orderInfo.orderId;
			for (TaskListResult.TaskInfo taskInfo : ingList.getDataList()) {
				if (OrderUtils.orderEquals(taskInfo.orderId, orderInfo.orderId)) {
					orderId = taskInfo.orderId;
					break;
				}
			}

			if (event.isDone()) {
				// Moves the order to the top of the done list; doneCount grows even when the order
				// was not in the in-progress list.
				OrderListResult.OrderInfo data = ingList.removeDataAndReturn(orderId);
				doneCount++;
				doneDirty = true;
				if (data != null) {
					// Recomputed from the list size, so this count always matches what is shown.
					ingCount = ingList.getDataList().size();
					TaskListResult.TaskInfo info = (TaskListResult.TaskInfo) data;
					doneList.add(0, info);
				}
			} else if (event.isUpdate()) {
				// This path casts the event's order to TaskInfo before replacing the stored item.
				TaskListResult.TaskInfo info = (TaskListResult.TaskInfo) orderInfo;
				ingList.updateItem(info, orderId);
			} else {
				// Plain removal, with the count taken from the remaining list size.
				ingList.removeData(orderId);
				ingCount = ingList.getDataList().size();
			}
		}
		// Reached by every path that did not return early, even when a duplicate add changed
		// nothing.
		ingDirty = true;
		refreshLists();
	}

	/**
	 * 订单中止信息修改
	 * 
	 * @param event
	 */
	public void onEvent(Event.TaskAbortStatusChangedEvent event) {
		TaskListResult.TaskInfo orderInfo = event.getAbortTask();
		if (orderInfo == null)
			return;
		// Dedupes by order id; new aborted orders are put first and raise the count by one.
		if (!abortList.isContains(orderInfo.orderId)) {
			abortList.add(0, orderInfo);
			abortCount++;
			abortDirty = true;
			refreshLists();
		}
	}

	public void onEvent(Event.TaskDoneRefreshOrderStatus event) {
		// Full reload of the done list when the event asks for it and the presenter exists.
		if (event.isNeedRefresh() && donePresenter != null) {
			donePresenter.doNetRequest(true);
		}
	}

	/**
	 * 订单完成信息修改
	 * 
	 * @param event
	 */
	public void onEvent(Event.TaskDoneStatusChangedEvent event) {

		TaskListResult.TaskInfo orderInfo = event.getDoneTask();
		if (orderInfo == null)
			return;
		// Orders already in the abort list are ignored.
		if (!abortList.isContains(orderInfo.orderId)) {
			String orderId = orderInfo.orderId;
			// Resolves the stored id through the in-progress list, as in the in-progress handler.
			for (TaskListResult.TaskInfo taskInfo : ingList.getDataList()) {
				if (OrderUtils.orderEquals(taskInfo.orderId, orderInfo.orderId)) {
					orderId = taskInfo.orderId;
					break;
				}
			}
			// An add puts the order first with no duplicate check; when the event is neither add
			// nor update, only the dirty flag and refresh happen.
			if (event.isAdd()) {
				doneList.add(0, orderInfo);
				doneCount++;
			} else if (event.isUpdate()) {
				doneList.updateItem(orderInfo, orderId);
			}
			doneDirty = true;
			refreshLists();
		}
	}

	public void onEvent(Event.TaskDoneRefreshTotalFeeEvent event) {
		TaskListResult.TaskInfo taksInfo = event.getDoneTask();
		if (taksInfo != null) {
			// Matches with String.equals, not OrderUtils.orderEquals, and updates the fee of the
			// first match only; the list is marked dirty even with no match.
			for (int i = 0; i < doneList.getDataList().size(); ++i) {
				if (doneList.getData(i).orderId.equals(taksInfo.orderId)) {
					doneList.getData(i).totalFee = taksInfo.getTotalFee();
					break;
				}
			}

			doneDirty = true;
			refreshLists();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Applies changes that arrived while the view was gone, then replays a tab jump requested
		// before the radio group existed.
		refreshLists();
		if (pendingTab > 0) {
			jumpToOtherTab(pendingTab);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void refreshLists() {
		// Without a view the dirty flags stay set, so nothing is lost.
		if (getView() == null) {
			return;
		}
		if (ingDirty) {
			// Each dirty block updates its tab label, builds the presenter if needed with a last
			// argument of false, and hands it the current list.
			setIngCount(ingCount);
			if (ingPresenter == null) {
				ingPresenter = new TaskListPresenter(this, getActivity(),
						getView().findViewById(R.id.task_ing_list), ingList,
						TASK_ING_LIST, memberId, memberDeleted, false);
			}
			ingPresenter.setRefreshListData(ingList);
			ingDirty = false;
		}
		if (doneDirty) {
			setDoneCount(doneCount);
			if (donePresenter == null) {
				donePresenter = new TaskListPresenter(this, getActivity(),
						getView().findViewById(R.id.task_done_list), doneList,
						TASK_DONE_LIST, memberId, memberDeleted, false);
			}

			donePresenter.setRefreshListData(doneList);
			// A non-empty done list whose size differs from doneCount is reloaded from the server;
			// with doneCount 5 and 3 items shown, doNetRequest(true) runs.
			if (doneList.getDataList().size() != 0
					&& doneCount != doneList.getDataList().size()) {
				donePresenter.doNetRequest(true);
			}
			doneDirty = false;
		}
		if (waitForPayDirty) {
			setIngCount(waitForPayCount);
			if (waitForPayPresenter == null) {
				waitForPayPresenter = new TaskListPresenter(this,
						getActivity(),
						getView().findViewById(R.id.task_ing_list),
						waitForPayList, TASK_WAIT_FOR_PAY_LIST, memberId,
						memberDeleted, false);
			}
			waitForPayPresenter.setRefreshListData(waitForPayList);
			waitForPayDirty = false;
		}
		if (abortDirty) {
			setAbortCount(abortCount);
			if (abortPresenter == null) {
				abortPresenter = new TaskListPresenter(this, getActivity(),
						getView().findViewById(R.id.task_terminate_list),
						abortList, TASK_TERMINATE_LIST, memberId,
						memberDeleted, false);
			}
			abortPresenter.setRefreshListData(abortList);
			// Same size-against-count check as the done list, here for aborted orders.
			if (abortList.getDataList().size() != 0
					&& abortCount != abortList.getDataList().size()) {
				abortPresenter.doNetRequest(true);
			}
			abortDirty = false;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.tab_task_item_text);
		// Runs after onCreateView, when the view and the injected fields are present.
		initViews();
	}

	/**
	 * 获取数目
	 */
	private void requestTaskCount() {
		TaskCountParam taskCountParam = new TaskCountParam();
		// Count request fields come from the login engine; the reply goes to this fragment's
		// onHttpResult.
		taskCountParam.phoneSign = DriverApplication.getLoginEngine()
				.getPhoneSign();
		taskCountParam.driverId = DriverApplication.getLoginEngine()
				.getDriverId();
		RequestSender.getInstance(getActivity()).startRequest(taskCountParam,
				ServiceMap.MY_TASKCOUNTLIST, 9, this);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Button slots 0 to 3 match the indicator positions, the setter indexes and cancelDrag's
		// checks.
		tabButtons = new BadgeRadioButton[4];
		tabIndicator.setTotalItems(4);

		tabButtons[0] = (BadgeRadioButton) getView().findViewById(R.id.task_ing_radio);
		tabButtons[1] = (BadgeRadioButton) getView().findViewById(R.id.task_done_radio);
		tabButtons[2] = (BadgeRadioButton) getView().findViewById(R.id.waiting_for_pay_radio);
		tabButtons[3] = (BadgeRadioButton) getView().findViewById(R.id.task_terminal_radio);

		// The listener is attached before the default check so that checking the in-progress
		// button runs selectTab and builds its presenter.
		taskRadioGroup.setOnCheckedChangeListener(this);
		if (this.taskRadioGroup.getCheckedRadioButtonId() == -1) {
			taskRadioGroup.check(R.id.task_ing_radio);
		}
		// Shows the counts that arrived before the buttons existed.
		updateCounts(ingCount, doneCount, waitForPayCount, abortCount);
		if (memberId == MY_TASK_MEMBER_ID) {
			networkFailedRoot.setOnClickListener(clickGuard);
		}
		contactTipView.setOnClickListener(clickGuard);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Presenters belong to the destroyed view; setting them to null makes refreshLists and the
		// show*Tab methods rebuild them on the new view, while lists and counts stay.
		if (ingPresenter != null) {
			ingPresenter.onDestory();
		}
		if (donePresenter != null) {
			donePresenter.onDestory();
		}
		if (waitForPayPresenter != null) {
			waitForPayPresenter.onDestory();
		}
		if (abortPresenter != null) {
			abortPresenter.onDestory();
		}
		ingPresenter = donePresenter = waitForPayPresenter = abortPresenter = null;
		// Listeners are detached so the old views no longer call back into this fragment.
		if (taskRadioGroup != null) {
			taskRadioGroup.setOnCheckedChangeListener(null);
		}
		if (networkFailedRoot != null) {
			networkFailedRoot.setOnClickListener(null);
		}
		if(contactTipView!=null){
			contactTipView.setOnClickListener(null);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		selectTab(checkedId);
	}

	private void selectTab(int checkedId) {
		// Ids of other views are ignored.
		switch (checkedId) {
		case R.id.task_ing_radio:
			showIngTab();
			break;
		case R.id.task_done_radio:
			showDoneTab();
			break;
		case R.id.task_terminal_radio:
			showAbortTab();
			break;
		case R.id.waiting_for_pay_radio:
			showWaitForPayTab();
			break;
		}
	}
	
	/**
	 * 等待支付的tab
	 */
	private void showWaitForPayTab() {
		// Each show*Tab shows one list container, moves the indicator and hides the contact tip,
		// except the in-progress tab, which shows the cached count.
		waitForPayListView.setVisibility(View.VISIBLE);
		ingListView.setVisibility(View.GONE);
		doneListView.setVisibility(View.GONE);
		terminateListView.setVisibility(View.GONE);
		tabIndicator.setCurrentItem(2);
		showContactTip(0);
		// The first showing builds the presenter and, for an empty list, calls
		// handleNoItem(false); later showings reload only when the count differs from the list
		// size.
		if (waitForPayPresenter == null) {
			waitForPayPresenter = new TaskListPresenter(this, getActivity(),
					getView().findViewById(R.id.waiting_for_pay_list),
					waitForPayList, TASK_WAIT_FOR_PAY_LIST, memberId,
					memberDeleted, !waitForPayLoaded);
			if (waitForPayList != null
					&& waitForPayList.getDataList().size() == 0) {
				waitForPayPresenter.handleNoItem(false);
			}
		} else if (waitForPayCount != waitForPayList.getDataList().size()) {
			waitForPayPresenter.doNetRequest(true);
		}
		// Set after the presenter is built, so only the first build saw the unloaded state.
		waitForPayLoaded = true;
	}
	/**
	 * 已取消的tab
	 */
	private void showAbortTab() {
		waitForPayListView.setVisibility(View.GONE);
		ingListView.setVisibility(View.GONE);
		doneListView.setVisibility(View.GONE);
		terminateListView.setVisibility(View.VISIBLE);
		tabIndicator.setCurrentItem(3);
		showContactTip(0);
		// Same build-or-reload rule as the other tabs, using abortCount.
		if (abortPresenter == null) {
			abortPresenter = new TaskListPresenter(this, getActivity(),
					getView().findViewById(R.id.task_terminate_list),
					abortList, TASK_TERMINATE_LIST, memberId, memberDeleted,
					!abortLoaded);
			if (abortList != null && abortList.getDataList().size() == 0)
				abortPresenter.handleNoItem(false);
		} else if (abortCount != abortList.getDataList().size()) {
			abortPresenter.doNetRequest(true);
		}
		abortLoaded = true;
	}

	/**
	 * 已完成的tab
	 */
	private void showDoneTab() {
		waitForPayListView.setVisibility(View.GONE);
		ingListView.setVisibility(View.GONE);
		doneListView.setVisibility(View.VISIBLE);
		terminateListView.setVisibility(View.GONE);
		tabIndicator.setCurrentItem(1);
		showContactTip(0);
		// Same build-or-reload rule, using doneCount.
		if (donePresenter == null) {
			donePresenter = new TaskListPresenter(this, getActivity(),
					getView().findViewById(R.id.task_done_list), doneList,
					TASK_DONE_LIST, memberId, memberDeleted, !doneLoaded);
			if (doneList != null && doneList.getDataList().size() == 0)
				donePresenter.handleNoItem(false);
		} else if (doneCount != doneList.getDataList().size()) {
			donePresenter.doNetRequest(true);
		}
		doneLoaded = true;
	}

	/**
	 * 进行中的tab
	 */
	private void showIngTab() {
		waitForPayListView.setVisibility(View.GONE);
		ingListView.setVisibility(View.VISIBLE);
		doneListView.setVisibility(View.GONE);
		terminateListView.setVisibility(View.GONE);
		tabIndicator.setCurrentItem(0);
		// Only this tab shows the contact tip, using the count cached from the last
		// ContactTipRefresh event.
		showContactTip(contactCount);
		// Same build-or-reload rule, using ingCount.
		if (ingPresenter == null) {
			ingPresenter = new TaskListPresenter(this, getActivity(),
					getView().findViewById(R.id.task_ing_list), ingList,
					TASK_ING_LIST, memberId, memberDeleted, !ingLoaded);
			if (ingList != null && ingList.getDataList().size() == 0)
				ingPresenter.handleNoItem(false);
		} else if (ingCount != ingList.getDataList().size()) {
			ingPresenter.doNetRequest(true);
		}
		ingLoaded = true;
	}

	/**
	 * A tab index waiting until the radio group exists; -1 means none.
	 */
	private int pendingTab = -1;

	/**
	 * 跳转到指定的tab，视图未创建时先记下待跳转的tab
	 */
	public void jumpToOtherTab(int tabIndex) {
		// If the group is not yet injected, the index is kept for onResume; checking a button here
		// runs onCheckedChanged. Unknown indexes check nothing but still clear pendingTab.
		if (this.taskRadioGroup != null) {
			switch (tabIndex) {
			case TASK_ING_LIST:
				taskRadioGroup.check(R.id.task_ing_radio);
				break;
			case TASK_DONE_LIST:
				taskRadioGroup.check(R.id.task_done_radio);
				break;
			case TASK_TERMINATE_LIST:
				taskRadioGroup.check(R.id.task_terminal_radio);
				break;
			case TASK_WAIT_FOR_PAY_LIST:
				taskRadioGroup.check(R.id.waiting_for_pay_radio);
				break;
			}
			pendingTab = -1;
		} else {
			pendingTab = tabIndex;
		}

	}

	/**
	 * 更新各列表数目
	 * 
	 * @param ingNum
	 * @param doneNum
	 * @param waitForPayNum
	 * @param abortNum
	 */
	private void updateCounts(int ingNum, int doneNum, int waitForPayNum,
			int abortNum) {
		// Applies all four counts in button order through the clamping setters.
		setIngCount(ingNum);
		setDoneCount(doneNum);
		setwait4payCount(waitForPayNum);
		setAbortCount(abortNum);
	}

	public void setIngCount(int count) {
		// Does nothing before the view exists, so the count is not stored either; negative values
		// become 0, and the label is the tab name, a newline and the count, so -1 shows as 0.
		if (getView() == null)
			return;
		if (count < 0)
			count = 0;
		ingCount = count;
		if (tabButtons != null) {
			SpannableString num = new SpannableString(getString(R.string.task_ing) + "\n" +  count);
			tabButtons[0].setText(num);
		}		
	}

	public void setDoneCount(int count) {
		// Same rules as setIngCount, for button slot 1.
		if (getView() == null)
			return;
		if (count < 0)
			count = 0;
		doneCount = count;
		if (tabButtons != null) {
			SpannableString num = new SpannableString(getString(R.string.task_done) + "\n" + count);
			tabButtons[1].setText(num);
		}
	}

	public void setwait4payCount(int count) {
		// Same rules, for button slot 2.
		if (getView() == null)
			return;
		if (count < 0)
			count = 0;
		waitForPayCount = count;
		if (tabButtons != null) {
			SpannableString num = new SpannableString(getString(R.string.wait4pay) + "\n" + count);
			tabButtons[2].setText(num);
		}
	}

	public void setAbortCount(int count) {
		// Same rules, for button slot 3.
		if (getView() == null)
			return;
		if (count < 0)
			count = 0;
		abortCount = count;
		if (tabButtons != null) {
			SpannableString num = new SpannableString(getString(R.string.task_terminal) + "\n" + count);
			tabButtons[3].setText(num);
		}
	}

	@Override
	public void onHttpResult(NetworkTask task) {
		super.onHttpResult(task);
		// Only successful replies from the task-count API are handled; other APIs go no further
		// than the superclass.
		if (task.isSuccess()
				&& task.serviceMap.getAPIName().equals(
						ServiceMap.MY_TASKCOUNTLIST.getAPIName())) {
			TaskCountListResult taskCountResult = (TaskCountListResult) task.result;
			if (taskCountResult != null) {
				ArrayList<TaskCountListResult.TaskCountInfo> countList = taskCountResult.data.countList;
				if (countList != null) {
					int ingNum = 0;
					int doneNum = 0;
					int waitForPayNum = 0;// 等待支付
					int abortNum = 0;
					// Type codes map 2 to done, 3 to aborted, 4 to wait-for-pay and 5 to in
					// progress; other codes are ignored, missing types stay 0 and a repeated code
					// overwrites the earlier value.
					for (TaskCountListResult.TaskCountInfo item : countList) {
						switch (item.type) {
						case 2:
							doneNum = item.count;
							break;
						case 3:
							abortNum = item.count;
							break;
						case 4:
							waitForPayNum = item.count;
							break;
						case 5:
							ingNum = item.count;
							break;
						}
					}
					updateCounts(ingNum, doneNum, waitForPayNum, abortNum);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击事件监听器
	 */
	SafeClickListener clickGuard = new SafeClickListener(
			new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.network_failed_root:
						// Opens the system settings screen through its action string so the driver
						// can fix the connection.
						Intent intent = new Intent("android.settings.SETTINGS");
						getActivity().startActivity(intent);
						break;
					case R.id.contact_tip:
						// Clearing the count before the dial box opens means the tip is hidden
						// when showContactTip runs.
						contactCount = 0;
						FragmentContainerActivity.showDialBox(getActivity(), "app_dzxlb");
						showContactTip(contactCount);
						break;
					default:
						break;
					}
				}
			});

	@Override
	public void onNetStatusChanged(boolean isConnected) {
		// Does nothing before the banner is injected; otherwise it toggles the banner and tells
		// each existing presenter the new state.
		if (networkFailedRoot != null) {
			if (isConnected) {
				networkFailedRoot.setVisibility(View.GONE);
				if (ingPresenter != null) {
					ingPresenter.handleNetStatusChanged(true);
				}
				if (donePresenter != null) {
					donePresenter.handleNetStatusChanged(true);
				}
				if (waitForPayPresenter != null) {
					waitForPayPresenter.handleNetStatusChanged(true);
				}
				if (abortPresenter != null) {
					abortPresenter.handleNetStatusChanged(true);
				}
			} else {
				networkFailedRoot.setVisibility(View.VISIBLE);
				if (ingPresenter != null) {
					ingPresenter.handleNetStatusChanged(false);
				}
				if (donePresenter != null) {
					donePresenter.handleNetStatusChanged(false);
				}
				if (waitForPayPresenter != null) {
					waitForPayPresenter.handleNetStatusChanged(false);
				}
				if (abortPresenter != null) {
					abortPresenter.handleNetStatusChanged(false);
				}
			}
		}
	}

	public void cancelDrag() {
		// Only the presenter of the tab the indicator marks as current has its drag cancelled.
		if (ingPresenter != null && tabIndicator.getCurrentItem() == 0) {
			ingPresenter.cancelDrag();
		}
		if (donePresenter != null && tabIndicator.getCurrentItem() == 1) {
			donePresenter.cancelDrag();
		}
		if (waitForPayPresenter != null && tabIndicator.getCurrentItem() == 2) {
			waitForPayPresenter.cancelDrag();
		}
		if (abortPresenter != null && tabIndicator.getCurrentItem() == 3) {
			abortPresenter.cancelDrag();
		}
	}
}
