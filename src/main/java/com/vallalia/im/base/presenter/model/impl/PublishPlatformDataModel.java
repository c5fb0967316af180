/*
 * Reads and writes PublishPlatform rows in the current user's database. On every call it looks up
 * DBManager by the user id from CurrentPreference. When that lookup gives null, each method skips
 * storage and returns null, false or an empty list. Single-row and bulk writes go through the
 * DAOHelper for PublishPlatform. Keyword search builds its own SQL and turns each result row back
 * into an object by column name.
 */
package com.vallalia.im.base.presenter.model.impl;

import com.vallalia.im.base.common.CurrentPreference;
import com.vallalia.im.base.database.DAOHelper;
import com.vallalia.im.base.database.DBManager;
import com.vallalia.im.base.module.PublishPlatform;
import com.vallalia.im.base.presenter.model.IPublishPlatformDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishPlatformDataModel implements IPublishPlatformDataModel {
    @Override
    public PublishPlatform selectById(String id) {
        // When no manager exists for the user, control falls through to return null, the same
        // result as when no row matches the id.
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            PublishPlatform platform = new PublishPlatform();
            DAOHelper helper = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatform.class);
            platform.setId(id);
            // Only the id is set before the lookup. On success this same instance is returned, so
            // any other fields it carries were supplied by the helper.
            if (helper.selectById(platform)) {
                return platform;
            }
        }
        return null;
    }

    @Override
    public boolean deleteById(String id) {
        boolean result = false;
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            DAOHelper helper = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatform.class);
            PublishPlatform platform = new PublishPlatform();
            platform.setId(id);
            // Deletion is keyed by the id alone. The result stays false when no manager exists.
            result = helper.deleteEntity(platform);
        }
        return result;
    }

    @Override
    public boolean insertOrUpdatePublishPlatform(PublishPlatform platform) {
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // The helper's insertEntity result is passed straight back to the caller as the
            // outcome.
            return DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatform.class).insertEntity(platform);
        }
        return false;
    }

    @Override
    public boolean insertOrUpdatePublishPlatforms(List<PublishPlatform> platforms) {
        boolean result = false;
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // The bulk insert's own outcome is not read, so true here means only that a manager
            // existed and the call returned.
            DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatform.class).insertMutilDatas(platforms, true);
            result = true;
        }
        return result;
    }

    @Override
    public List<PublishPlatform> searchPublishPlatform(String key, int limit) {
        List<PublishPlatform> platforms = null;
        // A null key returns null rather than an empty list, while an empty key goes to the else
        // branch.
        if (key != null) {
            if (!key.isEmpty() && !key.equals("")) {
                // Names the columns whose values appear in each result map; these match the keys
                // read back in the loop below.
                String[] selectionArgs = new String[]{"id", "name", "description", "gravatarUrl"};
                DBManager dbManager = DBManager.getInstance(CurrentPreference.getInstance().getUserId());
                if (dbManager != null) {
                    // quotes are doubled so the key cannot break out of the SQL literal
                    String escapedKey = key.replace("'", "''");
                    StringBuilder sb = new StringBuilder();
                    // Matches the key as a substring of id, name or description but never
                    // gravatarUrl, and leaves out platforms whose publishPlatformType is 4. For
                    // key O'Neil the escaped text O''Neil gives id LIKE '%O''Neil%' in each of the
                    // three clauses.
                    sb.append("SELECT ").append("id,name,description,gravatarUrl").append(" FROM ").append("PublishPlatform").append(" WHERE publishPlatformType").append(" <> ").append(4).append(" AND (").append("id").append(" LIKE '%")
                            .append(escapedKey).append("%' OR ").append("name").append(" LIKE '%")
                            .append(escapedKey).append("%' OR ").append("description").append(" LIKE '%")
                            .append(escapedKey).append("%')");
                    // A limit of zero or less adds no clause, so every match is returned.
                    if (limit > 0)
                        sb.append(" limit ").append(limit);

                    sb.append(";");
                    List<Map<String, String>> result = dbManager.executeQueryListSQL(sb.toString(), selectionArgs, false);
                    // The list is created only after a manager is found, so with no manager the
                    // search returns null.
                    platforms = new ArrayList<>();
                    for (Map<String, String> map : result) {
                        PublishPlatform platform = new PublishPlatform();
                        platform.setId(map.get("id"));
                        platform.setName(map.get("name"));
                        platform.setGravatarUrl(map.get("gravatarUrl"));
                        platform.setDescription(map.get("description"));
                        platforms.add(platform);
                    }
                }
            } else {
                // An empty key lists up to ten platforms instead of searching.
                platforms = selectAllPublishPlatforms(10);
            }
        }
        return platforms;
    }

    @Override
    public List<PublishPlatform> selectAllPublishPlatforms(int count) {
        List<PublishPlatform> platforms = new ArrayList<>();
        if (null != DBManager.getInstance(CurrentPreference.getInstance().getUserId())) {
            // Passes offset 0 and count as the limit, no order column, and the same filter as the
            // search that leaves out publishPlatformType 4.
            platforms = DBManager.getInstance(CurrentPreference.getInstance().getUserId()).getDAOHelper(PublishPlatform.class).paginationSelect(0, count, null, false, " publishPlatformType <> 4 ");
        }
        return platforms;
    }
}
