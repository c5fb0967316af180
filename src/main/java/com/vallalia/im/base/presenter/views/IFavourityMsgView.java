/*
 * Favourites contract: takes the saved message list, supplies the selected one.
 */
package com.vallalia.im.base.presenter.views;

import com.vallalia.im.base.module.FavouriteMessage;

import java.util.List;

//我的 - 收藏
public interface IFavourityMsgView {
    public void setFavourityMessages(List<FavouriteMessage> msgs);

    public FavouriteMessage getSelectedMsg();

}
