/*
 * One database operation whose call() result DbAsyncTask hands to its callback.
 */
package com.preference.driver.database;

import java.util.List;

interface DbJob {
    List<?> call();

}
