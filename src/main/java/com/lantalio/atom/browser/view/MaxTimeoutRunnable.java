/*
 * Fires when the maximum loading time passes. If the page has already stopped, it ends loading.
 * Otherwise it shows the web view, hides the loading view and asks the page to close loading, with
 * a 500 ms fallback.
 */
package com.lantalio.atom.browser.view;

import android.view.View;

class MaxTimeoutRunnable implements Runnable {
  final HyWebViewStateListener listener;

  MaxTimeoutRunnable(HyWebViewStateListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.isMaxTimeout = true;
    listener.mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (listener.isLoadStop) {
          listener.hyView.loadingEnd();
        } else {
          listener.hyView.webView.showCustomView();
          if (listener.hyView.loadingView != null) {
            listener.hyView.loadingView.setVisibility(View.GONE);
          }
          listener.hyView.webView.requestTo("loadingview.close",
              listener.hyView.webView, new LoadingCloseEvent(listener.hyView),
              null);
        }
      }
    });
  }
}
