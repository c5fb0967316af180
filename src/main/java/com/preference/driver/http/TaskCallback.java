/*
 * Listener contract called with the NetworkTask as it starts and as it finishes.
 */
package com.preference.driver.http;

public interface TaskCallback {

    /**
     * 开始
     */
    public void onTaskStarted(NetworkTask networkTask);

    /**
     * 完成
     */
    public void onTaskFinished(NetworkTask networkTask);

}
