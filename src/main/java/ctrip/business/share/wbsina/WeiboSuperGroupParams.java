package ctrip.business.share.wbsina;

import java.io.Serializable;

/** Weibo "super group" (topic community) a share is posted to: group name, section and extra data. */
public class WeiboSuperGroupParams implements Serializable {
    public String superGroup;
    public String section;
    public String extData;
}
