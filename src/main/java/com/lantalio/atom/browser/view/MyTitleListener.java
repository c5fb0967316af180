/*
 * Forwards title bar clicks to the page as navigation.click requests carrying the click JSON;
 * share button clicks are not forwarded.
 */
package com.lantalio.atom.browser.view;

import com.alibaba.fastjson.JSONObject;
import com.lantalio.atom.browser.view.title.TitleListener;

class MyTitleListener implements TitleListener {
  final HyView hyView;

  MyTitleListener(HyView hyView) {
    this.hyView = hyView;
  }

  @Override
  public void onClick(JSONObject json) {
    // 特殊处理一下分享
    if (!"share".equals(json.getString("button"))) {
      hyView.requestTo("navigation.click", hyView.webView, null, json);
    }
  }
}
