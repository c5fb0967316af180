/*
 * Robot info contract: supplies robot and user ids; receives follow state, follow and unfollow
 * results, and a string map.
 */
package com.vallalia.im.base.presenter.views;

import java.util.Map;

public interface IRobotInfoView {
    String getRobotId();

    String getUserId_2();

    void setFollowStatus(boolean followed);

    void setFollowRobotResult(boolean success);

    void setUnfollowRobotResult(boolean success);

    public void setInfo(Map<String, String> map);

}
