package ctrip.business.plugin.model;

import java.io.Serializable;

/** What the full-screen video page plays (passed as the intent extra "params"). */
public class CTVideoPlayerPagerParams implements Serializable {
    public String videoUrl;
    public String coverImageUrl;
    public Boolean isNotLooping;
}
