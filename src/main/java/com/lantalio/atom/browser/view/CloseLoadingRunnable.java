/*
 * Runs when the 500 ms loading-close wait expires: marks the event as timed out, then ends the
 * loading view.
 */
package com.lantalio.atom.browser.view;

import com.lantalio.hy.util.LogTool;

class CloseLoadingRunnable implements Runnable {
  final LoadingCloseEvent event;

  CloseLoadingRunnable(LoadingCloseEvent event) {
    this.event = event;
  }

  @Override
  public void run() {
    event.isTimeOut = true;
    event.hyView.loadingEnd();
    LogTool.i("TEST", "!!!!!!!接收到loading超时");
  }
}
