package ctrip.common.messagecenter;

import com.meituan.robust.ChangeQuickRedirect;

import ctrip.foundation.ProguardKeep;

public class CtripMessageCenterManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Non-static inner class with a private constructor, so instances come only from inside
     * CtripMessageCenterManager. Fields start as empty strings, not null.
     */
    @ProguardKeep
    public class StatItemModel {
        public String msgType = "";
        public String status = "";
        public String channelType = "";

        private StatItemModel() {
        }
    }
}
