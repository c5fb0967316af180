package com.ctrip.implus.kit.view.widget.morepanel;

import androidx.fragment.app.Fragment;

import com.ctrip.implus.lib.model.Conversation;

/** Context of the more-panel actions: the chat page, its conversation and the page's proxy. */
public class Container {
    public final Fragment fragment;
    public final Conversation conversation;
    public final ModuleProxy proxy;

    public Container(Fragment fragment, Conversation conversation, ModuleProxy proxy) {
        this.fragment = fragment;
        this.conversation = conversation;
        this.proxy = proxy;
    }
}
