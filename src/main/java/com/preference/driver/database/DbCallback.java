/*
 * Receives the list a DbAsyncTask job produced, which can be null.
 */
package com.preference.driver.database;

import java.util.List;

public abstract class DbCallback<T> {

    protected abstract void onResult(List<T> buyOrderList);

}
