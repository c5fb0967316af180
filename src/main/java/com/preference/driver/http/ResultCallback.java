/*
 * Callback with one method that receives an Integer result.
 */
package com.preference.driver.http;

/**
 * handle Data
 */
public interface ResultCallback {
    public void onResult(Integer result);
}
