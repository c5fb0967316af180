/*
 * Runs contact, group, public-platform and friend searches for an attached view. Each search reads
 * the term, and for most searches the max count, from the view, queries one or two data models,
 * and passes the list back through a view setter. The view must be set before any search runs.
 * Every search gives the view an empty list when the term is null or empty.
 */
package com.vallalia.im.base.presenter.impl;

import android.text.TextUtils;

import com.vallalia.im.base.module.DepartmentItem;
import com.vallalia.im.base.module.UserVCard;
import com.vallalia.im.base.presenter.ISearchFriendPresenter;
import com.vallalia.im.base.presenter.model.IBuddyDataModel;
import com.vallalia.im.base.presenter.model.IChatRoomDataModel;
import com.vallalia.im.base.presenter.model.IFriendsDataModel;
import com.vallalia.im.base.presenter.model.IPublishPlatformDataModel;
import com.vallalia.im.base.presenter.model.impl.BuddyDataModel;
import com.vallalia.im.base.presenter.model.impl.ChatRoomDataModel;
import com.vallalia.im.base.presenter.model.impl.FriendsDataModel;
import com.vallalia.im.base.presenter.model.impl.PublishPlatformDataModel;
import com.vallalia.im.base.presenter.views.ISearchFriendView;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendPresenter implements ISearchFriendPresenter {

    ISearchFriendView view;
    IFriendsDataModel friendsDataModel = new FriendsDataModel();
    IChatRoomDataModel chatRoomDataModel = new ChatRoomDataModel();
    IPublishPlatformDataModel publishPlatformDataModel = new PublishPlatformDataModel();
    IBuddyDataModel buddyDataModel = new BuddyDataModel();
    @Override
    public void setSearchFriendView(ISearchFriendView view) {
        this.view = view;

    }

    @Override
    public void doSearchContacts() {

        int count = view.getMaxCount();
        List<DepartmentItem> list = new ArrayList<>();
        String term = view.getTerm();
        if(!TextUtils.isEmpty(term)){
            list = friendsDataModel.getDeptItemsByTerm(term, count);
            // If the department lookup finds nothing, the code falls back to the buddy fuzzy
            // search. That search takes no count, so the fallback list is not limited by
            // getMaxCount.
            if(list.size()==0){
               List<UserVCard> tempList =buddyDataModel.fuzzySearch(term);
                for(UserVCard c:tempList){
                    // Buddy hits are wrapped as DepartmentItem with an empty department name, so
                    // they reach the view through the same setSearchResult call as department
                    // matches.
                    DepartmentItem item = new DepartmentItem();
                    item.userId = c.id;
                    item.fullName = c.nickname;
                    item.deptName  = "";
                    list.add(item);
                }
            }
        }

        view.setSearchResult(list);
    }



    @Override
    public void doSearchGroups() {

        int count = view.getMaxCount();
        List list = new ArrayList<>();
        String term = view.getTerm();
        if(!TextUtils.isEmpty(term)){
            // Group matches are limited to count and go to setChatRoomResult, not to the contact
            // result setter.
            list = chatRoomDataModel.fuzzySearch(term, count);
        }

        view.setChatRoomResult(list);

    }

    @Override
    public void doSearchPublishPlatform() {
        int count = view.getMaxCount();
        List list = new ArrayList<>();
        String term = view.getTerm();
        if(!TextUtils.isEmpty(term)){
            list = publishPlatformDataModel.searchPublishPlatform(term, count);
        }

        view.setPublishPlatformResult(list);
    }

    @Override
    public void doSearchFriend() {

        String term = view.getTerm();
        List<DepartmentItem> list = new ArrayList<>();
        if(!TextUtils.isEmpty(term)){
            // Unlike doSearchContacts, this skips the department lookup and ignores getMaxCount,
            // so every buddy match is returned.
            List<UserVCard> tempList =buddyDataModel.fuzzySearch(term);
            for(UserVCard c:tempList){
                DepartmentItem item = new DepartmentItem();
                item.userId = c.id;
                item.fullName = c.nickname;
                item.deptName  = "";
                list.add(item);
            }
        }
        view.setSearchResult(list);

    }




}
