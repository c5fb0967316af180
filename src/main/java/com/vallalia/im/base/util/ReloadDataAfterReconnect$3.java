package com.vallalia.im.base.util;

import com.vallalia.im.base.jsonbean.RobotInfoResult;
import com.vallalia.im.base.module.PublishPlatform;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.presenter.model.IPublishPlatformDataModel;
import com.vallalia.im.base.protocol.ProtocolCallback;

import java.util.List;

/**
 * Builds a PublishPlatform from the first robot item and stores it, then saves the conversation
 * handed over by updatePlatformConversations.
 */
final class ReloadDataAfterReconnect$3 extends ProtocolCallback.UnitCallback<RobotInfoResult> {
    final RecentConversation conversation;
    final IPublishPlatformDataModel model;

    ReloadDataAfterReconnect$3(RecentConversation conversation, IPublishPlatformDataModel model) {
        this.conversation = conversation;
        this.model = model;
    }

    @Override
    public void onCompleted(RobotInfoResult result) {
        if (result.ret && !ListUtil.isEmpty(result.data)) {
            List<RobotInfoResult.RobotItemResult> rbtrt = result.data;
            if (rbtrt.size() > 0) {
                RobotInfoResult.RobotItemResult value = rbtrt.get(0);
                PublishPlatform platform = new PublishPlatform();
                if (value.rbt_name != null) {
                    platform.setId(QtalkStringUtils.userId2Jid(value.rbt_name));
                }
                if (value.rbt_body != null) {
                    RobotInfoResult.RobotBody body = value.rbt_body;
                    if (body.robotDesc != null) {
                        platform.setDescription(body.robotDesc);
                    }
                    if (body.headerurl != null) {
                        platform.setGravatarUrl(body.headerurl);
                    }
                    if (body.robotCnName != null) {
                        platform.setName(body.robotCnName);
                    }
                    platform.setPublishPlatformInfo(JsonUtils.getGson().toJson(value.rbt_body, RobotInfoResult.RobotBody.class));
                } else {
                    // Without a body, the robot's name falls back to rbt_name.
                    platform.setName(value.rbt_name);
                }
                // Flag 3 includes bit 2, so later updatePlatformConversations calls give this
                // robot its own conversation.
                platform.setExtentionFlag(3);
                this.conversation.setFullname(platform.getName() + '\0' + platform.getGravatarUrl());
                // A robot that is not replayable gets platform type 4.
                if (value.rbt_body != null && !value.rbt_body.replayable) {
                    platform.setPublishPlatformType(4);
                }

                // rawhtml adds flag bit 8 and uses conversation type 3072 instead of 1024.
                if (value.rbt_body != null && value.rbt_body.rawhtml) {
                    platform.setExtentionFlag(platform.getExtentionFlag() | 8);
                    this.conversation.setConversationType(3072);
                } else {
                    this.conversation.setConversationType(1024);
                }
                this.model.insertOrUpdatePublishPlatform(platform);
                ReloadDataAfterReconnect.recentConvModel.insertRecentConvToLocal(this.conversation);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
