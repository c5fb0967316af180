package com.vallalia.im.base.jsonbean;

import java.util.List;

/**
 * Reply of the robot info API.
 */
public class RobotInfoResult {
    public boolean ret;
    public List<RobotItemResult> data;

    public static class RobotItemResult {
        public String rbt_name;
        public RobotBody rbt_body;
    }

    /** What a robot shows: description, avatar, Chinese name; whether replies are allowed; raw html. */
    public static class RobotBody {
        public String robotDesc;
        public String headerurl;
        public String robotCnName;
        public boolean replayable;
        public boolean rawhtml;
    }
}
