/*
 * Handles the reply to a message pull. On success it stores the server's next pull interval and
 * collects the non-null messages. It moves the shared PullService.sessionId up to the highest sid
 * seen and hands the batch to PushMsgManager for delayed dispatch. The start and error callbacks
 * do nothing.
 */
package com.preference.driver.service;

import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.JPushResult;
import com.preference.driver.data.response.PullMsgsResult;
import com.preference.driver.data.response.PullMsgsResult.Msg;
import com.preference.driver.http.ResultListener;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.manager.PushMsgManager;

import java.util.ArrayList;

final class PullCallback implements ResultListener {
    
    final PullService service;
    
    PullCallback(PullService service){
        this.service = service;
    }
    
    @Override
    public final void onSuccess(Object result) {
        PullMsgsResult msgsBean = (PullMsgsResult) result;
        // A null data block skips all work, including saving the pull interval.
        if(msgsBean.data != null){
            DriverPrefs.savePullIntervalTime(msgsBean.data.interval);
            ArrayList<Msg> msgList = msgsBean.data.getMsgList();
            ArrayList<JPushResult> ret = new ArrayList<>(5);
            for(PullMsgsResult.Msg msg : msgList){
                if(msg.getMsg() == null) continue;
                ret.add(msg.getMsg());
                // sessionId only moves forward: starting at 7 with sids 5, 9 and 8, it ends at 9,
                // and that value is passed on with the list.
                if(msg.sid > PullService.sessionId)
                    PullService.sessionId = msg.sid;
            }
            // Runs even when every message was null, so the list may be empty.
            PushMsgManager.getInstance().dispatchDelayedList(ret, PullService.sessionId);
        }
    }

    @Override
    public final void onStart2() {
    }

    @Override
    public final void onError(BaseResult error) {
    }
}
