/*
 * Manages locally stored favourite messages and their tags for a favourites view and a tag view.
 * Favourite operations act on the selected message of the favourites view through a single
 * FavouriteDataModel. Tags are kept on each message as a JSON array string: a tag operation
 * decodes it with Gson, edits the list, re-encodes it, saves the message and shows the list in the
 * tag view. Tag methods run only when both views are set and otherwise do nothing.
 */
package com.vallalia.im.base.presenter.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vallalia.im.base.module.FavouriteMessage;
import com.vallalia.im.base.presenter.IFavourityMessagePresenter;
import com.vallalia.im.base.presenter.ITagPresenter;
import com.vallalia.im.base.presenter.model.impl.FavouriteDataModel;
import com.vallalia.im.base.presenter.views.IFavourityMsgView;
import com.vallalia.im.base.presenter.views.ITagView;
import com.vallalia.im.base.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class FavourityMessagePresenter implements IFavourityMessagePresenter, ITagPresenter {

    IFavourityMsgView favourityView;
    ITagView          tagView;
    /**
     * One model instance serves both favourite and tag operations.
     */
    final FavouriteDataModel favouriteModel = new FavouriteDataModel();
    @Override
    public void setFavourity(IFavourityMsgView view) {
        favourityView = view;
    }

    @Override
    public void deleteFavourity() {
        // A null selection is ignored.
        FavouriteMessage favouriteMessage = favourityView.getSelectedMsg();
        if(favouriteMessage != null)
            favouriteModel.deleteFavouriteMsg(favouriteMessage);
    }

    @Override
    public void addFavourity() {
        // getSelectedMsg is called twice, and the object saved is the second result.
        if(favourityView.getSelectedMsg() != null)
            favouriteModel.insertOrReplaceFavouriteMsg(favourityView.getSelectedMsg());
    }

    @Override
    public void getAllFavourity() {

        List<FavouriteMessage> favouriteMessages = favouriteModel.getAllFavouriteMsg();
        favourityView.setFavourityMessages(favouriteMessages);
    }

    @Override
    public void setTagView(ITagView view) {
        tagView = view;
    }

    @Override
    public void addTag() {
        // Both views are required, and no request for either is made without them.
        if(favourityView != null && tagView != null)
        {
            FavouriteMessage favouriteMessage = favourityView.getSelectedMsg();
            String tagStr = favouriteMessage.getTag();
            String tag = tagView.getSeleteTag();
            // An empty selected tag changes and saves nothing.
            if(!TextUtils.isEmpty(tag)) {
                List<String> tags = null;
                // An empty tag field starts a new list; otherwise the JSON is decoded, so ["a"]
                // gives a one-item list.
                if (TextUtils.isEmpty(tagStr)) {
                    tags = new ArrayList<>();
                } else {

                    tags = JsonUtils.getGson().fromJson(tagStr, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }
                // Duplicates are not added, yet the message is still re-saved; adding a to ["a"]
                // leaves ["a"].
                if(tags.indexOf(tag) == -1)
                {
                    tags.add(tag);
                }
                favouriteMessage.setTag(JsonUtils.getGson().toJson(tags));
                favouriteModel.insertOrReplaceFavouriteMsg(favouriteMessage);
                tagView.setTags(tags);
            }
        }
    }

    @Override
    public void deleteTag() {
        if(favourityView != null && tagView != null)
        {
            FavouriteMessage favouriteMessage = favourityView.getSelectedMsg();
            String tagStr = favouriteMessage.getTag();
            String tag = tagView.getSeleteTag();
            List<String> tags = null;
            // Needs both a selected tag and existing tags; otherwise nothing is saved or shown.
            if(!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tagStr)) {
                tags = JsonUtils.getGson().fromJson(tagStr, new TypeToken<ArrayList<String>>() {}.getType());
                // Removes the first equal entry; a tag that is not present leaves the list
                // unchanged.
                tags.remove(tag);
                // An emptied list is stored as an empty string rather than [], which the empty
                // checks in addTag and showTag read as no tags.
                if(tags.size() == 0)
                    favouriteMessage.setTag("");
                else
                    favouriteMessage.setTag(JsonUtils.getGson().toJson(tags));
                favouriteModel.insertOrReplaceFavouriteMsg(favouriteMessage);
                tagView.setTags(tags);
            }
        }
    }

    @Override
    public void showTag() {
        if(favourityView != null && tagView != null) {
            FavouriteMessage favouriteMessage = favourityView.getSelectedMsg();
            String tagStr = favouriteMessage.getTag();
            List<String> tags = null;
            if (TextUtils.isEmpty(tagStr)) {
                tags = new ArrayList<>();
            } else {
                tags = JsonUtils.getGson().fromJson(tagStr, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
            // Normalises the field in memory, turning an empty string into [], but does not save
            // it.
            favouriteMessage.setTag(JsonUtils.getGson().toJson(tags));
            tagView.setTags(tags);
        }
    }
}
