package ctrip.business.share;

import java.util.HashMap;

/** Share state shared by the share panel and the third-party callbacks: channel types, results, the running share's log data and start time. */
public class CTShare {
    /** Log data of the share in progress (shareType, channel, ...), read by the result callbacks. */
    public static HashMap<String, String> dictionary = new HashMap<>();
    /** When the share in progress started (ms), for the duration metrics. */
    public static long shareStartTime;

    /** Share channels; value is the channel's bit in share flags, name its log/marker name. */
    public enum CTShareType {
        CTShareTypeNone(0, "None"),
        CTShareTypeWeixinFriend(1, "WeixinFriend"),
        CTShareTypeWeixinCircle(2, "WeixinCircle"),
        CTShareTypeSinaWeibo(4, "SinaWeibo"),
        CTShareTypeQQ(8, "QQ"),
        CTShareTypeQQZone(16, "QQZone"),
        CTShareTypeSMS(32, "SMS"),
        CTShareTypeEmail(64, "Email"),
        CTShareTypeCopy(128, "Copy"),
        CTShareTypeOSMore(256, "OSMore"),
        CTShareTypeIMDetail(512, "IMDetail"),
        CTShareTypeIMFriend(1024, "IMFriend"),
        CTShareTypeBuildPic(4096, "BuildPic"),
        CTShareTypeCustom(8192, "Custom"),
        CTShareTypeWeiboSuperGroup(32768, "WeiboSuperGroup"),
        CTShareTypeCancel(-1, "Cancel");

        private final int value;
        private final String name;

        CTShareType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() { return value; }

        public String getName() { return name; }
    }

    public enum CTShareResult { CTShareResultSuccess, CTShareResultFail, CTShareResultCancel }

    public interface CTShareResultListener {
        void onShareResultBlock(CTShareResult result, CTShareType type, String message);
    }
}
