package com.vallalia.im.base.presenter;

import com.vallalia.im.base.presenter.views.ITagView;

/**
 * Tags of the selected favourite: show them, add or delete the tag the tag view has chosen.
 */
public interface ITagPresenter {
    void setTagView(ITagView view);

    void addTag();

    void deleteTag();

    void showTag();
}
