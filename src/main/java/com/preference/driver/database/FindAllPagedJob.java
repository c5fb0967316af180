/*
 * Reads rows of the given class through DbHelper.db like FindAllJob, with the same "_id desc"
 * order, but also passes limit to findAll.
 */
package com.preference.driver.database;

import java.util.List;

final class FindAllPagedJob implements DbJob {

    final DbHelper helper;
    final Class type;
    final int limit;

    FindAllPagedJob(DbHelper helper, Class type, int limit) {
        this.helper = helper;
        this.type = type;
        this.limit = limit;
    }

    @Override
    public List<?> call() {
        return DbHelper.db.findAll(type, limit, "_id desc");
    }

}
