package ctrip.business.crn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.reactnative.manager.CRNPluginManager;

/**
 * The TurboModule JS pages look up as "QRCode". Scanning is done by the "qrcode" bus module, as
 * for the H5 pages' scanQRCode; the scanned text comes back as "result".
 */
@ReactModule(name = NativeQRCodeModule.NAME)
public class NativeQRCodeModule extends ReactContextBaseJavaModule {
    public static final String NAME = "QRCode";

    public NativeQRCodeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void scanQRCode(final Callback callback) {
        Bus.asyncCallData(getCurrentActivity(), "qrcode/scanQRCode", new BusObject.AsyncCallResultListener() {
            @Override
            public void asyncCallResult(String resultCode, Object[] results) {
                // A null code with a first result is a scan; anything else is reported as failed.
                if (resultCode == null && results != null && results.length > 0 && results[0] != null) {
                    WritableNativeMap data = new WritableNativeMap();
                    data.putString("result", String.valueOf(results[0]));
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap("scanQRCode"), data);
                } else {
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildFailedMap("scanQRCode", String.valueOf(resultCode)));
                }
            }
        });
    }
}
