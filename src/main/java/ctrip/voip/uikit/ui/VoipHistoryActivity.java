/*
 * Shows a user's call history in a RecyclerView, loading it page by page from the tracker service
 * returned by CallTrackerProvider, and lets the user delete one entry, clear all entries, or
 * redial. Every service call is skipped when getService() returns null. The JSON success callbacks
 * post their UI work through ThreadUtils2.post3 before they touch historyList, the adapter or the
 * state views. historyList is shared with the adapter and is changed by the load, delete and clear
 * paths; a month-divider item is sorted in among the records. onResume reloads from time 0,
 * reaching the last row while hasMore is true fetches older pages from oldestTime, and
 * updateEmptyState picks the list, empty or failed view after each change.
 */
package ctrip.voip.uikit.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.voip.uikit.bean.CallHistory;
import ctrip.voip.uikit.plugin.ConversationManager;
import ctrip.voip.uikit.ui.adapter.CallHistoryAdapter;

import app.tracking.ServiceBridge;
import tracker.CallTrackerProvider;
import listener.SafeClickListener;
import helper.ActivityHelper;
import res.ColorRes2;
import app.voip.resource.DrawableIds;
import res.LayoutRes;
import app.voip.resource.UiKitStringIds;
import app.voip.resource.ViewIds;
import ui.util.DeviceUtils;
import ui.util.DialogUtils;
import ui.util.LoadingViews;
import ui.util.LocalizedStrings;
import ui.util.ThreadUtils2;
import ui.util.ToastUtils2;
import ui.util.VoipUiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the click listener only for the back button and the two clear controls; row
 * clicks come through the adapter listener, and popup buttons use SafeClickListener.
 */
public class VoipHistoryActivity extends VoipBaseActivity implements View.OnClickListener {

  private RelativeLayout failedView;
  ImageView backButton;
  private TextView clearTextView;
  private ImageView clearIconView;
  private RelativeLayout loadingView;
  private RelativeLayout emptyView;
  private String userId;
  private String auth;
  private String uiStyle;
  private RecyclerView recyclerView;
  CallHistoryAdapter adapter;
  /**
   * The same list instance is handed to the adapter and sorted in place with Collections.sort, so
   * CallHistory's ordering decides where dividerItem sits among the records.
   */
  List<CallHistory> historyList = new ArrayList<>();
  /**
   * A single divider instance is reused across loads; the contains() checks on it keep it from
   * being inserted twice.
   */
  private CallHistory dividerItem;
  /**
   * Set only from the first-page response. hasMore compares it with the record count without the
   * divider: with total 30 and 20 records plus the divider (size 21), 30 > 20 gives hasMore true.
   */
  private int totalCount = 0;
  private boolean hasMore = false;
  /**
   * Smallest timeIn seen so far, used as the cursor for the next page in loadMoreHistory; 0 means
   * nothing has been loaded yet.
   */
  private long oldestTime = 0;
  /**
   * Lower bound for loadHistory: after the first load, only records with a timeIn greater than
   * this are added, so the reload in each onResume does not duplicate rows.
   */
  private long newestTime = 0;
  /**
   * Set before a page request and cleared in both callbacks of loadMoreHistory, so repeated idle
   * events at the bottom do not start parallel requests.
   */
  private boolean loadingMore = false;
  private View imEntryView;
  /**
   * Keeps "other" unless the intent carries a non-empty extra_from; it is sent as the "from"
   * page-view parameter in onResume.
   */
  private String from = "other";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // ActivityHelper.setup runs before super.onCreate.
    ActivityHelper.setup(this);
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.uikit_activity_history);
    if (VoipUiUtils.isTripTheme()){
      VoipUiUtils.setStatusBarColor(this, getColor(ColorRes2.uikit_trip_call_history_background));
    } else {
      VoipUiUtils.setStatusBarColor(this, getColor(ColorRes2.uikit_ctrip_main_background_color));
    }
    // The extras use the keys written by createIntent; missing extras leave userId, auth and
    // uiStyle null.
    Intent intent = getIntent();
    if (intent != null) {
      userId = intent.getStringExtra("extra_uid");
      auth = intent.getStringExtra("extra_auth");
      uiStyle = intent.getStringExtra("extra_ui_style");
      if (!TextUtils.isEmpty(intent.getStringExtra("extra_from"))) {
        from = intent.getStringExtra("extra_from");
      }
    }

    // Passing zero for both animations turns off the window transition on entry.
    overridePendingTransition(0, 0);
    initView();
  }

  /**
   * Builds the header, the state views and the list. prepareDividerItem runs before any load, so
   * dividerItem is non-null when loadHistory calls contains() and add(0, ...) on it.
   */
  private void initView() {
    RelativeLayout headerContainer = findViewById(ViewIds.voip_page_header_container);
    RelativeLayout historyPageContainer = findViewById(ViewIds.rl_history_page_container);
    backButton = findViewById(ViewIds.voip_page_back);
    if (backButton != null) {
      backButton.setOnClickListener(this);
    }
    clearTextView = findViewById(ViewIds.voip_page_history_clear);
    // Both clear controls route to onClick, and the theme check below shows only one of them.
    clearTextView.setOnClickListener(this);
    clearTextView.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_clear,
            getString(UiKitStringIds.uikit_voip_record_clear)));
    clearIconView = findViewById(ViewIds.iv_voip_page_history_clear);
    clearIconView.setOnClickListener(this);
    if (VoipUiUtils.isTripTheme()) {
      clearIconView.setVisibility(View.VISIBLE);
      clearTextView.setVisibility(View.GONE);
    } else {
      clearIconView.setVisibility(View.GONE);
      clearTextView.setVisibility(View.VISIBLE);
    }

    if (VoipUiUtils.isRtl()){
      backButton.setScaleX(-1);
    }

    failedView = findViewById(ViewIds.history_loading_failed_view);
    // Retrying shows the loading view again and reloads from time 0 through loadHistory.
    View view = LoadingViews.createRetryView(this, new LoadingViews.RetryListener() {
      @Override
      public void onRetry() {
        showLoadingView();
        loadHistory();
      }
    });
    if (view != null) {
      failedView.addView(view);
    }
    emptyView = findViewById(ViewIds.history_emtpy_view);
    view = LoadingViews.createLoadFailedView(this);
    if (view != null) {
      emptyView.addView(view);
    }
    loadingView = findViewById(ViewIds.history_loading_view);
    view = LoadingViews.createLoadingView(this);
    if (view != null) {
      if (VoipUiUtils.isTripTheme()) {
        view.setBackgroundColor(getColor(ColorRes2.uikit_trip_call_history_default_background));
      }
      loadingView.addView(view);
    }

    prepareDividerItem();
    showLoadingView();
    recyclerView = findViewById(ViewIds.rcv_history);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Paging is checked only when scrolling stops. The item count includes the divider row:
        // with 21 items, a last visible position of 20 counts as the bottom.
        if (newState == RecyclerView.SCROLL_STATE_IDLE){
          LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          if (linearLayoutManager != null){
            int layoutManagerItemCount = linearLayoutManager.getItemCount();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            //lastVisibleItemPosition == totalItemCount - 1 判定滑动到底
            if (lastPosition == layoutManagerItemCount - 1){
              // loadingMore is set before the request so that a second idle event at the bottom is
              // ignored until a callback clears it.
              if (loadingMore == false && hasMore == true){
                loadingMore = true;
                loadMoreHistory();
              }
            }
          }

        }
      }
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter gets the same historyList instance that the load and delete paths change.
    adapter = new CallHistoryAdapter(this, historyList,
            new CallHistoryAdapter.CallHistoryListener() {

              @Override
              public void onItemClick(CallHistory callHistory, int position) {
                deleteHistory(callHistory, position);
              }

              @Override
              public void onItemDelete(CallHistory callHistory, int position) {
                redial(callHistory, position);
              }

              @Override
              public void onItemLongClick(View view, CallHistory callHistory, int position) {
                showOperationMenu(view, callHistory, position);
              }
            });
    recyclerView.setAdapter(adapter);

    // The IM entry view comes from the service and is added only when both it and the container
    // exist; onResume passes it to hideView.
    ViewGroup contentView = findViewById(ViewIds.notification_permission_bar_container);
    if (CallTrackerProvider.getInstance().getService() != null) {
      imEntryView = CallTrackerProvider.getInstance().getService().createView(this, "IM_messagelist");
      if (imEntryView != null && contentView != null) {
        contentView.addView(imEntryView);
      }
    }
    TextView titleTextView = findViewById(ViewIds.voip_page_title);
    if (titleTextView != null) {
      titleTextView.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_title,
              getString(UiKitStringIds.uikit_voip_record_title)));
    }

    // The trip theme overrides the header, page, loading, title and back-icon styling set up
    // above.
    if (VoipUiUtils.isTripTheme()) {
      headerContainer.setBackground(getDrawable(DrawableIds.uikit_page_header_trip_bg));
      historyPageContainer.setBackgroundColor(getColor(ColorRes2.uikit_trip_call_history_default_background));
      if (loadingView != null) {
        loadingView.setBackgroundColor(getColor(ColorRes2.uikit_trip_call_history_default_background));
      }
      if (titleTextView != null) {
        titleTextView.setTextColor(getColor(ColorRes2.uikit_trip_call_history_page_title));
      }
      if (backButton != null) {
        backButton.setImageDrawable(getDrawable(DrawableIds.uikit_back_icon_trip));
      }
    }
    setupAccessibility();
  }
  /**
   * On each node-info initialization, the content description is set from the localized string
   * (the resource string is the fallback) before super runs, so the node picks it up; the hint
   * text is added afterwards.
   */
  private void setupAccessibility() {
    ViewCompat.setAccessibilityDelegate(backButton, new AccessibilityDelegateCompat() {
      @Override
      public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        host.setContentDescription(
                LocalizedStrings.get(
                        UiKitStringIds.uikit_key_voip_eaa_voice_back,
                        getString(UiKitStringIds.uikit_voip_eaa_voice_back)));
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setHintText(
                LocalizedStrings.get(
                        UiKitStringIds.uikit_key_voip_eaa_voice_button_operation,
                        getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
      }
    });
    ViewCompat.setAccessibilityDelegate(clearIconView, new AccessibilityDelegateCompat() {
      @Override
      public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        host.setContentDescription(
                LocalizedStrings.get(
                        UiKitStringIds.uikit_key_voip_eaa_voice_callrecord_delete,
                        getString(UiKitStringIds.uikit_voip_eaa_voice_callrecord_delete)));
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setHintText(
                LocalizedStrings.get(
                        UiKitStringIds.uikit_key_voip_eaa_voice_button_operation,
                        getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
      }
    });
  }

  /**
   * Builds a popup with delete and call options next to the long-pressed row. It returns early
   * when there is no anchor, no anchor context or no record.
   */
  public void showOperationMenu(View anchorView, CallHistory callHistory, int position) {
    if (anchorView == null || anchorView.getContext() == null){
      return;
    }
    if(callHistory == null){
      return;
    }
    Context context = anchorView.getContext();
    // The layout is inflated without a parent, so its LayoutParams are set by hand, and measure(0,
    // 0) (UNSPECIFIED) gives the natural size that becomes the popup's width and height.
    View view = LayoutInflater.from(context).inflate(LayoutRes.uikit_history_operation, null);
    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    view.measure(0, 0);
    PopupWindow popupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    popupWindow.setOutsideTouchable(false); // 外部不可点击，在外部点击时让操作菜单dismiss
    popupWindow.setFocusable(true); // 确保popupWindow能响应焦点事件
    popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 点击anchorView范围内，让操作菜单dismiss

    int[] location = new int[2];
    anchorView.getLocationOnScreen(location);
    // Centers the popup on the anchor's width: an anchor 1080 wide and a popup 400 wide give 340.
    // location[0] is not added.
    int offx = (anchorView.getWidth() - popupWindow.getWidth()) / 2 ;
    // offy starts at the vertical center of the anchor in screen coordinates.
    int offy = location[1] + anchorView.getHeight() / 2;
    // Flips the popup above that center when it would come within 50dp of the screen bottom. With
    // a screen 2000 high, a popup 300 high and 50dp = 150px, the threshold is 1550, so a center at
    // 1700 gives offy 1400.
    int lowScreenThreshold = DeviceUtils.getScreenHeight(context ) - popupWindow.getHeight() - DeviceUtils.dpToPx(getResources().getDisplayMetrics(), 50.0F);
    if (offy > lowScreenThreshold) {
      offy = offy - popupWindow.getHeight();
    }

    // 设置PopupWindow中选项的信息
    TextView deleteButton = view.findViewById(ViewIds.tv_opt_delete);
    deleteButton.setOnClickListener(new SafeClickListener() {
      @Override
      protected void onSafeClick(View view) {
        // Deletion uses the row's current position; the row is removed only after the service
        // reports success.
        deleteHistory(callHistory, position);
        ConversationManager.getInstance().sendAsrFeedback("callHistory", "single_delete_callHistory", "");
        popupWindow.dismiss();
      }
    });
    deleteButton.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_notes_delete,
            getString(UiKitStringIds.uikit_voip_record_notes_delete)));
    TextView callButton = view.findViewById(ViewIds.tv_opt_call);
    callButton.setOnClickListener(new SafeClickListener() {
      @Override
      protected void onSafeClick(View view) {
        redial(callHistory, position);
        popupWindow.dismiss();
      }
    });
    callButton.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_notes_call,
            getString(UiKitStringIds.uikit_voip_record_notes_call)));
    // The exposure feedback is sent each time the menu is shown, before it appears.
    ConversationManager.getInstance().sendAsrFeedback("callHistory", "single_delete_callHistory_exposure", "");
    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
            offx,
            offy);
  }


  private void hideLoadingView() {
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
  }

  /**
   * Showing the loading view also hides the empty view but leaves failedView as it is.
   */
  private void showLoadingView() {
    hideEmptyView();
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }

  }

  private void hideEmptyView() {
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
  }

  private void showEmptyView() {
    if (emptyView != null) {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  private void hideFailedView() {
    if (failedView != null) {
      failedView.setVisibility(View.GONE);
    }
  }

  private void showFailedView() {
    if (failedView != null) {
      failedView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Asks the service through fetchData. On success the list is cleared on the posted runnable; on
   * failure the message is shown as a toast straight from the callback.
   */
  private void clearAllHistory() {

    if (CallTrackerProvider.getInstance().getService() != null) {

      CallTrackerProvider.getInstance().getService().fetchData(userId, auth,
              new ServiceBridge.JsonCallback() {
                @Override
                public void onFailed(int code, String msg) {
                  ToastUtils2.showToast(VoipHistoryActivity.this, msg);
                }

                @Override
                public void onSuccess(JSONObject response) {

                  ThreadUtils2.post3(new Runnable() {
                    @Override
                    public void run() {
                      if (historyList != null) {
                        historyList.clear();
                        if (adapter != null) {
                          // The adapter is given the same, now empty, list, and the whole list is
                          // redrawn.
                          adapter.setCallHistories(historyList);
                          adapter.notifyDataSetChanged();
                        }
                      }

                      // Since the list is empty, this greys out the clear controls, hides loading
                      // and shows the empty view.
                      updateEmptyState(false);
                    }
                  });
                }
              });
    }
  }

  /**
   * Any non-empty list, divider included, enables the clear controls and hides the empty and
   * failed views. An empty list greys the controls, hides loading, and then shows the failed view
   * if loadFailed is true or the empty view otherwise.
   */
  final void updateEmptyState(boolean loadFailed) {
    if (historyList != null && historyList.size() > 0) {
      clearIconView.setImageDrawable(getDrawable(DrawableIds.uikit_trip_clear));
      clearTextView.setTextColor(getColor(ColorRes2.uikit_call_history_info));
      hideEmptyView();
      hideFailedView();
    } else {
      clearIconView.setImageDrawable(getDrawable(DrawableIds.uikit_trip_clear_disable));
      clearTextView.setTextColor(getColor(ColorRes2.uikit_call_history_page_clear_disable));
      hideLoadingView();
      if (loadFailed) {
        showFailedView();
      } else {
        showEmptyView();
      }
    }
  }

  /**
   * Sends a delete request for history.id. DeleteCallback keeps the position, and on success that
   * index is removed, so it must still point at the same row when the response arrives.
   */
  private void deleteHistory(CallHistory history, int position) {
    if (history == null) {
      return;
    }

    if (CallTrackerProvider.getInstance().getService() != null) {
      CallTrackerProvider.getInstance().getService().fetchDataWithType(userId, auth, history.id, new DeleteCallback(this, position));
    }
  }

  /**
   * Requests the first page from time 0. It runs on every onResume and from the retry view, adding
   * to historyList instead of replacing it.
   */
  private void loadHistory() {

    if (CallTrackerProvider.getInstance().getService() != null) {
      CallTrackerProvider.getInstance().getService().fetchDataByTime(0, userId, auth, new ServiceBridge.JsonCallback() {
        @Override
        public void onFailed(int code, String msg) {
          ThreadUtils2.post3(new Runnable() {
            @Override
            public void run() {
              hideLoadingView();
              // With an empty list this shows the failed view; if rows are already shown, the list
              // just stays visible.
              updateEmptyState(true);
            }
          });

        }

        @Override
        public void onSuccess(final JSONObject response) {
          ThreadUtils2.post3(new Runnable() {
            @Override
            public void run() {
              hideLoadingView();
              try {
                JSONArray jsonArray = response.optJSONArray("datas");
                // totalCount is overwritten by each first-page response and feeds the hasMore
                // checks in both load paths.
                totalCount = response.optInt("total");

                if (jsonArray != null && jsonArray.length() > 0) {
                  long minOCT = 0;
                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                      CallHistory callHistory = parseHistory(object);
                      // On the first load newestTime is 0, so every record is added. Later, with
                      // newestTime 1000, a record at 900 is skipped and one at 1100 is added.
                      if (newestTime == 0 || callHistory.timeIn > newestTime) {
                        historyList.add(callHistory);
                        // oldestTime keeps dropping to the smallest timeIn added, which moves the
                        // paging cursor back.
                        if (oldestTime == 0) {
                          oldestTime = callHistory.timeIn;
                        } else {
                          oldestTime = Math.min(oldestTime, callHistory.timeIn);
                        }
                        // Despite the name, minOCT keeps the largest timeIn among records added in
                        // this response (Math.max), starting from the first one added.
                        if (minOCT == 0) {
                          minOCT = callHistory.timeIn;
                        } else {
                          minOCT = Math.max(minOCT, callHistory.timeIn);
                        }
                      }
                    }
                  }
                  // Raises newestTime to the newest record from this response; with no records
                  // added, minOCT stays 0 and newestTime is unchanged.
                  newestTime = Math.max(newestTime, minOCT);
                }

              } catch (Exception ex) {
                ex.printStackTrace();
              }
              // When the divider is not yet in the list, hasMore compares the total with the raw
              // size before insertion. Otherwise one is subtracted for the divider. With 10
              // records and total 10, both give false.
              if (!historyList.contains(dividerItem)) {
                hasMore = totalCount > historyList.size();
                historyList.add(0, dividerItem);
              } else {
                hasMore = totalCount > (historyList.size()-1);
              }
              // The sort uses CallHistory's own ordering, in which the divider's timeIn (a month
              // back) decides its position among the records.
              Collections.sort(historyList);
              // 末尾是分月分隔项时移除
              if (historyList.get(historyList.size() - 1).itemType == CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER) {
                // A divider that sorts last is dropped; contains() is then false on the next load,
                // so it is inserted again. With no records the list becomes [divider], so this
                // leaves it empty and updateEmptyState shows the empty view.
                historyList.remove(historyList.size() - 1);
              }
              if (adapter != null) {
                adapter.setCallHistories(historyList);
                adapter.notifyDataSetChanged();
              }
              updateEmptyState(false);
              // trackCallCount logs the list size after the divider handling.
              trackCallCount();
            }
          });
        }
      });
    }
  }

  /**
   * Fetches the page before oldestTime. Records are appended without the newestTime filter, and
   * this response's total is read but not stored, so hasMore still uses the first-page totalCount.
   */
  private void loadMoreHistory() {
    if (CallTrackerProvider.getInstance().getService() != null) {
      CallTrackerProvider.getInstance().getService().fetchDataByTime(oldestTime, userId, auth, new ServiceBridge.JsonCallback() {
        @Override
        public void onFailed(int code, String msg) {
          loadingMore = false;
        }

        @Override
        public void onSuccess(JSONObject response) {
          ThreadUtils2.post3(new Runnable() {
            @Override
            public void run() {
              hideLoadingView();
              try {
                JSONArray jsonArray = response.optJSONArray("datas");
                response.optInt("total");

                if (jsonArray != null && jsonArray.length() > 0) {

                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object != null) {
                      CallHistory callHistory = parseHistory(object);
                      // Each appended record can move oldestTime further back, which sets the
                      // cursor for the next page.
                      if (oldestTime == 0) {
                        oldestTime = callHistory.timeIn;
                      } else {
                        oldestTime = Math.min(oldestTime, callHistory.timeIn);
                      }
                      historyList.add(callHistory);

                    }
                  }
                }

              } catch (Exception ex) {
                ex.printStackTrace();
              }
              // Same divider and hasMore rule as in loadHistory, with one extra sort when the
              // divider is inserted.
              if (!historyList.contains(dividerItem)) {
                hasMore = totalCount > historyList.size();
                historyList.add(0, dividerItem);
                Collections.sort(historyList);
              } else {
                hasMore = totalCount > (historyList.size()-1);
              }
              Collections.sort(historyList);
              // 末尾是分月分隔项时移除
              if (historyList.get(historyList.size() - 1).itemType == CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER) {
                historyList.remove(historyList.size() - 1);
              }
              if (adapter != null) {
                adapter.setCallHistories(historyList);
                adapter.notifyDataSetChanged();
              }
              // loadingMore is cleared only after the list and adapter are updated, so the next
              // bottom-idle event can page again if hasMore is still true.
              loadingMore = false;
              updateEmptyState(false);
              trackCallCount();
            }
          });
        }
      });
    }
  }

  /**
   * Creates the divider once, then sets its timeIn to now minus one calendar month. Only initView
   * calls it, so that date is fixed when the page is built.
   */
  private void prepareDividerItem() {
    if (dividerItem == null) {
      dividerItem = new CallHistory();
      dividerItem.itemType = CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.MONTH, -1);
    dividerItem.timeIn = calendar.getTimeInMillis();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // On every resume, the IM entry view is hidden and a page view is started with the "from"
    // parameter; onStop ends it.
    if (CallTrackerProvider.getInstance().getService() != null) {
      if (imEntryView != null) {
        CallTrackerProvider.getInstance().getService().hideView(imEntryView);
      }
      Map<String, Object> params = new HashMap<>();
      params.put("from", from);
      CallTrackerProvider.getInstance().getService().startPageView("10650132178", params);
    }
    // Reloads on every resume; the newestTime filter in loadHistory keeps rows that were already
    // added from being added again.
    loadHistory();
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (CallTrackerProvider.getInstance().getService() != null) {
      CallTrackerProvider.getInstance().getService().endPageView();
    }
  }

  @Override
  public void onClick(View v) {

    int id = v.getId();
    // The back button closes the page; the other two ids are the clear controls.
    if (id == ViewIds.voip_page_back) {
      finish();
    } else if (id  == ViewIds.voip_page_history_clear || id  == ViewIds.iv_voip_page_history_clear) {
      // "clear_callHistory" is sent on every tap, but the dialog and the exposure feedback only
      // when the list is non-empty.
      ConversationManager.getInstance().sendAsrFeedback("callHistory", "clear_callHistory", "");
      if (historyList != null && historyList.size() > 0) {
        ConversationManager.getInstance().sendAsrFeedback("callHistory", "clear_callHistory_exposure", "");
        DialogUtils.showConfirmDialog(this, "", LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_notes_title, getString(UiKitStringIds.uikit_voip_record_notes_title)),
                LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_notes_delete, getString(UiKitStringIds.uikit_voip_record_notes_delete)),
                LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_notes_decline, getString(UiKitStringIds.uikit_voip_record_notes_decline)),
                new DialogUtils.ConfirmCallback() {
                  @Override
                  public void onPositiveClick() {
                    // Clearing starts only on the positive button, then the confirm feedback is
                    // sent.
                    clearAllHistory();
                    ConversationManager.getInstance().sendAsrFeedback("callHistory", "clear_callHistory_dlg_ok", "");
                  }

                  @Override
                  public void onNegativeClick() {
                    ConversationManager.getInstance().sendAsrFeedback("callHistory", "clear_callHistory_dlg_notyet", "");
                  }
                });
      }
    }
  }
  /**
   * Picks the number by call direction: "O" (in any case) uses dnisNo, any other value uses aniNo.
   * The title prefers subTitle over title. One traceId goes into both the session parameters and
   * the click tracking.
   */
  private void redial(final CallHistory callHistory, int position) {
    Map<String, String> params = new HashMap<>();
    String destNumber = "O".equalsIgnoreCase(callHistory.callDirect) ? callHistory.dnisNo : callHistory.aniNo;
    String title = TextUtils.isEmpty(callHistory.subTitle) ? callHistory.title : callHistory.subTitle;
    params.put("userId", userId);
    params.put("auth", auth);
    params.put("destinationNumber", destNumber);
    params.put("channelNumber", callHistory.channelNumber);
    params.put("toUserAvatar", callHistory.iconUrl);
    params.put("toUserName", title);
    params.put("sendUserInfo", "1");
    params.put("uiStyle", uiStyle);
    params.put("pageId", "10650132178");
    params.put("content", callHistory.uui);
    String traceId = UUID.randomUUID().toString();
    params.put("traceId", traceId);
    params.put("extData", callHistory.extData);
    if (CallTrackerProvider.getInstance().getService() != null) {
      // A session starts only when udsStatus is true; localStatus adds sendChannelNumberDirectly
      // to the same params map before startSession.
      CallTrackerProvider.getInstance().getService().queryStatus(params, new ServiceBridge.StatusCallback() {
        @Override
        public void onStatus(boolean udsStatus, boolean localStatus) {
          if (udsStatus) {
            if (localStatus) {
              params.put("sendChannelNumberDirectly", "1");
            }
            CallTrackerProvider.getInstance().getService().startSession(VoipHistoryActivity.this, params, new ServiceBridge.MessageCallback() {
              @Override
              public void onMessage(String message) {
              }
            });
          }
        }
      });
    }
    // The click is logged whether or not a session is started.
    trackCallClick(callHistory, position, traceId);
  }

  /**
   * 点击呼叫，ctrip tracking c_callcenterlist_detail事件
   *
   * @param callHistory
   */
  private void trackCallClick(CallHistory callHistory, int position, String traceId) {
    if (CallTrackerProvider.getInstance().getService() != null) {
      Map<String, String> params = new HashMap<String, String>();
      // idx is the position passed in, as a string.
      params.put("idx", "" + position);
      params.put("traceId", traceId);
      CallTrackerProvider.getInstance().getService().logTrace("c_callcenterlist_detail", params);
    }
  }

  /**
   * 获取一页列表，展现ctrip tracking o_callcenterlist_detail事件
   */
  private void trackCallCount() {
    if (CallTrackerProvider.getInstance().getService() != null) {
      Map<String, String> params = new HashMap<String, String>();
      // callnum is the historyList size, which includes the divider when it is in the list.
      params.put("callnum", "" + historyList.size());
      CallTrackerProvider.getInstance().getService().logTrace("o_callcenterlist_detail", params);
    }
  }


  /**
   * Carries the activity and row position from deleteHistory. Failure shows the service message as
   * a toast, and success posts RemoveItemTask.
   */
  class DeleteCallback implements ServiceBridge.JsonCallback {

    VoipHistoryActivity activity;
    int position;

    DeleteCallback(VoipHistoryActivity activity, int position) {
      this.activity = activity;
      this.position = position;
    }

    @Override
    public void onFailed(int code, String e) {
      ToastUtils2.showToast(activity, e);
    }

    @Override
    public void onSuccess(JSONObject response) {
      ThreadUtils2.post3(new RemoveItemTask(this));
    }

    /**
     * Removes the stored index only while it is within the list size; an out-of-range position
     * skips the removal, but the empty state is still updated.
     */
    class RemoveItemTask implements Runnable {
      DeleteCallback callback;
      RemoveItemTask(DeleteCallback callback) {
        this.callback = callback;
      }

      @Override
      public void run() {
        if (callback.activity.historyList != null &&
                callback.activity.historyList.size() > callback.position) {
          callback.activity.historyList.remove(callback.position);
          if (callback.activity.adapter != null) {
            // notifyItemRemoved is followed by a full notifyDataSetChanged on the same list.
            callback.activity.adapter.notifyItemRemoved(callback.position);
            callback.activity.adapter.setCallHistories(callback.activity.historyList);
            callback.activity.adapter.notifyDataSetChanged();
          }
        }
        callback.activity.updateEmptyState(false);
      }
    }
  }

  /**
   * The opt* getters turn missing keys into 0 or empty strings instead of throwing. A null object
   * gives a blank CallHistory whose itemType is left at its default, not set to content.
   */
  private CallHistory parseHistory(JSONObject object) {
    CallHistory history = new CallHistory();
    if (object != null) {
      history.id = object.optInt("id");
      history.callId = object.optString("callId");
      history.uid = object.optString("uid");
      history.sipId = object.optString("sipId");
      history.aniNo = object.optString("aniNo");
      history.dnisNo = object.optString("dnisNo");
      history.channelNumber = object.optString("channelNumber");
      history.callDirect = object.optString("callDirect");
      history.timeIn = object.optLong("timeIn");
      history.timeAnswer = object.optInt("timeAnswer");
      history.title = object.optString("title");
      history.subTitle = object.optString("subTitle");
      history.iconUrl = object.optString("iconUrl");
      history.srcName = object.optString("srcName");
      history.srcIconUrl = object.optString("srcIconUrl");
      history.bridgeStatus = object.optInt("bridgeStatus");
      history.extData = object.optString("extData");
      // These two keys are read in lower case, unlike the other fields.
      history.readStatus = object.optInt("readstatus");
      history.delStatus = object.optInt("delstatus");
      history.uui = object.optString("uui");
      history.itemType = CallHistory.ItemType.ITEM_TYPE_CONTENT;
    }
    return history;
  }

  /**
   * Writes the four extras under the keys that onCreate reads back.
   */
  public static Intent createIntent(Context context, String userId, String auth, String uiStyle, String from) {
    Intent intent = new Intent(context, VoipHistoryActivity.class);
    intent.putExtra("extra_uid", userId);
    intent.putExtra("extra_auth", auth);
    intent.putExtra("extra_ui_style", uiStyle);
    intent.putExtra("extra_from", from);
    return intent;
  }
}
