/*
 * Generic search view: supplies the term and receives results typed T.
 */
package com.vallalia.im.base.presenter.views;

import java.util.List;

public interface ISearchView<T> {
    //获取搜索
    public String getTerm();

    //设置搜索结果
    public void setSearchResult(List<T> list);

}
