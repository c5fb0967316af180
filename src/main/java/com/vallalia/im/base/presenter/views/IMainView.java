/*
 * Main screen contract: receives a single unread conversation message count.
 */
package com.vallalia.im.base.presenter.views;

public interface IMainView {
   void setUnreadConversationMessage(int count);
}
