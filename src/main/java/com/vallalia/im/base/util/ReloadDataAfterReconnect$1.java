package com.vallalia.im.base.util;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.jsonbean.InviteInfo;
import com.vallalia.im.base.module.BuddyRequest;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.presenter.model.IBuddyRequestDatamodel;
import com.vallalia.im.base.presenter.model.impl.BuddyRequestDataModel;
import com.vallalia.im.base.protocol.ProtocolCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores each invite and advances the saved friend-request time to the newest invite. It also
 * raises the unread count of the request_friends conversation.
 */
final class ReloadDataAfterReconnect$1 extends ProtocolCallback.UnitCallback<InviteInfo> {
    @Override
    public void onCompleted(InviteInfo inviteInfo) {
        if (inviteInfo != null && inviteInfo.ret) {
            if (!ListUtil.isEmpty(inviteInfo.data)) {
                List<BuddyRequest> requests = new ArrayList<BuddyRequest>(inviteInfo.data.size());
                long latestTime = CurrentPreference.getInstance().getFriendRequestTime();
                int newRequestCount = 0;
                Iterator<InviteInfo.FriendsInvite> iterator = inviteInfo.data.iterator();
                while (iterator.hasNext()) {
                    InviteInfo.FriendsInvite nextInvite = iterator.next();
                    BuddyRequest request = new BuddyRequest();
                    request.setId(nextInvite.I);
                    request.setReason(nextInvite.B);
                    request.setStatus(0);
                    int direction = nextInvite.I.equals(CurrentPreference.getInstance().getUserId()) ? 1 : 0;
                    request.setDirection(direction);
                    request.setTime(Long.parseLong(nextInvite.T) * 1000L);// T is in seconds
                    requests.add(request);
                    // latestTime starts from the saved value, so the stored request time never
                    // moves backwards.
                    if (latestTime < request.getTime()) {
                        latestTime = request.getTime();
                    }
                    if (request.getDirection() == 1) {
                        ++newRequestCount;
                    }
                }
                IBuddyRequestDatamodel requestDatamodel = new BuddyRequestDataModel();
                // The saved time is where the next getInviteInfo call starts reading.
                CurrentPreference.getInstance().setFriendRequestTime(latestTime);
                CurrentPreference.getInstance().saveExtConfig();
                requestDatamodel.insertOrUpdateBuddyRequests(requests);
                //插入request_firend 会话
                if (newRequestCount > 0) {
                    RecentConversation conversation = new RecentConversation();
                    conversation.setId("request_friends");
                    ReloadDataAfterReconnect.recentConvModel.selectRecentConvById(conversation);
                    conversation.setLastMsgTime(System.currentTimeMillis());
                    conversation.setLastMsg("有新的好友请求");
                    conversation.setFullname("好友请求");
                    conversation.setConversationType(2048);
                    conversation.setMsgType(1);
                    // New requests add to the stored unread count rather than replace it.
                    conversation.setUnread_msg_cont(newRequestCount + conversation.getUnread_msg_cont());
                    ReloadDataAfterReconnect.recentConvModel.insertRecentConvToLocal(conversation);
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
