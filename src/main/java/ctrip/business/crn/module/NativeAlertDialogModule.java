/*
 * Exposes location-permission and location-accuracy prompts to React Native. Each check method
 * reads an optional customerAlertMessage from the JS params and passes it, with the current
 * activity and a listener, to the LocationPermissionHandlerImpl singleton, then returns at once.
 * The result arrives later, when the handler invokes one of the listener's methods. Each such
 * method writes a granted code string into a result object and calls the JS callback with a
 * success map plus that result. The codes mean different outcomes in different methods, so each
 * mapping is noted where its listener is built.
 */
package ctrip.business.crn.module;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeAlertDialogSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.base.dialog.location.LocationPermissionHandlerImpl;
import ctrip.crn.utils.ReactNativeJson;

import app.permission.PermissionCallback;
import locationpermission.TimeRestrictCallback;
import app.permission.WifiCallback;

import org.json.JSONObject;

/**
 * 弹窗类提醒插件
 * 如：建议打开位置定位
 */
@ReactModule(name = NativeAlertDialogModule.NAME)
public class NativeAlertDialogModule extends NativeAlertDialogSpec {
    public static final String NAME = "AlertDialog";
    public static ChangeQuickRedirect changeQuickRedirect;

    public NativeAlertDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void checkLocationPermission(ReadableMap fgParams, final Callback callback) {
        // When the patch proxy handles the call, no prompt is shown and the callback is left to
        // the patch.
        if (PatchProxy.proxy(new Object[]{fgParams, callback}, this, changeQuickRedirect, false, 9562,
                new Class[]{ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        // Created before the prompt and captured by the listener, so whichever outcome fires fills
        // and sends this one map.
        final WritableMap writableMap = new WritableNativeMap();

        // Defaults to empty when the params are null or lack the key; a key present with a null
        // value leaves message null here.
        String message = "";
        if (fgParams != null && fgParams.hasKey("customerAlertMessage")) {
            message = fgParams.getString("customerAlertMessage");
        }

        // Codes: onPermissionGranted sends 1, onCanceled 0 and onHandled 2.
        LocationPermissionHandlerImpl.getInstance().handleLocationPermission(getCurrentActivity(), true, new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9566,
                        new Class[0]).isSupported) {
                    return;
                }
                // Any exception from filling the map or calling back is swallowed without logging,
                // so it never reaches the handler that invoked this listener.
                try {
                    writableMap.putString("granted", "1");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onCanceled() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9568,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    writableMap.putString("granted", "0");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onHandled() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9567,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    writableMap.putString("granted", "2");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }
        }, message);
    }

    @Override
    public void checkLocationPermissionIsAccuracy(ReadableMap fgParams, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{fgParams, callback}, this, changeQuickRedirect, false, 9565,
                new Class[]{ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        String message = "";
        // As in the other methods, the key is read only when it is present.
        if (fgParams != null && fgParams.hasKey("customerAlertMessage")) {
            message = fgParams.getString("customerAlertMessage");
        }

        // Unlike the other checks, this one turns a null message into an empty string before
        // passing it on.
        if (message == null) {
            message = "";
        }

        // The result is the caller's own params converted to JSON with granted added, so JS gets
        // its params echoed back. Each listener method overwrites granted in this shared object
        // before converting it again.
        final JSONObject paramObj = ReactNativeJson.convertMapToJson(fgParams);

        // Codes: noNeedOpenWifi sends 1, while onCanceled and onHandled both send 0, so JS cannot
        // tell those two outcomes apart here.
        LocationPermissionHandlerImpl.getInstance().handleLocationAccuracy(getCurrentActivity(), new WifiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCanceled() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9578,
                        new Class[0]).isSupported) {
                    return;
                }
                // As in the other listeners, failures while building or sending the result are
                // swallowed silently.
                try {
                    paramObj.put("granted", "0");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), ReactNativeJson.convertJsonToMap(paramObj));
                } catch (Exception e) {
                }
            }

            @Override
            public void noNeedOpenWifi() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9576,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    paramObj.put("granted", "1");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), ReactNativeJson.convertJsonToMap(paramObj));
                } catch (Exception e) {
                }
            }

            public void onHandled() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9577,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    paramObj.put("granted", "0");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), ReactNativeJson.convertJsonToMap(paramObj));
                } catch (Exception e) {
                }
            }
        }, message);
    }

    @Override
    public void checkLocationAccuracy(ReadableMap fgParams, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{fgParams, callback}, this, changeQuickRedirect, false, 9564,
                new Class[]{ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        // Same handler call as checkLocationPermissionIsAccuracy, but the result is a fresh map
        // holding only granted, without the caller's params.
        final WritableMap writableMap = new WritableNativeMap();

        String message = "";
        if (fgParams != null && fgParams.hasKey("customerAlertMessage")) {
            message = fgParams.getString("customerAlertMessage");
        }

        // Codes: noNeedOpenWifi sends 1, onCanceled 0 and onHandled 2, so here a handled outcome
        // can be told apart from a cancel.
        LocationPermissionHandlerImpl.getInstance().handleLocationAccuracy(getCurrentActivity(), new WifiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCanceled() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9575,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    writableMap.putString("granted", "0");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            @Override
            public void noNeedOpenWifi() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9573,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    writableMap.putString("granted", "1");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onHandled() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9574,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    writableMap.putString("granted", "2");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }
        }, message);
    }

    @Override
    public void checkLocationPermissionTimeRestrict(ReadableMap fgParams, final Callback callback) {
        if (PatchProxy.proxy(new Object[]{fgParams, callback}, this, changeQuickRedirect, false, 9563,
                new Class[]{ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        // One map shared by all four outcome methods below, filled only by whichever one the
        // handler calls.
        final WritableMap writableMap = new WritableNativeMap();

        String message = "";
        if (fgParams != null && fgParams.hasKey("customerAlertMessage")) {
            message = fgParams.getString("customerAlertMessage");
        }

        // Codes: onPermissionGranted sends 1, onCanceled 0, onWithinTimeRestrict 2 and onHandled
        // 3. The true and 1 arguments are passed to the handler unchanged.
        LocationPermissionHandlerImpl.getInstance().handleLocationPermissionTimeRestrict(getCurrentActivity(), true, 1, new TimeRestrictCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onWithinTimeRestrict() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9570,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    // Sent when the handler calls onWithinTimeRestrict; JS sees 2, distinct from a
                    // grant (1) or a cancel (0).
                    writableMap.putString("granted", "2");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            @Override
            public void onPermissionGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9569,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    writableMap.putString("granted", "1");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onCanceled() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9572,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    writableMap.putString("granted", "0");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }

            public void onHandled() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9571,
                        new Class[0]).isSupported) {
                    return;
                }
                try {
                    // This method is the only one in the module that sends 3, for the handled
                    // outcome of the time-restricted check.
                    writableMap.putString("granted", "3");
                    CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(), writableMap);
                } catch (Exception e) {
                }
            }
        }, message);
    }

    @Override
    public void showSwitchCityDialogIfNeeded(ReadableMap fgParams, final Callback callback) {
    }

    /**
     * Returns the module name JS uses to look this module up, the same constant given to the
     * ReactModule annotation.
     */
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
