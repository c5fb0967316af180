/*
 * Holds the fields of one push message; only the title and the extras map can be read back. The
 * url is the only field not declared final.
 */
package push;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class PushMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String source;
    private final String title;
    private String url;
    private final String content;
    private final String channel;
    private final String sign;
    /**
     * Stored by reference, not copied, so later changes the creator makes to the map show through
     * getExtras.
     */
    private final Map<String, String> extras;

    public PushMessage(String source, String title, String url, String content, String channel, String sign, Map<String, String> extras) {
        this.source = source;
        this.title = title;
        this.url = url;
        this.content = content;
        this.channel = channel;
        this.sign = sign;
        this.extras = extras;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
