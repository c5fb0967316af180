/*
 * Deletes each listed object through the static DbHelper.db and returns null, so a callback gets
 * no rows.
 */
package com.preference.driver.database;

import java.util.List;

/**
 * 删除
 */
final class DeleteListJob implements DbJob {

    final DbHelper helper;
    final List list;

    DeleteListJob(DbHelper helper, List list) {
        this.helper = helper;
        this.list = list;
    }

    @Override
    public List<?> call() {
        for (Object object : list) {
            // A failed delete is skipped, so later objects are still tried.
            try {
                DbHelper.db.delete(object);
            } catch (Exception e) {
            }
        }
        return null;
    }

}
