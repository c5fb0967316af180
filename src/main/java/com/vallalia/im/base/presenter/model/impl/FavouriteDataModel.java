/*
 * Adds, removes, lists and looks up favourite messages through the current user's DAOHelper for
 * FavouriteMessage. Without a DBManager, the two writes are skipped, selectFavouriteMsg returns
 * false, and getAllFavouriteMsg returns null rather than an empty list.
 */
package com.vallalia.im.base.presenter.model.impl;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.FavouriteMessage;

import java.util.List;

public class FavouriteDataModel {

    public void insertOrReplaceFavouriteMsg(FavouriteMessage msg) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(FavouriteMessage.class).insertEntity(msg);
        }
    }

    public void deleteFavouriteMsg(FavouriteMessage msg) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(FavouriteMessage.class).deleteEntity(msg);
        }
    }

    public List<FavouriteMessage> getAllFavouriteMsg() {
        // Callers must handle null here, because the no-manager fallback is null, not an empty
        // list.
        return null != DBManager.getInstance(CurrentPreference.getInstance().getUserId()) ? DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(FavouriteMessage.class).getAll() : null;
    }

    public boolean selectFavouriteMsg(FavouriteMessage msg) {
        // The && stops before the helper call when there is no manager, giving false.
        return null != DBManager.getInstance(CurrentPreference.getInstance().getUserId()) && DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(FavouriteMessage.class).selectById(msg);
    }
}
