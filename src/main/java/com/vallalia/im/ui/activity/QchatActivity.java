/*
 * Runs a customer-service chat on top of the base chat screen, closing it after two minutes in
 * which no new message arrives. On creation it can post a product note and request a chat id for a
 * seat, then starts a one-shot idle timer. Each message added to the dialogue region restarts that
 * timer. When the timer fires, its task posts to the main-thread handler, which shows a closing
 * dialog and finishes the activity. onDestroy sends a quit message, stops the timer, deletes the
 * local conversation, logs out of the online service and opens the evaluation screen for the seat.
 */
package com.vallalia.im.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.http.NetworkCallback;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.ui.activity.BaseDialogActivity;
import com.preference.driver.ui.activity.EvaluateCustomerServiceActivity;
import com.vallalia.im.base.XmppPlugin.BodyExtension;
import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.XmppPlugin.IQChatBegin;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.jsonbean.IPAddressResult;
import com.vallalia.im.base.jsonbean.NoteMsgJson;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.org.jivesoftware.smack.ExceptionCallback;
import com.vallalia.im.base.org.jivesoftware.smack.StanzaListener;
import com.vallalia.im.base.org.jivesoftware.smack.packet.IQ;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Stanza;
import com.vallalia.im.base.presenter.IConversationsManagePresenter;
import com.vallalia.im.base.presenter.impl.ConversationManagePresenter;
import com.vallalia.im.base.presenter.views.IConversationListView;
import com.vallalia.im.base.protocol.Protocol;
import com.vallalia.im.base.protocol.ProtocolCallback;
import com.vallalia.im.base.util.InternDatas;
import com.vallalia.im.base.util.JsonUtils;
import com.vallalia.im.base.util.LogUtil;
import com.vallalia.im.base.util.QtalkStringUtils;
import com.vallalia.im.ui.adapter.MessageClickListener;
import com.vallalia.im.ui.adapter.MessageLongClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class QchatActivity extends ChatActivity implements NetworkCallback {

    /**
     * Only the dialog text uses this value; the timer uses the millisecond constant below
     * (1000*60*2 = 120000 ms), so the two must be changed together.
     */
    private static final int TWO_MINITES = 2;
    private static final long TWO_MINITES_MILLISECOND = 1000*60*2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String productUrl = getIntent().getStringExtra("productUrl");
        // A missing or empty productUrl extra skips the note, so no note message is sent.
        if(!TextUtils.isEmpty(productUrl))
        sendNote(productUrl);
        // Kept in a field because onDestroy passes it to the evaluation screen; when it is empty,
        // no chat-begin IQ is sent.
        seatNumber = getIntent().getStringExtra("seatNumber");
        if(!TextUtils.isEmpty(seatNumber))
        sendBeginIQ(seatNumber);
        // Null listeners turn off the click and long-click handling that the base chat adapter
        // would otherwise give messages.
        if(adapter != null) {
            adapter.setMessageClickListener((MessageClickListener) null);
            adapter.setMessageLongClickListener((MessageLongClickListener) null);
        }
        startTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        myActionBar.setBackgroundColor(ContextCompat.getColor(this, R.color.navi_bg_blue));
        myActionBar.getLeftButton().removeAllViews();
        myActionBar.getLeftButton().setBackgroundResource(R.drawable.navi_back_s);

        myActionBar.getRightImageBtn().setVisibility(View.GONE);
        // Pushed on every resume but removed only once, in onDestroy.
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void onDestroy() {
        // The quit message goes out first, while the peer id and presenter are still usable, and
        // before the conversation record is deleted.
        sendQuitMsg(getString(R.string.qchat_quit_msg));
        cancelTimer();
        ActivityStack.getInstance().removeActivity(this);
        deleteRecord();
        exitOnlineService();
        EvaluateCustomerServiceActivity.show(this, seatNumber);

        // Removing pending messages and nulling the handler means a timer task that fires late
        // skips sendMessage through its null check.
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }

        super.onDestroy();
    }

    /**
     * The note URL is wrapped in NoteMsgJson and sent as Gson JSON in the message body. The type
     * is 5 only for the send call and is set back to 0 afterwards, and the id is then removed from
     * InternDatas.sendingLine.
     */
    public void sendNote(String noteText) {
        NoteMsgJson noteMsgJson = new NoteMsgJson();
        noteMsgJson.url = noteText;
        noteMsgJson.bu = "cheche";
        noteMsgJson.type = "0";
        String json = JsonUtils.getGson().toJson(noteMsgJson);
        IMMessage msg = generateIMMessage();
        msg.setType(5);
        msg.setBody(json);
        msg.setMsgType(11);
        BodyExtension extension = new BodyExtension();
        extension.setId(msg.getId());
        extension.setMsgType("11");
        extension.setMaType("4");
        IMLogic.instance().sendMessage(msg,extension);
        msg.setType(0);
        InternDatas.sendingLine.remove(msg.getId());
    }

    /**
     * The timestamp is the device clock shifted by CurrentPreference.divideTime: with a divideTime
     * of 3000, a device time of 10:00:00.000 becomes 10:00:03.000. One UUID serves as both id and
     * messageID, and the peer id doubles as the conversation id.
     */
    private IMMessage generateIMMessage() {
        IMMessage imMessage = new IMMessage();
        Date time = Calendar.getInstance().getTime();
        long timeLong = time.getTime();
        timeLong += CurrentPreference.divideTime;
        time.setTime(timeLong);
        String id = UUID.randomUUID().toString();
        imMessage.setId(id);
        imMessage.setType(0);
        imMessage.setFromID(getFromId());
        imMessage.setToID(getToId());
        imMessage.setMessageID(id);
        imMessage.setTime(time);
        imMessage.setDirection(1);
        imMessage.setIsRead(1);
        imMessage.setIsRead(0);
        imMessage.setIsSuccess(2);
        imMessage.setConversationID(getToId());


        return imMessage;
    }


    /**
     * The anonymous view supplies only what deletion needs: getDeletedId returns the peer id.
     * showRecentConvs runs before deleteCoversation, and the list and refresh callbacks do nothing
     * because the screen is closing.
     */
    public void deleteRecord(){
        IConversationsManagePresenter presenterReference = new ConversationManagePresenter();
        presenterReference.setCoversationListView(new IConversationListView() {
            @Override
            public void setRecentConvList(List<RecentConversation> list) {

            }

            @Override
            public String getDeletedId() {
                return getToId();
            }

            @Override
            public Context getContext() {
                return QchatActivity.this;
            }

            @Override
            public void refresh() {

            }

            @Override
            public boolean readAllConversations() {
                return true;
            }
        });
        presenterReference.showRecentConvs();
        presenterReference.deleteCoversation();
    }

    /**
     * Sends the logout request with request code 1 and this activity as callback; its empty
     * callback methods mean the result is ignored.
     */
    private void exitOnlineService(){
        BaseVerifyParam param = new BaseVerifyParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        NetworkTaskManager.getInstance(this).send(param, ServiceMap.QCHAT_LOGOUT, 1, this);
    }

    @Override
    public void onHttpStart(NetworkTask task) {

    }

    @Override
    public void onHttpProgress(Integer value) {

    }

    @Override
    public void onHttpResult(NetworkTask task) {
    }

    /**
     * Every new message, sent or received, restarts the two-minute countdown.
     */
    @Override
    public void setNewMsg2DialogueRegion(IMMessage message) {
        super.setNewMsg2DialogueRegion(message);
        restartTimer();
    }


    final void showCloseDialog() {
        // TWO_MINITES + "" turns 2 into the string "2", which is formatted into the dialog
        // message.
        BaseDialogActivity.show(QchatActivity.this, QchatActivity.this.getString(R.string.call_center_close_dialog_title),
                getString(R.string.call_center_close_dialog_msg, TWO_MINITES + ""), null, false, getString(R.string.btn_i_know));
    }

    // Shows the close dialog and ends the chat when the idle timer fires
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handleMessage runs on the main thread because the no-argument Handler binds to the
            // looper of the thread that creates the activity. The dialog is skipped when the
            // activity is already finishing, but finish is still called.
            if(!isFinishing()) {
                showCloseDialog();
            }
            finish();
        }
    };
    private TimerTask task;
    /**
     * Created eagerly. cancelTimer nulls it because a cancelled java.util.Timer cannot schedule
     * again, and startTimer then builds a new one.
     */
    private Timer timer = new Timer();

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            // A TimerTask can be scheduled only once, so a task is reused only while it is null;
            // restarting goes through cancelTimer, which clears it.
            task = new TimerTask() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
            };
        }
        // A one-shot schedule with no period: the task runs once, 120000 ms later, unless
        // cancelled first.
        timer.schedule(task, TWO_MINITES_MILLISECOND);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void restartTimer() {
        // Cancelling first makes startTimer build a fresh Timer and TimerTask instead of
        // rescheduling cancelled ones.
        cancelTimer();
        startTimer();
    }

    private String seatNumber;
    /**
     * Builds a chatbegin get query keyed by the local part of the peer id, with a null ip sent as
     * an empty string. The reply's chatid is cached in InternDatas.chatidCache under that same
     * local part, and failures are only printed.
     */
    public void getChatId(String seatId, String ip) {
        IQChatBegin iq = new IQChatBegin("query", "jabber:iq:chatbegin");
        iq.setType(IQ.Type.get);
        iq.pid = "80010";
        iq.strid = QtalkStringUtils.parseLocalpart(getToId());
        iq.ip = ip == null ? "" : ip;
        iq.line = "6";
        iq.seatId = seatId;

        IMLogic.instance().sendIQMsg(iq, new StanzaListener() {
            @Override
            public void processPacket(Stanza packet) {
                IQChatBegin chatbegin = (IQChatBegin) packet;
                InternDatas.chatidCache.put(QtalkStringUtils.parseLocalpart(getToId()), chatbegin.chatid);
                LogUtil.d("SMACK", chatbegin.chatid);
            }

        }, new ExceptionCallback() {
            @Override
            public void processException(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void sendBeginIQ(final String seatNumber) {
        // The IQ is sent whichever way the IP lookup ends: with the looked-up IP when it is
        // non-empty, otherwise with an empty string.
        Protocol.getOwnIpAddress(new ProtocolCallback.UnitCallback<IPAddressResult>(){

            @Override
            public void onCompleted(IPAddressResult object) {
                String ip = "";
                if(object != null && !TextUtils.isEmpty(object.ip)){
                    ip = object.ip;
                }
                getChatId(seatNumber, ip);
            }

            @Override
            public void onFailure() {
                getChatId(seatNumber, "");
            }

        });
    }

    /**
     * Builds the same fields as generateIMMessage but with msgType 15 and the given text. It is
     * sent through chatingPresenter.sendCustomMsg rather than IMLogic.
     */
    private void sendQuitMsg(String body) {
        IMMessage imMessage = new IMMessage();
        Date date = Calendar.getInstance().getTime();
        long temp = date.getTime();
        temp += CurrentPreference.divideTime;
        date.setTime(temp);
        String messageID = UUID.randomUUID().toString();
        imMessage.setId(messageID);
        imMessage.setType(0);
        imMessage.setFromID(getFromId());
        imMessage.setToID(getToId());
        imMessage.setMessageID(messageID);
        imMessage.setTime(date);
        imMessage.setDirection(1);
        imMessage.setIsRead(1);
        imMessage.setIsRead(0);
        imMessage.setIsSuccess(2);
        imMessage.setConversationID(getToId());

        imMessage.setMsgType(15);
        imMessage.setBody(body);
        chatingPresenter.sendCustomMsg(imMessage);
    }
}
