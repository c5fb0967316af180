/*
 * Loading callbacks for a HyView: closing just removes the loading view, while finishing runs the
 * before-show and show hooks first.
 */
package com.lantalio.atom.browser.view;

import com.lantalio.hy.hywebview.ILoadingListener;

class MyLoadingListener implements ILoadingListener {
  final HyView hyView;

  MyLoadingListener(HyView hyView) {
    this.hyView = hyView;
  }

  @Override
  public void closeLoadingView() {
    hyView.removeView(hyView.loadingView);
  }

  @Override
  public void onEnd() {
    hyView.onBeforeShow();
    hyView.onShow();
    hyView.removeView(hyView.loadingView);
  }
}
