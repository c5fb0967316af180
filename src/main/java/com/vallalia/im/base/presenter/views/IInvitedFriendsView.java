/*
 * Invite contract for a room: the tree arrives as integer-keyed node lists and the flat contact
 * list separately; selected nodes, room id and full name come back.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.DepartmentItem;
import com.vallalia.im.base.view.multilLevelTreeView.Node;

import java.util.List;
import java.util.Map;

public interface IInvitedFriendsView {
    public void initTreeView(Map<Integer, List<Node>> nodes);

    public void setAllContacts(List<DepartmentItem> items);

    public String getRoomId();

    public List<Node> getSelectedFriends();

    public String getFullName();

}
