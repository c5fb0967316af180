package ctrip.business.share.channelmarker;

/** Badge text shown on a share channel (e.g. a red-packet hint). */
public class CTShareChannelMarkerModel {
    public String marker;
}
