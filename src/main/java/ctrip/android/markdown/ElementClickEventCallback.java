package ctrip.android.markdown;

import android.view.View;

import java.util.Map;

import ctrip.android.markdown.html.SpanTextClickableSpan;

/**
 * Taps on a rendered markdown text. A clickable span is first offered to
 * onTextClickableSpanClicked; unless that handles it, a link tap becomes onLinkClicked with
 * {source: "link", link: url} and a regex-rule tap with {source: "regex", ruleId, matchedText}.
 */
public abstract class ElementClickEventCallback {

    /** url and alt text of the tapped image. */
    public abstract void onImageClicked(String url, String alt);

    /** Returns whether the tap was handled. */
    public abstract boolean onLinkClicked(Map<String, Object> info);

    /** Returns whether the tap was handled; by default it is not. */
    public boolean onTextClickableSpanClicked(View view, String content, String messageStr, SpanTextClickableSpan.ClickableTextType type) {
        return false;
    }
}
