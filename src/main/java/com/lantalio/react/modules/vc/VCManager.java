/*
 * Bridges JavaScript page navigation to the native activity stack. openNewVC picks a source
 * activity, either the pending one registered under a token or the current one, then packs the
 * hybrid id, module name, props and options into nested Bundles and hands them to
 * QActivityStackManager to launch. The other calls act on that same singleton or on the current
 * activity: closeActivity drops a pending token entry, closeCurrentVC finishes the foreground
 * activity, and setSwipeBackEnabled toggles swipe-back on the most recent view module.
 */
package com.lantalio.react.modules.vc;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.lantalio.react.base.QReactViewHelper;
import com.lantalio.react.base.QReactViewModule;
import com.lantalio.react.base.stack.QActivityStackManager;
import com.lantalio.react.utils.ArgumentsExtend;

public class VCManager extends ReactContextBaseJavaModule {

  public VCManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JavaScript reaches this module under this name, not under the Java class name.
    return "QRCTVCManager";
  }

  //打开新RN页面
  @ReactMethod
  public void openNewVC(
      String hybridId,
      String module,
      ReadableMap propsMap,
      final String token,
      ReadableMap optionsMap
  ) {
    // The token's pending activity wins, and the current activity is the fallback; if neither
    // exists the call returns silently and JavaScript gets no signal.
    Activity curAct = null;
    // 优先使用指定token对应的Activity
    if (token != null) {
      curAct = QActivityStackManager.getInstance().getPendingActivityByToken(token);
      if (curAct == null) {
        curAct = getCurrentActivity();
        if (curAct == null) return;
      }
    } else {
      curAct = getCurrentActivity();
      if (curAct == null) return;
    }
    // Both ids must be non-empty, otherwise nothing is launched and nothing is reported.
    if(!TextUtils.isEmpty(hybridId) && !TextUtils.isEmpty(module)) {
      Bundle extra = new Bundle();
      String sceneConfigs = null;
      Bundle initProps = new Bundle();
      // 传参
      if(propsMap != null) {
        if (propsMap.hasKey("qInitView")) {
          String payload = propsMap.getString("qInitView");
          initProps.putString("qInitView", payload);
        }
        if (propsMap.hasKey("pageName")) {
          initProps.putString("pageName", propsMap.getString("pageName"));
        }
        // The param map is turned into JSON and wrapped, e.g. param {a:1} gives qJsonInitProps
        // {"param":{"a":1}}. If reading it as a map throws, the raw string is wrapped instead.
        if(propsMap.hasKey("param")) {
          try {
            JSONObject wrapper = new JSONObject();
            JSONObject paramObj = ArgumentsExtend.fromMapToJson(propsMap.getMap("param"));
            wrapper.put("param", paramObj);
            initProps.putString("qJsonInitProps", wrapper.toJSONString());
          } catch (Exception e) {

            try {
              //解析失败的情况下，可能是javascript传递过来的是整个json串，尝试整体解析一下
              JSONObject wrapper = new JSONObject();
              wrapper.put("param", propsMap.getString("param"));
              initProps.putString("qJsonInitProps", wrapper.toJSONString());
            } catch (Exception rawError) {
              // A failure here abandons the whole launch, not just the param entry.
              return;
            }

          }
        }
        if(propsMap.hasKey("sceneConfigs")) {
          sceneConfigs = propsMap.getString("sceneConfigs");
        }
      }
      initProps.putString("moduleName", module);
      // This is stored even when it is null, so the key is always present in initProps.
      initProps.putString("sceneConfigs", sceneConfigs);
      extra.putString("hybridid", hybridId);
      extra.putString("module", module);
      extra.putBundle("initProps", initProps);
      extra.putBundle("option", Arguments.toBundle(optionsMap));
      // The resolved activity is passed as the starting point, so a token-matched pending activity
      // launches the new page instead of the foreground one.
      QActivityStackManager.getInstance().startAcitivtyForResult(curAct, extra, 100, 0, 0);
    }
  }

  @ReactMethod
  public void backToReactVC(
      String hybridId,
      int crcKey,
      String animType,
      ReadableMap params) {
  }

  // 移除token对应的待处理Activity
  @ReactMethod
  public void closeActivity(String token) {
    // Only the stack manager's pending entry for this token is touched; no activity is finished
    // here.
    QActivityStackManager.getInstance().removePendingActivityByToken(token);
  }

  @ReactMethod
  public void closeCurrentVC(ReadableMap params) {
    Activity curAct = getCurrentActivity();
    if(curAct != null) {
      final Activity finalCurAct = curAct;
      // Bridge methods run off the UI thread, so finish is posted to the UI thread.
      UiThreadUtil.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          finalCurAct.finish();
        }
      });
    }
  }

  @ReactMethod
  public void setSwipeBackEnabled(boolean enabled) {
    // If there is no helper or no latest module, the call does nothing.
    QReactViewHelper helper = QActivityStackManager.getInstance().getCurrentViewHelper();
    if (helper != null) {
      QReactViewModule viewModule = helper.getLatestModule();
      if(viewModule != null) {
        viewModule.setEnableSwipe(enabled);
      }
    }
  }
}
