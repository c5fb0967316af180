/*
 * Reads a search term and a source id from the attached view, asks the message record model for
 * matching messages, and hands the list back to the view; setSearchChatingView must be called
 * before doSearchChating.
 */
package com.vallalia.im.base.presenter.impl;

import android.text.TextUtils;

import com.vallalia.im.base.presenter.ISearchChatingPresenter;
import com.vallalia.im.base.presenter.model.IMessageRecordDataModel;
import com.vallalia.im.base.presenter.model.impl.MessageRecordDataModel;
import com.vallalia.im.base.presenter.views.ISearchChatingView;

import java.util.ArrayList;
import java.util.List;

public class SearchChatingPresenter implements ISearchChatingPresenter{

    ISearchChatingView view;
    IMessageRecordDataModel messageRecordDataModel = new MessageRecordDataModel();
    @Override
    public void setSearchChatingView(ISearchChatingView view) {
        this.view = view;
    }

    @Override
    public void doSearchChating() {
        String term = view.getSearchTerm();
        String uid = view.getSearchFrom();

        List list = new ArrayList<>();
        // A null or empty term skips the model query, so the view still receives an empty list.
        if(!TextUtils.isEmpty(term)){
            // The query returns at most 50 matching messages.
            list = messageRecordDataModel.searchMsg(uid, term, 50);
        }

        view.setSearchResult(list);
    }
}
