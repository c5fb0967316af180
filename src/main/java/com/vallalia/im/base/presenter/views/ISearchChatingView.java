/*
 * Chat search contract: supplies a term and source, receives matching messages.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.IMMessage;

import java.util.List;

public interface ISearchChatingView {
    public String getSearchTerm();
    public String getSearchFrom();
    public void setSearchResult(List<IMMessage> list);
}
