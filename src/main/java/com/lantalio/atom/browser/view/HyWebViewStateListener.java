/*
 * Drives the loading overlay from page lifecycle callbacks. onPageStarted schedules the
 * minimum-time runnable when a loading view exists. onPageStopped records the stop and ends
 * loading if the maximum wait has already passed. onReceivedError marks the load as failed, so
 * onPageStopped shows the net-failure view instead. The flags are shared with MinTimeoutRunnable
 * and MaxTimeoutRunnable, which run on this listener's Handler.
 */
package com.lantalio.atom.browser.view;

import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.context.WebViewStateListener;

class HyWebViewStateListener implements WebViewStateListener {
  final HyView hyView;
  Handler mHandler;
  boolean isMinTimeout;
  boolean isMaxTimeout;
  private Runnable minTimeout;
  Runnable maxTimeOut;
  boolean isLoadStop;
  private boolean isSplash;
  //请求网页是否成功的标志
  private boolean loadSuccFlag;

  HyWebViewStateListener(HyView hyView) {
    this.hyView = hyView;
    mHandler = new Handler();
    isMinTimeout = false;
    isMaxTimeout = false;
    minTimeout = null;
    maxTimeOut = null;
    isLoadStop = true;
    isSplash = false;
  }

  @Override
  public void onPageStarted(View view, String url) {
    this.loadSuccFlag = true;
    isLoadStop = false;
    if (hyView.loadingView != null) {
      isSplash = true;
      if (hyView.loadingMinTime != 0) {
        minTimeout = new MinTimeoutRunnable(this);
        mHandler.postDelayed(minTimeout, hyView.loadingMinTime);
      } else {
        // With no minimum time, the maximum wait is treated as already elapsed, so onPageStopped
        // ends loading at once.
        isMaxTimeout = true;
      }
    } else {
      isSplash = false;
    }
  }

  @Override
  public void onPageStopped(View view, String url) {
    //页面完成的标志，并不代表是真正加载出h5页面，loadSuccFlag在error过程中设为false；
    //真正判断是否是加载成功页面是看loadSuccFlag是否为true
    if (hyView.loadingView == null && this.loadSuccFlag) {
      // Without a loading view, the page is asked to close its own loading, and LoadingCloseEvent
      // ends it after 500 ms if no reply comes.
      hyView.webView.requestTo("loadingview.close",
          hyView.webView, new LoadingCloseEvent(hyView), new JSONObject());
    }

    if (!this.loadSuccFlag) {
      hyView.onBeforeShow();
      hyView.onShow();
      hyView.webView.setCustomViewFlag(true);
      hyView.webView.setNetFailedViewVisibility(View.VISIBLE);
    }
    isLoadStop = true;
    if (isSplash && isMaxTimeout) {
      hyView.loadingEnd();
    }
  }

  @Override
  public void onReceivedError(View view, int errorCode, String description, String failingUrl) {
    this.loadSuccFlag = false;
  }

  @Override
  public void onReceivedTitle(View view, String title) {
  }

  @Override
  public void onJsPrompt(View view, String url) {

  }
}
