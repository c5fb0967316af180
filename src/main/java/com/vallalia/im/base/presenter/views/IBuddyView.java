/*
 * Friend adding contract: supplies auth type, target, reason and answer; takes a notify result and
 * question.
 */
package com.vallalia.im.base.presenter.views;

public interface IBuddyView {
    public int getAuthType();

    public String getTargetId();

    public String getRequestReason();

    public String updateView(final int type);

    public void setNofity(final boolean result, final String msg);

    public void setQuestion(String type);

    public String getAnswerForQuestion();
}
