/*
 * Stores and reads PublishPlatformNews rows for the current user. It fetches the user's DBManager
 * on every call and does nothing when that is null. Writes go through the DAOHelper. The paged
 * reads order on latestUpdateTime and leave out rows with msgType 6. Platform ids are placed into
 * SQL text only after escapeSql doubles their single quotes.
 */
package com.vallalia.im.base.presenter.model.impl;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.PublishPlatformNews;
import com.vallalia.im.base.presenter.model.IPublishPlatformNewsDataModel;

import java.util.ArrayList;
import java.util.List;

public class PublishPlatformNewsDataModel implements IPublishPlatformNewsDataModel {
    @Override
    public boolean insertOrUpdateNews(PublishPlatformNews news) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
           return  DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatformNews.class).insertEntity(news);
        }
        return false;
    }

    @Override
    public boolean insertOrUpdateListNews(List<PublishPlatformNews> news) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // True reports only that a manager existed, because the bulk insert's outcome is not
            // read.
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatformNews.class).insertMutilDatas(news, true);
            return true;
        }
        return false;
    }

    @Override
    public PublishPlatformNews getLatestMsg() {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Offset 0 and limit 1 with latestUpdateTime and the true flag take the single row
            // that comes first in that order across all platforms, leaving out msgType 6.
            List<PublishPlatformNews> newsList = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatformNews.class).paginationSelect(0, 1, "latestUpdateTime", true, " msgType <> 6");
            if (newsList.size() > 0) {
                return newsList.get(0);
            }
        }
        // With no manager or no matching row, an empty PublishPlatformNews is returned instead of
        // null.
        return new PublishPlatformNews();
    }

    @Override
    public PublishPlatformNews getLatestMsg(String platformId) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Runs the same query as the method above, narrowed to one platformXmppId.
            List<PublishPlatformNews> newsList = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatformNews.class).paginationSelect(0, 1, "latestUpdateTime", true, "platformXmppId = '" + escapeSql(platformId) + "'  AND msgType <> 6");
            if (newsList.size() > 0) {
                return newsList.get(0);
            }
        }
        return new PublishPlatformNews();
    }

    @Override
    public boolean selectById(PublishPlatformNews news) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
           // The helper receives the caller's object, and the boolean reports whether a matching
           // row was found.
           return DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatformNews.class).selectById(news);
        }
        return false;
    }

    @Override
    public List<PublishPlatformNews> getMsgWithLimit(String platformId, int limit, int offset) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Offset and limit come straight from the caller, giving pages of one platform's news
            // in latestUpdateTime order with msgType 6 left out. With no manager the method
            // returns an empty list.
            return DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatformNews.class).paginationSelect(offset, limit, "latestUpdateTime", true, "platformXmppId = '" + escapeSql(platformId) + "' AND msgType <> 6");
        }
        return new ArrayList<>();
    }

    /**
     * 删除与某个公众号的聊天记录
     */
    @Override
    public boolean delMsgByPlatformId(String platformId) {
        // Removes every news row of the platform with raw SQL. True means only that the statement
        // was issued, not that any row existed.
        boolean result = false;
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).execSqlWithoutResults("DELETE FROM PublishPlatformNews WHERE platformXmppId = '" + escapeSql(platformId) + "';", false);
            result = true;
        }
        return result;
    }

    // doubles single quotes so a value cannot break out of an SQL string literal
    private static String escapeSql(String value) {
        // Null stays null, and for example it's becomes it''s, which SQL reads back as it's.
        return value == null ? null : value.replace("'", "''");
    }
}
