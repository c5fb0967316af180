/*
 * Pages older chat history from the server, twenty entries per request, for either a group room or
 * a one-to-one chat, and hands each page to the chat view. Each entry's raw XML body is parsed
 * into an XMPP Message, given any missing sender or recipient address, converted to an IMMessage,
 * filtered by type, written through the record model and then added to the view. A single
 * queryTime cursor, shared by both kinds of chat, moves back after every page so the next call
 * continues further into the past. setView must be called before showMoreOldMsg, because every
 * path reads chatView. The two private load methods hold the same steps as the two branches of
 * showMoreOldMsg.
 */
package com.vallalia.im.base.presenter.impl;

import android.text.TextUtils;

import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.jsonbean.GroupChatOfflineResult;
import com.vallalia.im.base.jsonbean.MultiOfflineMsgResult;
import com.vallalia.im.base.jsonbean.OfflineSingleMsgResult;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.org.jivesoftware.smack.SmackException;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Message;
import com.vallalia.im.base.org.jivesoftware.smack.util.PacketParserUtils;
import com.vallalia.im.base.presenter.ICloudRecordPresenter;
import com.vallalia.im.base.presenter.model.IMessageRecordDataModel;
import com.vallalia.im.base.presenter.model.impl.MessageRecordDataModel;
import com.vallalia.im.base.presenter.views.IChatView;
import com.vallalia.im.base.protocol.MessageAPI;
import com.vallalia.im.base.protocol.ProtocolCallback;
import com.vallalia.im.base.util.ListUtil;
import com.vallalia.im.base.util.QtalkStringUtils;
import com.vallalia.im.base.util.ReloadDataAfterReconnect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParserException;

public class CloudRecordPresent implements ICloudRecordPresenter {
    /**
     * Supplies the peer or room id and receives every result. Callbacks read this field when the
     * response arrives, so a view set between request and response is the one that receives the
     * page.
     */
    IChatView chatView;
    /**
     * Sent as the entry count of every request in both chat types.
     */
    private final int                    pageSize = 20;
    /**
     * Local store that each non-empty page is written to before the view sees it.
     */
    IMessageRecordDataModel              recordModel;
    /**
     * Paging cursor: each request asks for messages before this time. It starts at construction
     * time and moves back after every page with a parsed message. Group and single chats share it.
     */
    long                                 queryTime = System.currentTimeMillis();
    /**
     * Creates its own record model; no view is attached until setView is called.
     */
    public CloudRecordPresent()
    {
        this.recordModel = new MessageRecordDataModel();
    }

    @Override
    public void setView(IChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void showMoreOldMsg(boolean bGroup) {
        if(bGroup)
        {
            // Captured as final so the callback builds the room JID from the id used for the
            // request.
            final String toId = chatView.getToId();
            MessageAPI.getMultiChatOfflineMsg(toId, queryTime, pageSize, 0, new ProtocolCallback.UnitCallback<GroupChatOfflineResult>() {
                @Override
                public void onCompleted(GroupChatOfflineResult response) {
                    // A null response or null data leaves the view and the cursor untouched.
                    if(response != null && response.data != null)
                    {
                        // The room JID serves as the conversation id, the sender prefix and the
                        // fallback recipient for every entry in the page.
                        String  roomJid = QtalkStringUtils.roomId2Jid(toId);
                        List<IMMessage> imMessages = new ArrayList<IMMessage>();
                        List<MultiOfflineMsgResult> msgs = response.data.Msg;
                        // A non-empty list is parsed; an empty or null list produces the synthetic
                        // notice in the else branch instead.
                        if(msgs != null && msgs.size() > 0)
                        {
                            long oldestTime = 0l;
                            for(int i = 0; i < msgs.size(); i++)
                            {
                                MultiOfflineMsgResult msgObj = msgs.get(i);
                                // Entries with an empty body are skipped outright and have no
                                // effect on the cursor.
                                if(!TextUtils.isEmpty(msgObj.B)) {
                                    Message msg = null;
                                    // Any parse failure is printed and leaves msg null, so only
                                    // that entry is skipped and the rest of the page still loads.
                                    try {
                                        msg = PacketParserUtils.parseMessage(
                                                PacketParserUtils.getParserFor(msgObj.B));
                                    } catch (XmlPullParserException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (SmackException e) {
                                        e.printStackTrace();
                                    }
                                    if(msg != null)
                                    {
                                        // The sender is always replaced, whatever the XML held,
                                        // with the room JID plus the entry's N as resource; a room
                                        // JID R and N of n gives R/n.
                                        msg.setFrom(roomJid + "/" + msgObj.N);
                                        // The recipient is filled with the room JID only when the
                                        // XML gave none.
                                        if(TextUtils.isEmpty(msg.getTo())) {
                                            msg.setTo(roomJid);
                                        }
                                        // Conversion can return null; such entries are skipped and
                                        // cannot set the cursor.
                                        IMMessage imMessage = IMLogic.instance().getInstantMessageIsolation().parseMessage2IMMsg(msg);
                                        if (imMessage != null)
                                        {
                                            // Zero means not yet set, so only the first converted
                                            // entry's time is kept as the cursor source.
                                            if(oldestTime == 0) {
                                                oldestTime = imMessage.getTime().getTime();
                                            }
                                            // Entries of types 1024 and 128 are left out of
                                            // storage and display, but their time was already
                                            // recorded above, so they still move the cursor.
                                            if(imMessage.getMsgType() != 1024 && 128 != imMessage.getMsgType()) {
                                                // The conversation id is set to the room JID before
                                                // preHandleMulti receives the entry and its N.
                                                imMessage.setConversationID(roomJid);
                                                ReloadDataAfterReconnect.preHandleMulti(imMessage, msgObj.N);
                                                imMessages.add(imMessage);
                                            }
                                        }
                                    }

                                }
                            }
                            // The next page asks for times strictly before this page's first
                            // parsed message. For example, 1,700,000,000,000 gives a cursor of
                            // 1,699,999,999,999. If nothing parsed, the cursor stays.
                            if(oldestTime != 0) {
                                CloudRecordPresent.this.queryTime = oldestTime - 1l;
                            }
                            // If every entry was filtered out, nothing is stored or shown, yet the
                            // cursor has still moved, so the next call goes further back.
                            if(imMessages.size() > 0)
                            {
                                // Stored first, then shown, so the local record already holds the
                                // page when the view updates.
                                recordModel.insertMultipleMsg(imMessages, roomJid);
                                chatView.addHistoryMessage(imMessages);
                            }
                        }
                        else
                        {
                            // The notice gets a fresh random UUID as id, direction 2, type 1 and a
                            // fixed body. It is only shown, never stored, and, being added to an
                            // empty list, is the page's only item.
                            IMMessage imMessage = new IMMessage();
                            imMessage.setId(UUID.randomUUID().toString());
                            imMessage.setDirection(2);
                            imMessage.setMsgType(1);
                            imMessage.setBody("没有更多消息了");
                            imMessages.add(0,imMessage);
                            chatView.addHistoryMessage(imMessages);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // Failure reports through setHistoryMessage with null, not through
                    // addHistoryMessage.
                    chatView.setHistoryMessage(null);
                }
            });
        }
        else
        {
            // The own user id is turned into a JID and paired with the peer id read from the view
            // at request time.
            MessageAPI.getSingleChatOfflineMsg(QtalkStringUtils.userId2Jid(CurrentPreference.getInstance().getUserId()), chatView.getToId()
                    , queryTime, pageSize, 0, new ProtocolCallback.UnitCallback<OfflineSingleMsgResult>() {
                        @Override
                        public void onCompleted(OfflineSingleMsgResult response) {
                            // Created before the check so the else branch can reuse it for the
                            // notice.
                            List<IMMessage> imMessages = new ArrayList<IMMessage>();
                            // Here a null response and an empty list both lead to the notice,
                            // unlike the group branch, where a null response leaves the view
                            // unchanged.
                            if(response != null && !ListUtil.isEmpty(response.data))
                            {
                                long oldestTime = 0l;
                                List<OfflineSingleMsgResult.OfflineMsgResult> msgs = response.data;
                                for(int i = 0; i < msgs.size(); i++)
                                {
                                    OfflineSingleMsgResult.OfflineMsgResult msgObj = msgs.get(i);
                                    if(!TextUtils.isEmpty(msgObj.B)) {
                                        Message msg = null;
                                        try {
                                            msg = PacketParserUtils.parseMessage(
                                                    PacketParserUtils.getParserFor(msgObj.B));
                                        } catch (XmlPullParserException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (SmackException e) {
                                            e.printStackTrace();
                                        }
                                        if(msg != null)
                                        {
                                            // Unlike the group branch, the sender from the XML is
                                            // kept and only filled from F and FH when empty; F of
                                            // u1 and FH of h gives u1@h.
                                            if(TextUtils.isEmpty(msg.getFrom()))
                                            {
                                                msg.setFrom(msgObj.F + "@" + msgObj.FH);
                                            }
                                            if(TextUtils.isEmpty(msg.getTo()))
                                            {
                                                // The recipient is built the same way from T and TH,
                                                // only when the XML gave none.
                                                msg.setTo(msgObj.T+"@"+msgObj.TH);
                                            }
                                            IMMessage imMessage = IMLogic.instance().getInstantMessageIsolation().parseMessage2IMMsg(msg);
                                            if (imMessage != null)
                                            {
                                                if(oldestTime == 0) {
                                                    oldestTime = imMessage.getTime().getTime();
                                                }
                                                if(imMessage.getMsgType() != 1024 && 128 != imMessage.getMsgType()) {
                                                    // preHandleSingle receives the entry and its F; the
                                                    // read flag is then copied from the server's R.
                                                    ReloadDataAfterReconnect.preHandleSingle(imMessage, msgObj.F);
                                                    imMessage.setIsRead(msgObj.R);
                                                    imMessages.add(imMessage);
                                                }
                                            }
                                        }
                                    }
                                }
                                if(oldestTime != 0) {
                                    CloudRecordPresent.this.queryTime = oldestTime - 1l;
                                }
                                if(imMessages.size() > 0)
                                {
                                    // Stored under the peer id read from the view when the
                                    // response arrives, not when the request was sent.
                                    recordModel.insertSingleMessage(imMessages, chatView.getToId());
                                    chatView.addHistoryMessage(imMessages);
                                }
                            }
                            else
                            {
                                IMMessage imMessage = new IMMessage();
                                imMessage.setId(UUID.randomUUID().toString());
                                imMessage.setDirection(2);
                                imMessage.setMsgType(1);
                                imMessage.setBody("没有更多消息了");
                                imMessages.add(0,imMessage);
                                chatView.addHistoryMessage(imMessages);
                            }
                        }

                        @Override
                        public void onFailure() {

                            // Same failure report as the group branch.
                            chatView.setHistoryMessage(null);
                        }
                    });
        }
    }

    /**
     * Same request, parsing, filtering and cursor steps as the group branch of showMoreOldMsg,
     * with the room id read from the view at call time.
     */
    private void loadMultiChatHistory()
    {
        final String toId = chatView.getToId();
        MessageAPI.getMultiChatOfflineMsg(toId, queryTime, pageSize, 0, new ProtocolCallback.UnitCallback<GroupChatOfflineResult>() {
            @Override
            public void onCompleted(GroupChatOfflineResult response) {
                // A null response or null data again does nothing.
                if(response != null && response.data != null)
                {
                    String  roomJid = QtalkStringUtils.roomId2Jid(toId);
                    List<IMMessage> imMessages = new ArrayList<IMMessage>();
                    List<MultiOfflineMsgResult> msgs = response.data.Msg;
                    if(msgs != null && msgs.size() > 0)
                    {
                        long oldestTime = 0l;
                        for(int i = 0; i < msgs.size(); i++)
                        {
                            MultiOfflineMsgResult msgObj = msgs.get(i);
                            if(!TextUtils.isEmpty(msgObj.B)) {
                                Message msg = null;
                                try {
                                    msg = PacketParserUtils.parseMessage(
                                            PacketParserUtils.getParserFor(msgObj.B));
                                } catch (XmlPullParserException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (SmackException e) {
                                    e.printStackTrace();
                                }
                                if(msg != null)
                                {
                                    // As above, the sender is always replaced with the room JID
                                    // and the entry's N.
                                    msg.setFrom(roomJid + "/" + msgObj.N);
                                    if(TextUtils.isEmpty(msg.getTo())) {
                                        msg.setTo(roomJid);
                                    }
                                    IMMessage imMessage = IMLogic.instance().getInstantMessageIsolation().parseMessage2IMMsg(msg);
                                    if (imMessage != null)
                                    {
                                        if(oldestTime == 0) {
                                            oldestTime = imMessage.getTime().getTime();
                                        }
                                        // Filtered types still counted toward the cursor, as in
                                        // the group branch.
                                        if(imMessage.getMsgType() != 1024 && 128 != imMessage.getMsgType()) {
                                            imMessage.setConversationID(roomJid);
                                            ReloadDataAfterReconnect.preHandleMulti(imMessage, msgObj.N);
                                            imMessages.add(imMessage);
                                        }
                                    }
                                }

                            }
                        }
                        // Same cursor rule: one millisecond before the first parsed entry, kept
                        // if none parsed.
                        if(oldestTime != 0) {
                            // Writes the outer field through the implicit outer reference; the
                            // cursor is shared with showMoreOldMsg.
                            queryTime = oldestTime - 1;
                        }
                        if(imMessages.size() > 0)
                        {
                            recordModel.insertMultipleMsg(imMessages, roomJid);
                            chatView.addHistoryMessage(imMessages);
                        }
                    }
                    else
                    {
                        // The same unstored notice as in showMoreOldMsg, shown when the room
                        // returns no entries.
                        IMMessage imMessage = new IMMessage();
                        imMessage.setId(UUID.randomUUID().toString());
                        imMessage.setDirection(2);
                        imMessage.setMsgType(1);
                        imMessage.setBody("没有更多消息了");
                        imMessages.add(0,imMessage);
                        chatView.addHistoryMessage(imMessages);
                    }
                }
            }

            @Override
            public void onFailure() {
                chatView.setHistoryMessage(null);
            }
        });
    }

    /**
     * Same steps as the single-chat branch of showMoreOldMsg: own JID, peer id, current cursor and
     * page size.
     */
    private void loadSingleChatHistory()
    {
        MessageAPI.getSingleChatOfflineMsg(QtalkStringUtils.userId2Jid(CurrentPreference.getInstance().getUserId()), chatView.getToId()
                , queryTime, pageSize, 0, new ProtocolCallback.UnitCallback<OfflineSingleMsgResult>() {
                    @Override
                    public void onCompleted(OfflineSingleMsgResult response) {
                        List<IMMessage> imMessages = new ArrayList<IMMessage>();
                        // A null response and empty data both fall through to the notice.
                        if(response != null && !ListUtil.isEmpty(response.data))
                        {
                            long oldestTime = 0l;
                            List<OfflineSingleMsgResult.OfflineMsgResult> msgs = response.data;
                            for(int i = 0; i < msgs.size(); i++)
                            {
                                OfflineSingleMsgResult.OfflineMsgResult msgObj = msgs.get(i);
                                if(!TextUtils.isEmpty(msgObj.B)) {
                                    Message msg = null;
                                    try {
                                        msg = PacketParserUtils.parseMessage(
                                                PacketParserUtils.getParserFor(msgObj.B));
                                    } catch (XmlPullParserException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (SmackException e) {
                                        e.printStackTrace();
                                    }
                                    if(msg != null)
                                    {
                                        // Sender and recipient from the XML are kept and only
                                        // filled from F@FH and T@TH when missing.
                                        if(TextUtils.isEmpty(msg.getFrom()))
                                        {
                                            msg.setFrom(msgObj.F + "@" + msgObj.FH);
                                        }
                                        if(TextUtils.isEmpty(msg.getTo()))
                                        {
                                            msg.setTo(msgObj.T+"@"+msgObj.TH);
                                        }
                                        IMMessage imMessage = IMLogic.instance().getInstantMessageIsolation().parseMessage2IMMsg(msg);
                                        if (imMessage != null)
                                        {
                                            if(oldestTime == 0) {
                                                oldestTime = imMessage.getTime().getTime();
                                            }
                                            if(imMessage.getMsgType() != 1024 && 128 != imMessage.getMsgType()) {
                                                ReloadDataAfterReconnect.preHandleSingle(imMessage, msgObj.F);
                                                // The read flag comes from R, after preHandleSingle
                                                // has handled the entry.
                                                imMessage.setIsRead(msgObj.R);
                                                imMessages.add(imMessage);
                                            }
                                        }
                                    }
                                }
                            }
                            if(oldestTime != 0) {
                                // Moves the shared cursor one millisecond before the first
                                // converted entry, including filtered ones.
                                queryTime = oldestTime - 1;
                            }
                            if(imMessages.size() > 0)
                            {
                                recordModel.insertSingleMessage(imMessages, chatView.getToId());
                                chatView.addHistoryMessage(imMessages);
                            }
                        }
                        else
                        {
                            IMMessage imMessage = new IMMessage();
                            imMessage.setId(UUID.randomUUID().toString());
                            imMessage.setDirection(2);
                            imMessage.setMsgType(1);
                            imMessage.setBody("没有更多消息了");
                            imMessages.add(0,imMessage);
                            chatView.addHistoryMessage(imMessages);
                        }
                    }

                    @Override
                    public void onFailure() {

                        // A failed request reports null to the view; the cursor is unchanged.
                        chatView.setHistoryMessage(null);
                    }
                });
    }
}
