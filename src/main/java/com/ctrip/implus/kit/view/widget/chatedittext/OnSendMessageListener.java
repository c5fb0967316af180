/*
 * Send callbacks: audio gets a float and a String, text one String, and at a String plus a
 * collection of Strings.
 */
package com.ctrip.implus.kit.view.widget.chatedittext;

import java.util.Collection;

public interface OnSendMessageListener {
    void onSendAudio(float p0, String p1);
    void onSendText(String p0);
    void onSendAt(String p0, Collection<String> p1);
}
