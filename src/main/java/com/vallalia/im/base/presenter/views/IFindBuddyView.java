/*
 * User search contract: supplies a keyword, receives SearchUserInfo results.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.jsonbean.SearchUserResult.SearchUserInfo;

import java.util.List;

public interface IFindBuddyView {
    String getKeyword();

    void setSearchResults(List<SearchUserInfo> data);
}
