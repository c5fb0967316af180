/*
 * Callback interface taking edited text as a String, plus a no-argument quick-reply click.
 */
package com.ctrip.implus.kit.view.widget.chatedittext;

public interface InputBarListener {
    void onTextChange(String p0);
    void onQuickReplyClick();
}
