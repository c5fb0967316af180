package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.VideoMessage;

/** Play the video of a message: its local file and remote url, with a cover image. */
public class VideoPlayEvent {
    public final Message bindMessage;
    public final String coverUrl;
    public final String localPath;
    public final String videoUrl;

    public VideoPlayEvent(Message bindMessage, String coverUrl) {
        this.bindMessage = bindMessage;
        this.coverUrl = coverUrl;
        VideoMessage v = bindMessage != null && bindMessage.getContent() instanceof VideoMessage ? (VideoMessage) bindMessage.getContent() : null;
        this.localPath = v == null ? null : v.getPath();
        this.videoUrl = v == null ? null : v.getUrl();
    }
}
