package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.IFavourityMsgView;

/**
 * My favourites: lists them and adds or deletes the one the view has selected.
 */
public interface IFavourityMessagePresenter {
    void setFavourity(IFavourityMsgView view);

    void deleteFavourity();

    void addFavourity();

    void getAllFavourity();
}
