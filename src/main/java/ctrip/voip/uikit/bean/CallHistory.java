package ctrip.voip.uikit.bean;

/** One row of the call history list: a call record from the server, or a month divider. */
public class CallHistory implements Comparable<CallHistory> {
    public enum ItemType { ITEM_TYPE_CONTENT, ITEM_TYPE_MONTH_DIVIDER }

    public ItemType itemType = ItemType.ITEM_TYPE_CONTENT;
    public int id;
    public String callId;
    public String uid;
    public String sipId;
    /** Caller and callee numbers as the server sends them. */
    public String aniNo;
    public String dnisNo;
    public String channelNumber;
    public String callDirect;
    /** Start of the call, ms. */
    public long timeIn;
    public int timeAnswer;
    public String title;
    public String subTitle;
    public String iconUrl;
    public String srcName;
    public String srcIconUrl;
    public int bridgeStatus;
    public String extData;
    public int readStatus;
    public int delStatus;
    public String uui;

    /** Newest first: the list shows recent calls at the top and the month divider sorts by its timeIn. */
    @Override
    public int compareTo(CallHistory other) {
        return Long.compare(other.timeIn, timeIn);
    }
}
