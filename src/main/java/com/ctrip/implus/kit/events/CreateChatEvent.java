package com.ctrip.implus.kit.events;

import com.ctrip.implus.kit.presenter.BasePresenter;

/** A new chat was created from a conversation; presenter is the one that asked. */
public class CreateChatEvent {
    public final String partnerId;
    public final BasePresenter presenter;

    public CreateChatEvent(String partnerId, BasePresenter presenter) {
        this.partnerId = partnerId;
        this.presenter = presenter;
    }
}
