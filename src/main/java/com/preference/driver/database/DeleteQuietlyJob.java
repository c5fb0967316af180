/*
 * Deletes each listed object through the static DbHelper.db, ignoring failures, and returns null,
 * doing the same steps as DeleteListJob.
 */
package com.preference.driver.database;

import java.util.List;

/**
 * 删除
 */
final class DeleteQuietlyJob implements DbJob {

    final DbHelper helper;
    final List list;

    DeleteQuietlyJob(DbHelper helper, List list) {
        this.helper = helper;
        this.list = list;
    }

    @Override
    public List<?> call() {
        for (Object object : list) {
            // An exception on one object does not stop the loop.
            try {
                DbHelper.db.delete(object);
            } catch (Exception e) {
            }
        }
        return null;
    }

}
