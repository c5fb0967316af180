package ctrip.android.markdown.widget.commonmark.proxy;

/** Lets a ViewProxyResolver ask for the text to be drawn again (e.g. once an emoji image is in). */
public interface InlineProxyRefresh {
    void refresh();
}
