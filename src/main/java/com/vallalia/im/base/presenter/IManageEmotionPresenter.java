package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.IManageEmotionView;

/**
 * The user's favourite emoticons: lists the local ones, adds and deletes them.
 */
public interface IManageEmotionPresenter {
    boolean deleteEmotions();

    boolean addEmotions();

    void setView(IManageEmotionView view);

    void loadLocalEmotions();
}
