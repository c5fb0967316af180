package com.vallalia.im.base.jsonbean;

/**
 * One robot asked for in the robot info API, with the version the client has (0 for none).
 */
public class RequestRobotInfo {
    public String robot_name;
    public int version;

    public RequestRobotInfo(String robotName, int version) {
        this.robot_name = robotName;
        this.version = version;
    }
}
