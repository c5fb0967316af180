/*
 * Bridges JavaScript events across React Native instances and the app's local broadcasts.
 * sendBroadcast copies a JavaScript map and emits it as a device event into cached instances whose
 * core state is Dirty. It targets either all of them or the one instance whose hybridId matches.
 * sendNotification, addNotification and removeNotification share one EventHandler: the sender
 * packs the map as a JSON string in a Bundle, and each registered receiver parses it back and
 * emits it to this module's JavaScript context under the same name. Receivers stay registered
 * until they are removed or the catalyst instance is destroyed.
 */
package com.lantalio.react.modules.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lantalio.react.base.QRNInfo;
import com.lantalio.react.utils.ReactNativeJson;
import com.cyvabex.core.base.YInstanceState;
import com.cyvabex.core.cache.CacheManagerInterface;
import com.cyvabex.core.cache.YReactCacheManager;

public class BroadCastModule extends ReactContextBaseJavaModule {

    /**
     * Holds the receivers that addNotification registers; the add, remove, send and destroy paths
     * all go through this one instance, so a receiver can only be removed through the module that
     * added it.
     */
    private EventHandler eventHandler = new EventHandler();

    public BroadCastModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "QRCTBroadCastManager";
    }

    /**
     * A null or empty hybridId emits to every cached instance that has a core in the Dirty state;
     * otherwise only the single manager returned by findReactInstanceManager is used. Instances
     * without a current React context are skipped with no error.
     */
    @ReactMethod
    public void sendBroadcast(final String name, final ReadableMap data, final String hybridId) {
        if (TextUtils.isEmpty(hybridId)) {
            YReactCacheManager.getInstance().walk(new CacheManagerInterface.CacheFilter() {
                @Override
                public boolean hitIt(ReactInstanceManager manager) {
                    return manager.hasYCore() && manager.getYCore().instanceState == YInstanceState.Dirty;
                }
            }, new CacheManagerInterface.Callback() {
                @Override
                public void apply(ReactInstanceManager manager) {
                    if (manager.getCurrentReactContext() == null) {
                        return;
                    }
                    // transformMap runs inside apply, so each target instance gets its own freshly
                    // built WritableMap instead of sharing one.
                    manager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, transformMap(data));
                }
            });
        } else {
            ReactInstanceManager manager = YReactCacheManager.getInstance().findReactInstanceManager(new CacheManagerInterface.CacheFilter() {
                @Override
                public boolean hitIt(ReactInstanceManager manager) {
                    // The hybridId lookup runs only after hasYCore and the Dirty check pass,
                    // because && stops at the first false term.
                    return manager.hasYCore() && manager.getYCore().instanceState == YInstanceState.Dirty
                            && hybridId.equals(manager.getYCore().getExt(QRNInfo.class).hybridIdConf.hybridId);
                }
            });
            if (manager != null && manager.getCurrentReactContext() != null) {
                manager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, transformMap(data));
            }
        }
    }

    /**
     * Unlike sendNotification, the action is not checked against the name pattern, so any
     * non-empty string is sent. Extras are added only when the conversion yields a Bundle.
     */
    @ReactMethod
    public void sendNativeBroadcast(String action, ReadableMap params) {
        if (action == null || "".equals(action)) {
            return;
        }
        //把参数转为bundle对象
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getReactApplicationContext());
        Intent intent = new Intent();
        intent.setAction(action);
        Bundle bundle = Arguments.toBundle(params);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * The event name goes under "name" and the map under "data" as a JSON string. A null map
     * becomes an empty JSON object. A map that fails to convert drops the notification, and
     * JavaScript is not told.
     */
    @ReactMethod
    public void sendNotification(final String name, final ReadableMap data) {
        if (TextUtils.isEmpty(name) || !eventHandler.isLegalName(name)) {
            return;
        }
        String dataJson;
        if (data == null) {
            dataJson = new JSONObject().toString();
        } else {
            try {
                dataJson = ReactNativeJson.convertMapToJson(data).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("data", dataJson);

        eventHandler.sendNotification(name, bundle);
    }

    /**
     * If the name already has a receiver, EventHandler ignores this one, so the first registration
     * keeps receiving.
     */
    @ReactMethod
    public void addNotification(final String name) {
        if (TextUtils.isEmpty(name) || !eventHandler.isLegalName(name)) {
            return;
        }
        eventHandler.registerNotification(name, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String dataJson = extras.getString("data");
                        final WritableMap data;
                        // A missing or empty "data" string yields an empty map; JSON that fails to
                        // parse is logged and the event is skipped.
                        if (TextUtils.isEmpty(dataJson)) {
                            data = Arguments.createMap();
                        } else {
                            try {
                                data = ReactNativeJson.convertJsonToMap(JSONObject.parseObject(dataJson));
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }

                        // Emits into this module's own React context, not into the cached
                        // instances that sendBroadcast targets.
                        BroadCastModule.this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, data);
                    }
                }
            }
        });
    }

    @ReactMethod
    public void removeNotification(String name) {
        if (TextUtils.isEmpty(name) || !eventHandler.isLegalName(name)) {
            return;
        }
        eventHandler.unregisterNotification(name);
    }

    /**
     * Unregisters every receiver this module added, so none stays with LocalBroadcastManager once
     * the instance is gone.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        eventHandler.unregisterAllNotification();
    }

    /**
     * Deep-copies a ReadableMap into a new WritableMap, recursing through transformArray for
     * nested arrays and maps. Numbers are read as double, so 3 arrives as 3.0. A type outside
     * these six branches is left out of the copy. A null input returns null, which then becomes
     * the emitted payload.
     */
    private WritableMap transformMap(ReadableMap mapData) {
        if (mapData == null) {
            return null;
        }
        WritableMap map = Arguments.createMap();

        ReadableMapKeySetIterator it = mapData.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            ReadableType type = mapData.getType(key);
            if (type == ReadableType.String) {
                map.putString(key, mapData.getString(key));
            } else if (type == ReadableType.Number) {
                map.putDouble(key, mapData.getDouble(key));
            } else if (type == ReadableType.Map) {
                map.putMap(key, transformMap(mapData.getMap(key)));
            } else if (type == ReadableType.Boolean) {
                map.putBoolean(key, mapData.getBoolean(key));
            } else if (type == ReadableType.Array) {
                map.putArray(key, transformArray(mapData.getArray(key)));
            } else if (type == ReadableType.Null) {
                map.putNull(key);
            }
        }
        return map;
    }

    /**
     * Array counterpart of transformMap with the same type handling, keeping element order by
     * walking indexes 0 to size()-1.
     */
    private WritableArray transformArray(ReadableArray arrayData){
        if (arrayData == null) {
            return null;
        }
        WritableArray array = Arguments.createArray();
        for(int i=0;i<arrayData.size();i++){
            ReadableType type = arrayData.getType(i);
            if (type == ReadableType.String) {
                array.pushString(arrayData.getString(i));
            } else if (type == ReadableType.Number) {
                array.pushDouble(arrayData.getDouble(i));
            } else if (type == ReadableType.Map) {
                array.pushMap(transformMap(arrayData.getMap(i)));
            } else if (type == ReadableType.Boolean) {
                array.pushBoolean(arrayData.getBoolean(i));
            } else if (type == ReadableType.Array) {
                array.pushArray(transformArray(arrayData.getArray(i)));
            } else if (type == ReadableType.Null) {
                array.pushNull();
            }
        }
        return array;
    }

}
