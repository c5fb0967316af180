/*
 * Loads every stored row of the given class through DbHelper.db, ordered by "_id desc" so the
 * highest id comes first.
 */
package com.preference.driver.database;

import java.util.List;

/**
 * 查找所有数据
 */
final class FindAllJob implements DbJob {

    final DbHelper helper;
    final Class type;

    FindAllJob(DbHelper helper, Class type) {
        this.helper = helper;
        this.type = type;
    }

    @Override
    public List<?> call() {
        return DbHelper.db.findAll(type, "_id desc");
    }

}
