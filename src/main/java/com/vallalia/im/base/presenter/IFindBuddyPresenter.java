package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.IFindBuddyView;

/**
 * Finds users by the view's keyword.
 */
public interface IFindBuddyPresenter {
    void setIFindBuddyView(IFindBuddyView view);

    void doSearch();
}
