/*
 * Builds the chat screen in code and acts as the IChatView that a ChatingPresenter reads its
 * inputs from and writes its results to. onCreate reads the jid and isFromChatRoom extras and lays
 * out the title bar, the message list and the input row. It then creates the presenter and
 * registers on the default EventBus, and onDestroy unregisters. New-message events for the open
 * conversation, the presenter's history calls and sent messages all end in ChatViewAdapter, which
 * holds the rows. currentTitle keeps the bare title, so a status text can be added to it and
 * removed again.
 */
package com.vallalia.im.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.presenter.IChatingPresenter;
import com.vallalia.im.base.presenter.impl.ChatingPresenter;
import com.vallalia.im.base.presenter.views.IChatView;
import com.vallalia.im.base.util.EventBusEvent;
import com.vallalia.im.base.util.QtalkStringUtils;
import com.vallalia.im.ui.adapter.ChatViewAdapter;
import com.vallalia.im.ui.adapter.MessageLongClickListener;
import com.vallalia.im.ui.view.ChatActionBar;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * One-to-one (or group) chat with the JID given as the "jid" extra: the title bar, the message
 * list and an input row. Messages arriving for this conversation are added as they come.
 */
public class ChatActivity extends Activity implements IChatView {
    protected ChatActionBar myActionBar;
    protected ChatViewAdapter adapter;
    protected IChatingPresenter chatingPresenter;
    protected ListView chatList;
    protected EditText inputView;
    protected String jid;
    protected boolean isFromChatRoom;
    /**
     * Set by the long-press listener to the last message pressed, and null until a press happens;
     * getSelMessage hands it to the presenter.
     */
    private IMMessage selMessage;
    /**
     * Kept apart from the action bar text so that setCurrentStatus always builds on the plain
     * title and never on an earlier status.
     */
    private String currentTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jid = getIntent().getStringExtra("jid");
        isFromChatRoom = getIntent().getBooleanExtra("isFromChatRoom", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        myActionBar = new ChatActionBar(this);
        myActionBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(myActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        chatList = new ListView(this);
        adapter = new ChatViewAdapter(this);
        // Only remembers the pressed message and returns false, so the adapter reports the long
        // press as not handled.
        adapter.setMessageLongClickListener(new MessageLongClickListener() {
            @Override
            public boolean onMessageLongClick(View view, IMMessage message) {
                selMessage = message;
                return false;
            }
        });
        chatList.setAdapter(adapter);
        // Zero height with weight 1 makes the list take all the space left between the title bar
        // and the input row.
        root.addView(chatList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(this);
        inputRow.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(this);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared only after sendMsg returns, so getInputMsg still gives the
                // typed text during that call.
                chatingPresenter.sendMsg();
                inputView.setText("");
            }
        });
        inputRow.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Created after all views exist, so any IChatView call the presenter makes while being set
        // up finds the adapter, input field and title bar already built.
        chatingPresenter = new ChatingPresenter();
        chatingPresenter.setView(this);
        setTitle(QtalkStringUtils.parseLocalpart(jid));
        // Registered last and unregistered in onDestroy, so events stop reaching the screen once
        // it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Messages of this conversation that arrive while the screen is open. */
    public void onEventMainThread(EventBusEvent.HasNewMessageEvent event) {
        // Batch events (null message) are ignored; a conversation id such as "alice@host/phone"
        // becomes "alice@host" and is shown only when it equals jid.
        if (event.message != null && jid != null
                && jid.equals(QtalkStringUtils.parseBareJid(event.message.getConversationID()))) {
            setNewMsg2DialogueRegion(event.message);
        }
    }

    @Override
    public void setNewMsg2DialogueRegion(IMMessage message) {
        adapter.addNewMsg(message);
        // Scrolls to the last row; after the add the list holds at least one message.
        chatList.setSelection(adapter.getCount() - 1);
    }

    @Override
    public String getFromId() {
        // The signed-in user id put on the IM domain, for example "bob" becomes "bob@" plus the
        // configured domain.
        return QtalkStringUtils.userId2Jid(CurrentPreference.getInstance().getUserId());
    }

    @Override
    public String getToId() {
        return jid;
    }

    @Override
    public IMMessage getSelMessage() {
        return selMessage;
    }

    @Override
    public String getUserId_2() {
        // The peer's local part, for example "alice@host/phone" gives "alice".
        return QtalkStringUtils.parseLocalpart(jid);
    }

    /** This screen has no image picker, so there is never an image to upload. */
    @Override
    public String getUploadImg() {
        return null;
    }

    @Override
    public String getInputMsg() {
        return inputView.getText().toString();
    }

    @Override
    public void refreshDataset() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addHistoryMessage(List<IMMessage> list) {
        adapter.addOldMsg(list);
    }

    @Override
    public void setHistoryMessage(List<IMMessage> list) {
        adapter.setMessages(list);
        // A full history load jumps to the newest message at the bottom.
        chatList.setSelection(adapter.getCount() - 1);
    }

    @Override
    public String getTransferId() {
        // Read from the launching intent on each call; null when the extra was not given.
        return getIntent().getStringExtra("transferId");
    }

    @Override
    public void setCurrentStatus(String status) {
        // With title "alice" and status "online" the bar shows "alice (online)"; an empty or null
        // status shows "alice" alone.
        myActionBar.setTitle(TextUtils.isEmpty(status) ? currentTitle : currentTitle + " (" + status + ")");
    }

    @Override
    public void setTitle(String title) {
        // A null title is stored as an empty string, so status text is never joined to the word
        // "null".
        currentTitle = title == null ? "" : title;
        myActionBar.setTitle(currentTitle);
    }
}
