package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.QuestionItemModel;

/** A question of a robot Q&A list was tapped. */
public class QAMsgListItemClickEvent {
    public final QuestionItemModel model;

    public QAMsgListItemClickEvent(QuestionItemModel model) {
        this.model = model;
    }
}
