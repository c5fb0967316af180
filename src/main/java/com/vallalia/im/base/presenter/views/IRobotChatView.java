/*
 * Robot chat contract: takes a RobotBody with int flag, supplies robot id.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.jsonbean.RobotInfoResult.RobotBody;

public interface IRobotChatView {
    void setRobotInfo(RobotBody mRobotBody, int flag);

    String getRobotId();
}
