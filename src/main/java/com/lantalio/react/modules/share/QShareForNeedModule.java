/*
 * React Native bridge module that lets script code share content to the WeChat timeline, WeChat
 * chat, QQ, Weibo, SMS and email. Each exposed method checks for params and a current activity,
 * then converts the params to a plain string map. It then calls the matching method on the Share
 * singleton from ShareFactory. The callback it passes turns the result into a WritableMap for the
 * single script callback. The WeChat methods first store on that singleton the app id read in
 * initialize. Success is reported as an empty map, and failure as the desc and code map that Share
 * builds.
 */
package com.lantalio.react.modules.share;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.modules.broadcast.BroadCastModule;

import java.util.HashMap;
import java.util.Map;

public class QShareForNeedModule extends ReactContextBaseJavaModule{

    /**
     * WeChat app id, set in initialize from the runtime configuration; it stays null until then.
     */
    private String mAppIdWechat = null;

    public QShareForNeedModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QRCTSocialShare";
    }

    @Override public void initialize() {
        super.initialize();
        mAppIdWechat = QRNRuntime.getInstance().getQRNConfigure().getAppIdWechat();
    }

    private String getAppIdWechat() {
        // Asserts that the id is non-null, so the WeChat methods depend on initialize having run
        // and on the configuration supplying an id.
        return Assertions.assertNotNull(mAppIdWechat);
    }

    @ReactMethod
    public void timeline(ReadableMap params, final Callback callback) {
        // Missing params or no foreground activity ends the call at once with an empty map, the
        // same value a successful share sends.
        if (null == params || getCurrentActivity() == null) {
            callback.invoke(Arguments.createMap());
            return;
        }
        // Sets the app id on the shared Share instance before sharing. Share.timeline fails with
        // an invalid-argument code when that id is empty.
        ShareFactory.setWeChatAppidAndgetInstance(getAppIdWechat())
                .timeline(readableMap2Map(params), new WeChatShare.Callback() {
                    @Override
                    public void success(Map<String, String> map) {
                        callback.invoke(Arguments.createMap());
                    }

                    @Override
                    public void fail(Map<String, String> map) {
                        callback.invoke(Map2WritableMap(map));
                    }

                    // Invoked when the share image has been downloaded. The path is sent through
                    // BroadCastModule along with an empty map and the hybrid id this React
                    // instance was started with.
                    @Override
                    public void imageDownSuccess(String imagePath) {
                        getReactApplicationContext().getNativeModule(BroadCastModule.class)
                            .sendBroadcast(imagePath, Arguments.createMap(), getReactApplicationContext().getYCore().getExt(QRNInfo.class).hybridIdConf.hybridId);
                    }
                }, getCurrentActivity());
    }

    @ReactMethod
    public void wechatMessage(ReadableMap params, final Callback callback) {
        if (null == params || getCurrentActivity() == null) {
            callback.invoke(Arguments.createMap());
            return;
        }
        ShareFactory.setWeChatAppidAndgetInstance(getAppIdWechat())
                .wechatMessage(readableMap2Map(params), new WeChatShare.Callback() {
                    @Override
                    public void success(Map<String, String> map) {
                        callback.invoke(Arguments.createMap());
                    }

                    @Override
                    public void fail(Map<String, String> map) {
                        callback.invoke(Map2WritableMap(map));
                    }

                    @Override
                    public void imageDownSuccess(String imagePath) {
                        getReactApplicationContext().getNativeModule(BroadCastModule.class)
                            .sendBroadcast(imagePath, Arguments.createMap(), getReactApplicationContext().getYCore().getExt(QRNInfo.class).hybridIdConf.hybridId);
                    }
                }, getCurrentActivity());
    }

    @ReactMethod
    public void qqMessage(ReadableMap params, final Callback callback) {
        if (null == params || getCurrentActivity() == null) {
            callback.invoke(Arguments.createMap());
            return;
        }
        // QQ, Weibo, SMS and email need no app id, so the shared instance is used as it stands.
        Share share = ShareFactory.getInstance();
        share.qqMessage(readableMap2Map(params), new Share.Callback() {
            @Override
            public void success(Map<String, String> map) {
                callback.invoke(Arguments.createMap());
            }

            @Override
            public void fail(Map<String, String> map) {
                callback.invoke(Map2WritableMap(map));
            }
        }, getCurrentActivity());
    }

    @ReactMethod
    public void weibo(ReadableMap params, final Callback callback) {
        if (null == params || getCurrentActivity() == null) {
            callback.invoke(Arguments.createMap());
            return;
        }
        Share share = ShareFactory.getInstance();
        share.weibo(readableMap2Map(params), new Share.Callback() {
            @Override
            public void success(Map<String, String> map) {
                callback.invoke(Arguments.createMap());
            }

            @Override
            public void fail(Map<String, String> map) {
                callback.invoke(Map2WritableMap(map));
            }
        }, getCurrentActivity());
    }

    @ReactMethod
    public void sms(ReadableMap params, final Callback callback) {
        StringBuffer content = new StringBuffer();
        if (null == params || getCurrentActivity() == null) {
            callback.invoke(Arguments.createMap());
            return;
        }
        // The SMS body text is only the title value. Without a title the buffer stays empty, and
        // Share still puts that empty body into the intent.
        if(params.hasKey("title"))
            content.append(params.getString("title"));
        Share share = ShareFactory.getInstance();
        share.sms(readableMap2Map(params), new Share.Callback() {
            @Override
            public void success(Map<String, String> map) {
                callback.invoke(Arguments.createMap());
            }

            @Override
            public void fail(Map<String, String> map) {
                callback.invoke(Map2WritableMap(map));
            }
        }, getCurrentActivity(),content);
    }

    @ReactMethod
    public void email(ReadableMap params, final Callback callback) {
        if (null == params || getCurrentActivity() == null) {
            callback.invoke(Arguments.createMap());
            return;
        }
        Share share = ShareFactory.getInstance();
        share.email(readableMap2Map(params), new Share.Callback() {
            @Override
            public void success(Map<String, String> map) {
                callback.invoke(Arguments.createMap());
            }

            @Override
            public void fail(Map<String, String> map) {
                callback.invoke(Map2WritableMap(map));
            }
        }, getCurrentActivity());
    }

    /**
     * Copies each key of the script map into a HashMap and reads every value with getString, so
     * all params are expected to be strings.
     */
    private Map readableMap2Map(ReadableMap readableMap){
        Map map = new HashMap();
        for (ReadableMapKeySetIterator iterator = readableMap.keySetIterator(); iterator.hasNextKey();){
            String key = iterator.nextKey();
            map.put(key, readableMap.getString(key));
        }
        return map;
    }

    /**
     * Turns a result map back into a script map entry by entry; null or empty input gives an empty
     * map. For example, a failure map with a desc and code "-101" arrives in script code as an
     * object with those two string fields.
     */
    private WritableMap Map2WritableMap(Map<String, String> map){
        WritableMap writableMap = Arguments.createMap();
        if(null == map || map.isEmpty()) return writableMap;
        for(Map.Entry<String, String> entry : map.entrySet()){
            writableMap.putString(entry.getKey(), entry.getValue());
        }
        return writableMap;
    }
}
