/*
 * Registers with EventBus for TTSNotificationEvent in onCreate and unregisters in onDestroy. Each
 * event's list is handed item by item, in order, to postDiffEvent. postDiffEvent creates a
 * PushEventDispatcher on first use, reuses it after that, and passes every push to it.
 */
package com.preference.driver.ui.activity;

import android.os.Bundle;

import com.preference.driver.data.JPushInfo;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.service.push.PushEventDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于接收订单推送通知
 */
public class BaseNoticeActivity extends AwackedFlipActivity {

    protected PushEventDispatcher postDiffEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this, Event.TTSNotificationEvent.class);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this, Event.TTSNotificationEvent.class);
        super.onDestroy();

    }

    public void onEvent(Event.TTSNotificationEvent event) {
        notifyTTSList((ArrayList<JPushInfo>) event.getTTSOrderInfoes());
    }

    protected void notifyTTSList(List<JPushInfo> ttses) {
        int size = ttses.size();
        for (int i = 0; i < size; i++) {
            postDiffEvent(ttses.get(i));
        }

    }

    protected void postDiffEvent(JPushInfo pushInfo) {
        if (postDiffEvent == null) {
            postDiffEvent = new PushEventDispatcher();
        }
        postDiffEvent.postDiffEvent(pushInfo);

        // A push whose pushType is Integer.MAX_VALUE also posts DismissPushNotify with its id and
        // true, after the dispatcher has handled it.
        if (pushInfo.pushType == Integer.MAX_VALUE) {
            EventBus.getDefault().post(
                    new Event.DismissPushNotify(pushInfo.id, true));
        }
    }
}
