package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.database.DbHelper;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.ui.adapter.PushNoticeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification center screen. It lists stored push messages, keeps the HAS_UNREAD_MSG setting in
 * step with what it shows, and offers delete-all.
 */
public class NotificationActivity extends BaseActivity
{

    public static void show(Activity mContext) {

        Intent mainIntent = new Intent(mContext, NotificationActivity.class);
        mContext.startActivity(mainIntent);
    }

    private PushNoticeListAdapter pushListAdapter;
    private ExpanArrayList<JPushInfo> pushInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        // Registered only for HasNewPushNotifyEvent. onDestroy must unregister with the same event
        // class.
        EventBus.getDefault().register(this, Event.HasNewPushNotifyEvent.class);
        initTopbar();
        initPushList();
        loadPushInfos();
        int unreadMsgCount = AccountSettings.getMySettingInt(this, AccountSettings.AccountField.HAS_UNREAD_MSG, 0);
        clearUnreadCount(unreadMsgCount);
    }


    private void initTopbar()
    {
        setTitle(R.string.notification_center);
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        }));
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this, Event.HasNewPushNotifyEvent.class);
        // Posted after unregistering, so other screens can reload their notification list once
        // this one closes.
        Event.RefreshNotificationListEvent refreshNotificationListEvent = new Event.RefreshNotificationListEvent();
        EventBus.getDefault().post(refreshNotificationListEvent);
    }
     //初始化消息列表
     private void initPushList() {
        if (pushInfos == null) {
            pushInfos = new ExpanArrayList<JPushInfo>();
        }
        if (pushListAdapter == null)
            pushListAdapter = new PushNoticeListAdapter(this, findViewById(R.id.task_push_notic_list), pushInfos, false);

    }

    //加载消息
    private void loadPushInfos() {
        if (pushInfos == null) {
            pushInfos = new ExpanArrayList<JPushInfo>();
        }
        // The load is asynchronous and the callback replaces pushInfos with a new list, so the
        // adapter must be handed the new instance. A null result leaves the list and the title as
        // they were.
        DbHelper.getInstance().getAllWithTask(JPushInfo.class, new DbHelper.ResultCallback<JPushInfo>() {
            @Override
            protected void onResult(List<JPushInfo> mData) {
                if (mData != null) {
                    pushInfos = new ExpanArrayList<JPushInfo>((ArrayList) mData);
                    if (pushListAdapter != null) {
                        pushListAdapter.setRefreshListData(pushInfos);
                    }
                    setNotifyCount(mData.size());
                }
            }
        });
    }

    /**
     * Called by EventBus with newly arrived pushes; null or empty input returns before touching
     * the counter. Each item is inserted at index 0 in turn, so [a, b] ends up as b, a, followed
     * by the older items.
     */
    public void onEvent(Event.HasNewPushNotifyEvent event) {
        ArrayList<JPushInfo> infoList = event.getNewJpushInfos();
        if (infoList == null || infoList.size() == 0) {
            return;
        }
        if (pushInfos != null) {
            for (JPushInfo jPushInfo : infoList) {
                pushInfos.add(0,jPushInfo);
            }
        }
        addUnreadCount(infoList.size());
        int unreadMsgCount = AccountSettings.getMySettingInt(this, AccountSettings.AccountField.HAS_UNREAD_MSG, 0);
        clearUnreadCount(unreadMsgCount);
        refreshNotifyList();
    }

    /**
     * Read-modify-write of the stored counter, for example stored 3 plus count 2 gives 5. The lock
     * is this activity instance, so it only orders callers on this object.
     */
    private synchronized void addUnreadCount(int count) {
        int unreadMsgCount = AccountSettings.getMySettingInt(DriverApplication.getContext(), AccountSettings.AccountField.HAS_UNREAD_MSG, 0);
        unreadMsgCount += count;
        AccountSettings.setMySettingInt(DriverApplication.getContext(), AccountSettings.AccountField.HAS_UNREAD_MSG, unreadMsgCount);
    }

    private void refreshNotifyList() {
        if (pushListAdapter == null) {
            pushListAdapter = new PushNoticeListAdapter(this, findViewById(R.id.task_push_notic_list), pushInfos, false);
        }
        // The title count follows the list size, not the unread counter.
        setNotifyCount(pushInfos.getDataList().size());
        pushListAdapter.setRefreshListData(pushInfos);
    }


    /**
     * The in-memory list and adapter are cleared first, then the stored rows and the counter.
     * setNotifyCount(0) then resets the title and hides delete-all.
     */
    public void clearNotification(){
        pushInfos.clear();
        if (pushListAdapter != null) {
            pushListAdapter.setRefreshListData(pushInfos);
        }
        DbHelper.getInstance().deleteAll(JPushInfo.class);
        AccountSettings.setMySettingInt(this, AccountSettings.AccountField.HAS_UNREAD_MSG, 0);
        setNotifyCount(0);
        clearUnreadCount(0);
    }

    /**
     * Inflates a new button on every call and replaces the top bar's right view. It is visible
     * only while the list has items. setNotifyCount calls this, so every count change rebuilds it.
     */
    private void updateDeleteAllButton() {
        TextView menuButton = (TextView) (LayoutInflater.from(this).inflate(R.layout.top_right_txt_btn, null));
        menuButton.setText(R.string.delete_all);
        menuButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            DialogUtils.showConfirmDialog(NotificationActivity.this,
                    getString(R.string.clear_all_push_notify),
                    new ConfirmCallback() {
                        @Override
                        public void callback(boolean flag) {
                            if (flag) {
                                clearNotification();
                            }
                        }

                    });
            }
        }));
        if (pushInfos != null && pushInfos.getDataList().size() != 0) {
            menuButton.setVisibility(View.VISIBLE);
        } else {
            menuButton.setVisibility(View.GONE);
        }
        getTopbar().setRightView(menuButton);
    }

    /**
     * Writes 0 only when given 0; any other value leaves the stored counter untouched.
     */
    private void clearUnreadCount(int count) {
        if (count == 0) {
            AccountSettings.setMySettingInt(this, AccountSettings.AccountField.HAS_UNREAD_MSG, 0);
        }
    }

    /**
     * A count of 0 or less shows the plain title; 4 shows the title followed by " (4)".
     */
    public void setNotifyCount(int count) {
         String baseName = getString(R.string.notification_center);
        if (count <= 0) {
            setTitle( getString(R.string.notification_center));
        } else {
            setTitle( getString(R.string.notification_center)+" (" + count + ")");
        }
        updateDeleteAllButton();
    }
}
