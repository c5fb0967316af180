/*
 * Runs one DbJob in doInBackground, then passes its result, cast to List, to the optional
 * DbCallback in onPostExecute.
 */
package com.preference.driver.database;

import com.vallalia.utils.AsyncTask;

import java.util.List;

final class DbAsyncTask extends AsyncTask {

    final DbHelper helper;
    DbCallback callback;

    DbJob job;

    public DbAsyncTask(DbHelper helper, DbCallback callback, DbJob job) {
        this.helper = helper;
        this.job = job;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return job.call();
    }


    @Override
    protected void onPostExecute(Object result) {
        // A null result casts without error and reaches the callback as null; the save and delete
        // jobs always return null.
        List list = (List) result;
        super.onPostExecute(list);
        if (callback != null) {
            callback.onResult(list);
        }
    }
}
