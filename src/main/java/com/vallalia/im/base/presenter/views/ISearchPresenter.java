/*
 * Search contract taking a raw ISearchView and a no-argument search trigger.
 */
package com.vallalia.im.base.presenter.views;

public interface ISearchPresenter {
    //搜索
    public void doSearch();
    //设置搜索视图
    public void setSearchView(ISearchView view);
}
