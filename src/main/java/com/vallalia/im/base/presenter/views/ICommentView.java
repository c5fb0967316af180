/*
 * Comment contract: the view receives a URL with its title.
 */
package com.vallalia.im.base.presenter.views;

public interface ICommentView {
    public void setCommentUrl(final String url, final String title);
}
