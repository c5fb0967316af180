/*
 * Links CtripEventCenter and JS in both directions, with the React application context as the
 * subscriber. addEventListener registers a callback that turns each native event into a device
 * event of the same name, whose only key "data" holds the JSON text. removeEventListener
 * unregisters that context for the name. sendEvent converts a JS map to a JSONObject and posts it
 * to native listeners.
 */
package ctrip.android.reactnative.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.json.JSONObject;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;

/**
 * JS "CRNEvent": JS subscribes to app events of CtripEventCenter (delivered to JS as device events
 * with {"data": json text}) and sends its own events to native listeners.
 */
public class NativeCRNEventModule extends ReactContextBaseJavaModule {
    public NativeCRNEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "CRNEvent";
    }

    @ReactMethod
    public void addEventListener(String eventName) {
        // Captured once, so the callback emits through the context that subscribed, after this
        // method has returned.
        final ReactApplicationContext context = getReactApplicationContext();
        CtripEventCenter.getInstance().register(context, eventName, new CtripEventCenter.OpenEventCallBack() {
            @Override
            public void invokeResponseCallback(String name, JSONObject data) {
                WritableNativeMap map = new WritableNativeMap();
                // A null payload becomes "{}", so JS always receives parseable text.
                map.putString("data", data == null ? "{}" : data.toString());
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, map);
            }
        });
    }

    @ReactMethod
    public void removeEventListener(String eventName) {
        CtripEventCenter.getInstance().unregister(getReactApplicationContext(), eventName);
    }

    @ReactMethod
    public void sendEvent(String eventName, ReadableMap data) {
        // A null map is sent as an empty JSONObject; otherwise the map goes through toHashMap
        // before being wrapped.
        CtripEventCenter.getInstance().sendMessage(eventName, data == null ? new JSONObject() : new JSONObject(data.toHashMap()));
    }
}
