package com.ctrip.implus.kit.view.widget.morepanel;

import com.ctrip.implus.lib.model.message.Message;

/** What the more-panel actions may ask of the chat page. */
public interface ModuleProxy {
    void sendMessage(Message message);
}
