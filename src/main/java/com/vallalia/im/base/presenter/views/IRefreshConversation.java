/*
 * Callback contract with one no-argument method to refresh conversations.
 */
package com.vallalia.im.base.presenter.views;

public interface IRefreshConversation {
    public void refreshConversation();
}
