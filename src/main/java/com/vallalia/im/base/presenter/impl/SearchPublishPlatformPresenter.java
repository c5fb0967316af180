/*
 * Runs a publish-platform search for an attached search view: the view supplies the term, the data
 * model returns matching platforms, and the list goes back to the same view.
 */
package com.vallalia.im.base.presenter.impl;

import com.vallalia.im.base.module.PublishPlatform;
import com.vallalia.im.base.presenter.model.IPublishPlatformDataModel;
import com.vallalia.im.base.presenter.model.impl.PublishPlatformDataModel;
import com.vallalia.im.base.presenter.views.ISearchPresenter;
import com.vallalia.im.base.presenter.views.ISearchView;

import java.util.List;

public class SearchPublishPlatformPresenter implements ISearchPresenter {
    private ISearchView searchView;
    private IPublishPlatformDataModel publishPlatformModel = new PublishPlatformDataModel();

    @Override
    public void doSearch() {
        // Does nothing until setSearchView has been called, and also does nothing for a null term,
        // so the view then gets no result at all.
        if(searchView != null){
          String term = searchView.getTerm();
            if (term != null) {
                // The -1 is passed to the model as-is.
                List<PublishPlatform> list = publishPlatformModel.searchPublishPlatform(term, -1);
                searchView.setSearchResult(list);
            }
        }
    }

    @Override
    public void setSearchView(ISearchView searchView) {
        this.searchView = searchView;
    }
}
