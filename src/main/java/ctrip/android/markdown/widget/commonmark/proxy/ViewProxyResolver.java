package ctrip.android.markdown.widget.commonmark.proxy;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;

/** Replaces pieces of rendered text that match its pattern (e.g. emoji tokens). */
public abstract class ViewProxyResolver {

    /** The text pieces to offer; null offers none. */
    public Pattern inlineTextPattern() {
        return null;
    }

    public InlineTextProxyResult proxyInlineText(MatchResult matchResult, InlineProxyRefresh inlineProxyRefresh) {
        return InlineTextProxyResult.Original.INSTANCE;
    }
}
