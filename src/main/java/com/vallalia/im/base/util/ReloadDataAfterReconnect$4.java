package com.vallalia.im.base.util;

import android.text.TextUtils;

import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.jsonbean.BatchGroupHistoryMessageResult;
import com.vallalia.im.base.jsonbean.HongbaoBroadcast;
import com.vallalia.im.base.jsonbean.MultiOfflineMsgResult;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.org.jivesoftware.smack.SmackException;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Message;
import com.vallalia.im.base.org.jivesoftware.smack.util.PacketParserUtils;
import com.vallalia.im.base.protocol.ProtocolCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Rebuilds every group's offline messages and saves them all in a single call once every group is
 * read.
 */
final class ReloadDataAfterReconnect$4 extends ProtocolCallback.UnitCallback<BatchGroupHistoryMessageResult> {
    @Override
    public void onCompleted(BatchGroupHistoryMessageResult result) {
        if ((result == null) || (ListUtil.isEmpty(result.data))) {
            return;
        }

        List<IMMessage> messages = new ArrayList<>();
        Iterator<BatchGroupHistoryMessageResult.BatchGroupHistoryMsgData> iterator = result.data.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                ReloadDataAfterReconnect.saveMessageToDatabase(messages, true);
                return;
            }

            BatchGroupHistoryMessageResult.BatchGroupHistoryMsgData groupData = iterator.next();
            String groupId = groupData.ID + "@conference." + groupData.Domain;
            long readTime = groupData.Time;
            Iterator<MultiOfflineMsgResult> msgIterator = groupData.Msg.iterator();
            while (msgIterator.hasNext()) {
                MultiOfflineMsgResult iteratorItem = msgIterator.next();
                // Entries with an empty body are skipped without parsing.
                if (!TextUtils.isEmpty(iteratorItem.B)) {
                    Message stanza = null;
                    try {
                        stanza = PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(iteratorItem.B));
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (SmackException e) {
                        e.printStackTrace();
                    }

                    if (stanza != null) {
                        // The sender is always overwritten as group/nick so preHandleMulti and the
                        // parser see the occupant. The recipient is filled only when missing.
                        stanza.setFrom(groupId + "/" + iteratorItem.N);
                        if (TextUtils.isEmpty(stanza.getTo())) {
                            stanza.setTo(groupId);
                        }

                        IMMessage message = IMLogic.instance().getInstantMessageIsolation().parseMessage2IMMsg(stanza);
                        if (message == null) {
                            continue;
                        }

                        if (message.getMsgType() != 1024 && message.getMsgType() != 1025) {
                            ReloadDataAfterReconnect.preHandleMulti(message, iteratorItem.N);
                            // messages up to the group's read time, and own messages, count as read
                            if (readTime >= message.getTime().getTime() || message.getDirection() == 1) {
                                message.setIsRead(0);
                            }
                        } else {
                            // Red-packet broadcasts are kept only when the current user sent or
                            // opened them. A parse failure drops them.
                            try {
                                HongbaoBroadcast hongbaoBroadcast = JsonUtils.getGson().fromJson(message.getExt(), HongbaoBroadcast.class);
                                if (hongbaoBroadcast.From_User.equals(CurrentPreference.getInstance().getUserId()) || hongbaoBroadcast.Open_User.equals(CurrentPreference.getInstance().getUserId())) {
                                    message.setIsRead(0);
                                } else {
                                    continue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                        }
                        // The conversation id is forced to the group whatever the parser set.
                        message.setConversationID(groupId);
                        messages.add(message);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
