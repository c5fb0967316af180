package ctrip.business.share;

import java.util.Map;

import ctrip.business.share.channelmarker.CTShareChannelMarkerModel;

/** Extra share data: marker badges keyed by share type name. */
public class CTShareMeta {
    public Map<String, CTShareChannelMarkerModel> channelMarkers;
}
