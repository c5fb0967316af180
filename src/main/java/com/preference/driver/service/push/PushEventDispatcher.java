/*
 * Turns a parsed push into UI events. dispatch reads the push type and the attached task, then
 * posts the matching events on the shared EventBus, or calls DriverApplication for system
 * messages. Several types post two events in a fixed order, such as an in-progress change followed
 * by a done or abort change. Unknown types and a null push are ignored.
 */
package com.preference.driver.service.push;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.OrderListResult.OrderInfo;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.git.event.Event.DriverProfileChangedEvent;
import com.preference.driver.git.event.Event.HasNewOrderEvent;
import com.preference.driver.git.event.Event.OrderChangedEvent;
import com.preference.driver.git.event.Event.TaskAbortStatusChangedEvent;
import com.preference.driver.git.event.Event.TaskDoneStatusChangedEvent;
import com.preference.driver.git.event.Event.TaskIngRefreshOrderStatus;
import com.preference.driver.git.event.Event.TaskIngStatusChangedEvent;
import com.preference.driver.git.event.EventBus;

import java.util.ArrayList;

public final class PushEventDispatcher {
    
    /** Posts the UI events of one push, as dispatch does. */
    public void postDiffEvent(JPushInfo jInfo) {
        // Only forwards to the static method, so both entry points post the same events.
        dispatch(jInfo);
    }

    public static void dispatch(JPushInfo jInfo){
        if(jInfo == null) return;
        int pushType = jInfo.pushType;
        // task may be null. Most cases pass it on unchanged; only type 3 replaces a null task.
        TaskInfo task = jInfo.getTaskInfo();
        switch (pushType){
        case 101:
            DriverApplication.onNewSystemMsg();
            break;
        case 10:
        case 11:
            EventBus.getInstance().post(new DriverProfileChangedEvent());
            break;
        case 6:
            // Type 6 first posts the in-progress change, then a done event flagged with
            // setAdd(true).
            TaskIngStatusChangedEvent event = new TaskIngStatusChangedEvent(task, false);
            EventBus.getInstance().post(event);
            
            TaskDoneStatusChangedEvent event2 = new TaskDoneStatusChangedEvent(task);
            event2.setAdd(true);
            EventBus.getInstance().post(event2);
            
            break;
        case 9:
            // Type 9 posts the in-progress change, then an abort event for the same task.
            EventBus.getInstance().post(new TaskIngStatusChangedEvent(task, false));
            EventBus.getInstance().post(new TaskAbortStatusChangedEvent(task));
            break;
        case 301:
            // Type 301 posts a refresh flagged true, then an order-change event for the push's
            // task.
            TaskIngRefreshOrderStatus refreshEvent = new TaskIngRefreshOrderStatus(true);
            EventBus.getInstance().post(refreshEvent);
            
            OrderChangedEvent orderChangedEvent = new OrderChangedEvent(jInfo.getTaskInfo(), true);
            EventBus.getInstance().post(orderChangedEvent);
            break;
        case 22:
            TaskIngStatusChangedEvent ingUpdateEvent = new TaskIngStatusChangedEvent(task, false);
            ingUpdateEvent.setUpdate(true);
            EventBus.getInstance().post(ingUpdateEvent);
            break;
        case 29:
            // Type 29 differs from type 22 by also posting a done event; both of its events carry
            // setUpdate(true).
            TaskIngStatusChangedEvent ingRefreshEvent = new TaskIngStatusChangedEvent(task, false);
            ingRefreshEvent.setUpdate(true);
            EventBus.getInstance().post(ingRefreshEvent);
            TaskDoneStatusChangedEvent doneRefreshEvent = new TaskDoneStatusChangedEvent(task);
            doneRefreshEvent.setUpdate(true);
            EventBus.getInstance().post(doneRefreshEvent);
            break;
        case 3:
            EventBus.getInstance().post(new TaskIngStatusChangedEvent(task,false));
            // A null task is replaced by an empty TaskInfo so abortReason can be set. The
            // in-progress event above still received the original value.
            if(task == null)
                task = new TaskInfo();
            task.abortReason = 5;
            EventBus.getInstance().post(new TaskAbortStatusChangedEvent(task));
            break;
        case 5:
            ArrayList<OrderInfo> orders = new ArrayList<OrderInfo>();
            // The list holds exactly one entry, which is null when the push had no task.
            orders.add(task);
            EventBus.getInstance().post(new HasNewOrderEvent(orders));
            break;
        default:
            break;
        }
    }
}
