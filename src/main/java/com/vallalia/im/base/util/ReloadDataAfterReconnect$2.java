package com.vallalia.im.base.util;

import android.text.TextUtils;

import com.vallalia.im.base.XmppPlugin.IMLogic;
import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.jsonbean.HongbaoBroadcast;
import com.vallalia.im.base.jsonbean.OfflineSingleMsgResult;
import com.vallalia.im.base.jsonbean.ThirdRequestMsgJson;
import com.vallalia.im.base.module.Dictionary;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.module.PublishPlatformNews;
import com.vallalia.im.base.org.jivesoftware.smack.SmackException;
import com.vallalia.im.base.org.jivesoftware.smack.packet.Message;
import com.vallalia.im.base.org.jivesoftware.smack.util.PacketParserUtils;
import com.vallalia.im.base.protocol.ProtocolCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses each offline one-to-one stanza and sorts it into chat messages or public-platform news,
 * then saves both lists.
 */
final class ReloadDataAfterReconnect$2 extends ProtocolCallback.UnitCallback<OfflineSingleMsgResult> {
    final String jid;

    ReloadDataAfterReconnect$2(String jid) {
        this.jid = jid;
    }

    @Override
    public void onCompleted(OfflineSingleMsgResult result) {
        if (result == null || (ListUtil.isEmpty(result.data))) {
            return;
        }

        LogUtil.d("ReloadDataAfterReconnect", this.jid + " p2p message size:" + result.data.size());
        List<IMMessage> messages = new ArrayList<>();
        List<PublishPlatformNews> platformNewsList = new ArrayList<>();
        int i;
        for (i = 0; i < result.data.size(); ++i) {
            OfflineSingleMsgResult.OfflineMsgResult offlineMsgResult = result.data.get(i);
            Message stanza = null;
            try {
                // Entries that fail to parse are logged and skipped.
                stanza = PacketParserUtils.parseMessage(PacketParserUtils.getParserFor(offlineMsgResult.B));
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SmackException e) {
                e.printStackTrace();
            }

            if (stanza != null) {
                // A stanza lacking sender or recipient gets them rebuilt as F@FH and T@TH.
                if (TextUtils.isEmpty(stanza.getFrom())) {
                    stanza.setFrom(offlineMsgResult.F + "@" + offlineMsgResult.FH);
                }

                if (TextUtils.isEmpty(stanza.getTo())) {
                    stanza.setTo(offlineMsgResult.T + "@" + offlineMsgResult.TH);
                }
                IMMessage message = IMLogic.instance().getInstantMessageIsolation().parseMessage2IMMsg(stanza);
                if (message == null) {
                    continue;
                }
                // Types 1024 and 1025 are parsed as a HongbaoBroadcast. They are kept only when
                // the current user is From_User or Open_User, and a parse failure drops them.
                if (message.getMsgType() != 1024 && message.getMsgType() != 1025) {
                    ReloadDataAfterReconnect.preHandleSingle(message, offlineMsgResult.F);
                    // R equal to 1 and own messages both get isRead 0. Others keep whatever
                    // parseMessage2IMMsg set.
                    if (offlineMsgResult.R == 1) {
                        message.setIsRead(0);
                    } else if (message.getDirection() == 1) {
                        message.setIsRead(0);
                    }
                } else {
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
                // Any type other than 128 is chat; type 128 comes from a public platform.
                if (message.getType() != 128) {
                    //单聊的消息
                    messages.add(message);
                    continue;
                }
                // Platform messages of msg type 6, 9 or 10 land in neither list and are dropped.
                if (message.getMsgType() != 6
                        && message.getMsgType() != 9
                        && message.getMsgType() != 10) {
                    if (message.getMsgType() != 2001) {
                        platformNewsList.add(ReloadDataAfterReconnect.toPlatformNews(message));
                        continue;
                    }
                    // For type 2001, a channelId holding "cn" records dealid to cn in dictionary
                    // category 2, once per dealid.
                    if (!TextUtils.isEmpty(message.channelId)) {
                        HashMap channelMap = JsonUtils.getGson().fromJson(message.channelId, new ReloadDataAfterReconnect$2$1(this).getType());
                        if (channelMap.containsKey("cn")) {
                            if (!TextUtils.isEmpty(message.getExt())) {
                                String dealid = (JsonUtils.getGson().fromJson(message.getExt(), ThirdRequestMsgJson.class)).dealid;
                                if (!ReloadDataAfterReconnect.dictionaryModel.isExistKey(2, dealid)) {
                                    List<Dictionary> dicts = new ArrayList<Dictionary>(1);
                                    Dictionary dict = new Dictionary();
                                    dict.category = 2;
                                    dict.key = dealid;
                                    dict.value = (String) channelMap.get("cn");
                                    dicts.add(dict);
                                    ReloadDataAfterReconnect.dictionaryModel.insertOrUpdateDicts(dicts);
                                }
                            }
                        }
                    }
                    platformNewsList.add(ReloadDataAfterReconnect.toPlatformNews(message));
                }
            }
        }

        // Runs even when the list is empty, so the conversation list is always rebuilt.
        ReloadDataAfterReconnect.saveMessageToDatabase(messages, false);
        ReloadDataAfterReconnect.updatePlatformConversations(platformNewsList);
    }

    @Override
    public void onFailure() {
    }
}
