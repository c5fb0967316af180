/*
 * Fires after the minimum loading time. It ends loading if the page has stopped or no maximum is
 * set, and otherwise waits out the rest of the maximum.
 */
package com.lantalio.atom.browser.view;

class MinTimeoutRunnable implements Runnable {
  final HyWebViewStateListener listener;

  MinTimeoutRunnable(HyWebViewStateListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.isMinTimeout = true;
    listener.mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (listener.isLoadStop || listener.hyView.loadingMaxTime == 0) {
          listener.hyView.loadingEnd();
        } else {
          listener.maxTimeOut = new MaxTimeoutRunnable(listener);
          // The delay counts from the minimum: with a minimum of 1000 ms and a maximum of 3000 ms,
          // it waits another 2000 ms.
          listener.mHandler.postDelayed(listener.maxTimeOut,
              listener.hyView.loadingMaxTime - listener.hyView.loadingMinTime);
        }

      }
    });
  }
}
