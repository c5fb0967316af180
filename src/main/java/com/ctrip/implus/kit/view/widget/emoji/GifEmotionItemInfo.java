package com.ctrip.implus.kit.view.widget.emoji;

import java.io.File;

/** A GIF emotion of a downloadable set (e.g. "youyou"): name, description and set type. */
public class GifEmotionItemInfo {
    private final String name, des, type;

    public GifEmotionItemInfo(String name, String des, String type) {
        this.name = name;
        this.des = des;
        this.type = type;
    }

    public String getName() { return name; }
    public String getDes() { return des; }
    public String getType() { return type; }

    /** Where the unzipped GIF of the set lives. */
    public String getGifPath() {
        return EmoUtils.getEmotionPath(name, type);
    }

    /** The GIF as a loadable uri (the unzipped file). */
    public String getGifUrl() {
        return "file://" + new File(getGifPath()).getAbsolutePath();
    }
}
