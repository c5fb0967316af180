/*
 * Saves the whole list in one DbHelper.db.save call and returns null, so the callback receives
 * null.
 */
package com.preference.driver.database;

import java.util.List;

/**
 * 存储
 */
final class SaveListJob implements DbJob {

    final DbHelper helper;
    final List list;

    SaveListJob(DbHelper helper, List list) {
        this.helper = helper;
        this.list = list;
    }

    @Override
    public List<?> call() {
        DbHelper.db.save(list);
        return null;
    }

}
