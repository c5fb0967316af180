package com.vallalia.im.base.protocol;

import com.vallalia.im.base.jsonbean.RequestRobotInfo;
import com.vallalia.im.base.jsonbean.RobotInfoResult;

import java.util.List;

/**
 * Robot (public platform) APIs of the IM http server.
 */
public class RobotAPI {
    /** Info of the named robots, each with the version the client already has. */
    public static void getRobotInfo(List<RequestRobotInfo> robots, ProtocolCallback.UnitCallback<RobotInfoResult> callback) {
        Protocol.post("get_robot", robots, RobotInfoResult.class, callback);
    }
}
