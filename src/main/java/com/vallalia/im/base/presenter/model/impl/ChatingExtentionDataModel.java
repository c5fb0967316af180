/*
 * Stores per-conversation extension records through the current user's DAOHelper for
 * ChatingExtention, and lists the ids flagged with dnd. Each method first resolves the user's
 * DBManager. When that manager is absent, writes are skipped, the lookup returns null and the dnd
 * list is empty.
 */
package com.vallalia.im.base.presenter.model.impl;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.ChatingExtention;
import com.vallalia.im.base.presenter.model.IChatingExtentionDataModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatingExtentionDataModel implements IChatingExtentionDataModel {
    @Override
    public void insertOrUpdateChatingExt(ChatingExtention ext) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatingExtention.class).insertEntity(ext);
        }
    }

    @Override
    public ChatingExtention selectChatingExt(ChatingExtention ext) {
        // There are two null cases: no manager, or selectById returning false. On success the same
        // ext object that was passed in is returned.
        return null == DBManager.getInstance(CurrentPreference.getInstance().getUserId()) ? null : DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatingExtention.class).selectById(ext) ? ext : null;
    }

    @Override
    public void deleteChatingExt(ChatingExtention ext) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(ChatingExtention.class).deleteEntity(ext);
        }
    }

    @Override
    public List<String> getDndList() {
        DBManager manager = DBManager.getInstance(CurrentPreference.getInstance().getUserId());
        // Starts empty and stays empty when there is no manager or no row matches.
        List<String> list = new LinkedList<>();
        if (manager != null) {
            // Collects the id of every row whose dnd column is 1, in the order the query returns
            // them.
            List<Map<String, String>> dic = manager.executeQueryListSQL("SELECT id FROM ChatingExtention WHERE dnd = 1;",
                    new String[]{"id"}, false);
            if (dic.size() > 0) {
                for (int i = 0; i < dic.size(); i++) {
                    list.add(dic.get(i).get("id"));
                }
            }
        }
        return list;
    }
}
