/*
 * Saves a single object through DbHelper.db.save and returns null, so a callback receives null
 * rather than the saved object.
 */
package com.preference.driver.database;

import java.util.List;

/**
 * 存储对象
 */
final class SaveObjectJob implements DbJob {

    final DbHelper helper;
    final Object object;

    SaveObjectJob(DbHelper helper, Object object) {
        this.helper = helper;
        this.object = object;
    }

    @Override
    public List<?> call() {
        DbHelper.db.save(object);
        return null;
    }

}
