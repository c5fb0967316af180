package ctrip.business.share;

import ctrip.business.share.channelmarker.CTShareChannelMarkerModel;

/** A business-defined share entry: icon, title, type, link and optional marker badge. */
public class CTShareCustomItem {
    public String customIcon;
    public String customTitle;
    public String customType;
    public String customLink;
    public CTShareChannelMarkerModel channelMarker;
}
