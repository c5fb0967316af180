/*
 * Callback receiving a NetworkTask when it completes or is cancelled.
 */
package com.vallalia.net;

public interface TaskListener {

    void onTaskComplete(NetworkTask networkTask);

    void onTaskCancel(NetworkTask networkTask);

}
