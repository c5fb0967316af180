package com.vallalia.im.base.presenter.model.impl;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DAOHelper;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.UserVCard;
import com.vallalia.im.base.presenter.model.IProfileDataModel;

import java.util.Map;

public class ProfileDataModel implements IProfileDataModel {
    @Override
    public boolean getVCardById(UserVCard card) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(UserVCard.class);
            if (msgDAO != null) {
                return msgDAO.selectById(card);
            }
        }
        return false;
    }

    @Override
    public void insertOrReplaceVCard(UserVCard vCard) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DAOHelper msgDAO = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(UserVCard.class);
            if (msgDAO != null) {
                msgDAO.insertEntity(vCard);
            }
        }

    }

    @Override
    public void resetVersion() {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults("UPDATE " + "UserVCard" + " SET " + "gravantarVersion" + " = 0", false);
        }
    }

    @Override
    public String getJidByNick(String nickName, String roomId) {
        if (DBManager.getInstance(CurrentPreference.getInstance().getUserId()) != null) {
            // escape single quotes so the nickname stays inside the SQL literal
            String escapedNickName = nickName == null ? null : nickName.replace("'", "''");
            String sql = "SELECT " + "jid"
                    + " FROM " + "ChatRoomMember"
                    + " WHERE " + "nickName" + "='" + escapedNickName + "'"
                    + " AND " + "roomId" + "='" + (roomId == null ? null : roomId.replace("'", "''"))
                    + "' LIMIT 1;";

            Map<String, String> ret = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).executeQuerySQL(sql, new String[]{"jid"}, false);
            if (null != ret && ret.containsKey("jid")) {
                return ret.get("jid");
            }
        }
        return nickName;
    }
}
