/*
 * Searches for a user by keyword, first in the local friends store and then through cross-domain
 * server search, and marks each result with whether that user is already a buddy. A local hit
 * yields a single result built from the stored user id; otherwise the server's results are flagged
 * in place and passed on. An empty remote result and a failed request both pass null to the view.
 * setIFindBuddyView must be called before doSearch.
 */
package com.vallalia.im.base.presenter.impl;

import android.text.TextUtils;

import com.vallalia.im.base.jsonbean.SearchUserResult;
import com.vallalia.im.base.module.DepartmentItem;
import com.vallalia.im.base.presenter.IFindBuddyPresenter;
import com.vallalia.im.base.presenter.model.IBuddyDataModel;
import com.vallalia.im.base.presenter.model.IFriendsDataModel;
import com.vallalia.im.base.presenter.model.impl.BuddyDataModel;
import com.vallalia.im.base.presenter.model.impl.FriendsDataModel;
import com.vallalia.im.base.presenter.views.IFindBuddyView;
import com.vallalia.im.base.protocol.Protocol;
import com.vallalia.im.base.protocol.ProtocolCallback;
import com.vallalia.im.base.util.ListUtil;
import com.vallalia.im.base.util.QtalkStringUtils;

import java.util.ArrayList;
import java.util.List;

public class FindBuddyPresenter implements IFindBuddyPresenter {
    IFindBuddyView buddyView;
    IBuddyDataModel buddyModel;
    IFriendsDataModel friendsModel;
    /**
     * Builds its own buddy and friends models; the view is attached later.
     */
    public FindBuddyPresenter()
    {
        buddyModel = new BuddyDataModel();
        friendsModel = new FriendsDataModel();
    }
    @Override
    public void setIFindBuddyView(IFindBuddyView view) {

        buddyView = view;
    }

    @Override
    public void doSearch() {

        String keyword = buddyView.getKeyword();

        // The keyword is turned into a JID for the local lookup.
        DepartmentItem item = friendsModel.searchFriendByUID(QtalkStringUtils.userId2Jid(keyword));
        // A local hit counts only with a non-empty user id; otherwise the search goes to the
        // server.
        if(item != null && !TextUtils.isEmpty(item.userId))
        {
            List<SearchUserResult.SearchUserInfo> searchResults = new ArrayList<>();
            SearchUserResult.SearchUserInfo userInfo = new SearchUserResult.SearchUserInfo();
            // The stored user id is split into local part and domain to fill the same result shape
            // the server returns.
            userInfo.username = QtalkStringUtils.parseLocalpart(item.userId);
            userInfo.domain = QtalkStringUtils.parseDomain(item.userId);
            userInfo.isFriends = buddyModel.isExistBuddy(item.userId);
            searchResults.add(userInfo);
            buddyView.setSearchResults(searchResults);
        }
        else
        {
            // The raw keyword, not the JID, is sent to the server.
            Protocol.crossDomainSearchUser(keyword, new ProtocolCallback.UnitCallback<SearchUserResult>() {
                @Override
                public void onCompleted(SearchUserResult searchUserResult) {
                    if(searchUserResult != null && !ListUtil.isEmpty(searchUserResult.data))
                    {
                        for(SearchUserResult.SearchUserInfo userInfo : searchUserResult.data)
                        {
                            // Rebuilds username@domain to check buddy status; bob and d gives
                            // bob@d.
                            userInfo.isFriends = buddyModel.isExistBuddy(userInfo.username + "@" + userInfo.domain);
                        }
                        // The same list the server returned is passed on after its entries were
                        // flagged.
                        buddyView.setSearchResults(searchUserResult.data);

                    }
                    else
                    {
                        // Missing or empty data is reported the same way as a failure.
                        buddyView.setSearchResults(null);
                    }
                }

                @Override
                public void onFailure() {
                    buddyView.setSearchResults(null);
                }
            });
        }
    }
}
