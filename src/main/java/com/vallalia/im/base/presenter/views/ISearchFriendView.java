/*
 * Combined search contract: supplies a term and an int maximum count, then receives three result
 * lists separately, for department items, chat rooms and publish platforms.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.ChatRoom;
import com.vallalia.im.base.module.DepartmentItem;
import com.vallalia.im.base.module.PublishPlatform;

import java.util.List;

public interface ISearchFriendView {
    public int getMaxCount();

    public String getTerm();

    public void setSearchResult(List<DepartmentItem> result);

    public void setChatRoomResult(List<ChatRoom> list);


    public void setPublishPlatformResult(List<PublishPlatform> list);

}
