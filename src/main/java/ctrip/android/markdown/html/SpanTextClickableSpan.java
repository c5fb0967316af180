/*
 * Colours and underlines its text. On a tap it first offers the tap to the callback's
 * onTextClickableSpanClicked; if that returns false, it builds an info map from the type and
 * passes it to onLinkClicked, whose return value is ignored.
 */
package ctrip.android.markdown.html;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ctrip.android.markdown.ElementClickEventCallback;

/** A tappable part of rendered markdown: a link (content = its text, message = url) or a regex-rule match (message = rule id). */
public class SpanTextClickableSpan extends ClickableSpan {
    /**
     * Chooses the keys of the info map built in onClick.
     */
    public enum ClickableTextType {
        LINK, REGEX
    }

    private final String content;
    private final String messageStr;
    private final ClickableTextType type;
    private final int color;
    private final boolean underline;
    private final ElementClickEventCallback callback;

    public SpanTextClickableSpan(String content, String messageStr, ClickableTextType type, int color, boolean underline, ElementClickEventCallback callback) {
        this.content = content;
        this.messageStr = messageStr;
        this.type = type;
        this.color = color;
        this.underline = underline;
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        // With no callback, a tap does nothing.
        if (callback == null || callback.onTextClickableSpanClicked(widget, content, messageStr, type)) return;
        Map<String, Object> info = new HashMap<>();
        if (type == ClickableTextType.LINK) {
            info.put("source", "link");
            info.put("link", messageStr);
        } else {
            info.put("source", "regex");
            info.put("ruleId", messageStr);
            info.put("matchedText", content);
        }
        callback.onLinkClicked(info);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A colour of 0 keeps the paint's own colour; underline is always set, so false removes
        // the underline ClickableSpan draws by default.
        if (color != 0) ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
