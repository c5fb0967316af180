package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.ISearchChatingView;

/**
 * Searches the messages of one conversation for the view's term.
 */
public interface ISearchChatingPresenter {
    void setSearchChatingView(ISearchChatingView view);

    void doSearchChating();
}
