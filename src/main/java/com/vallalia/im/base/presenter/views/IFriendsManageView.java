/*
 * Friend tree contract: nodes arrive grouped by integer key, with reset and root name.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.view.multilLevelTreeView.Node;

import java.util.List;
import java.util.Map;

public interface IFriendsManageView {

    void resetListView();

    void setFrineds(Map<Integer, List<Node>> ids);

    String getRootName();
}
