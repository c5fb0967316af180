/*
 * Response callback for a loadingview.close request: start schedules a 500 ms fallback that ends
 * loading, and receive cancels that fallback when a reply arrives first.
 */
package com.lantalio.atom.browser.view;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.plugin.INativeResponse;
import com.lantalio.hy.util.LogTool;

class LoadingCloseEvent implements INativeResponse {
  private Handler handler;
  boolean isTimeOut;
  private CloseLoadingRunnable closeLoadingRunnable;
  final HyView hyView;

  LoadingCloseEvent(HyView hyView) {
    this.hyView = hyView;
    handler = new Handler();
    isTimeOut = false;
  }

  @Override
  public void start() {
    closeLoadingRunnable = new CloseLoadingRunnable(this);
    handler.postDelayed(closeLoadingRunnable, 500);
  }

  @Override
  public void receive(JSONObject data) {
    if (!isTimeOut) {
      if (data != null) {
        handler.removeCallbacks(closeLoadingRunnable);
        // A reply whose data flag is false or absent ends loading now, while a true reply only
        // cancels the fallback.
        if (!data.getBooleanValue("data")) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              hyView.loadingEnd();
              LogTool.i("TEST", "!!!!!!!接收到loading");
            }
          });
        }
      }
    }

  }
}
