package com.ctrip.implus.kit.events;

import java.util.List;

/** An image of a Q&A card was tapped: a single url, or all image urls and the tapped index. */
public class QAMsgImageClickEvent {
    public final String url;
    public final List<String> urlList;
    public final int currentPos;

    public QAMsgImageClickEvent(String url) {
        this(url, null, 0);
    }

    public QAMsgImageClickEvent(List<String> urlList, int currentPos) {
        this(null, urlList, currentPos);
    }

    private QAMsgImageClickEvent(String url, List<String> urlList, int currentPos) {
        this.url = url;
        this.urlList = urlList;
        this.currentPos = currentPos;
    }
}
