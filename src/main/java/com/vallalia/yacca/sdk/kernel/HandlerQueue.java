/*
 * Mirrors this handler's pending messages as a queue of type names so they can be logged. Each
 * message sent through sendMessageAtTime adds its type name before the real enqueue. Each dispatch
 * removes the head name, logs what remains, runs the message, then logs completion with the thread
 * name.
 */
package com.vallalia.yacca.sdk.kernel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallalia.yacca.sdk.utils.RLog;
import com.vallalia.yacca.sdk.utils.Utils;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class HandlerQueue extends Handler {
    /**
     * Holds one type name per queued message. LinkedBlockingQueue lets sending threads add while
     * the looper thread polls.
     */
    public Queue<String> mQueue = new LinkedBlockingQueue<String>();

    public HandlerQueue(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        String right = "Right ";
        // An arg2 of 1 only changes the log prefix from "Right" to "Chaos".
        if (msg.arg2 == 1) {
            right = "Chaos ";
        }
        RLog.D.p("QueueYacca", right + "向消息队列中添加了"
                + Utils.findType(msg.what) + " by "
                + Thread.currentThread().getName());

        mQueue.add(Utils.findType(msg.what));
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The head is removed before dispatch, so the logged remainder excludes the message now
        // being consumed.
        mQueue.poll();
        RLog.D.p("QueueYacca", "正在消费" + Utils.findType(msg.what) + " 队列剩余 "
                + print());
        super.dispatchMessage(msg);
        RLog.D.p("QueueYacca", Utils.findType(msg.what) + "已经执行完成" + " by "
                + Thread.currentThread().getName());
    }

    /**
     * Joins the queued names with " - " after each one, for example [A, B] gives "A - B - ". An
     * empty queue gives "no msg".
     */
    public String print() {
        String rs = "";
        if(mQueue.size()!=0){
            StringBuffer sb = new StringBuffer(mQueue.size());
            for (String s : mQueue) {
                sb.append(s + " - ");
            }
            rs = sb.toString();
        }else{
            rs = "no msg";
        }
        return rs;
    }
}
