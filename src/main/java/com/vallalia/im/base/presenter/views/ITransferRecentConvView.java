/*
 * Transfer contract: the view receives a list of recent conversations.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.RecentConversation;

import java.util.List;

public interface ITransferRecentConvView {
    public void setRecentConvList(List<RecentConversation> list);
}
