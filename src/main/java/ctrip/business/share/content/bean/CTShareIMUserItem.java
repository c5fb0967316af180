package ctrip.business.share.content.bean;

/** An IM conversation offered as a share target. */
public class CTShareIMUserItem {
    public String iconUrl;
    public String title;
    public String imID;
}
