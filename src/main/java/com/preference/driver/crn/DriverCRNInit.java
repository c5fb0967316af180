/*
 * Wires this app into the CRN React Native container and ties the lifetime of CRN fragments to the
 * retain counts of their React hosts. initCRNConfig is the main entry: it passes context, UI and
 * router configs to CRNConfig.init, then installs a metrics logger, a React host factory, core
 * plugins, a page-ID provider and several image and resource handlers, and last it overrides the
 * React feature flags. initKeyboardProvider runs once, guarded by the static initialized flag, and
 * is first reached through getExtViewManagers when the container asks for view managers.
 * CtripCRNFragmentShadow takes a retain on a fragment's host on pause or stop and schedules a
 * delayed check. It gives the retain back on resume, on destroy, or when the check finds the
 * fragment gone.
 */
package com.preference.driver.crn;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ctrip.apm.uiwatch.CTUIWatch;
import com.ctrip.apm.uiwatch.WatchEntry;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags;
import com.facebook.react.internal.featureflags.ReactNativeNewArchitectureFeatureFlagsDefaults;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;

import app.crn.modules.CRNModuleRegistrar;
import app.res.CrnUrlConfig;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardDialog;
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardType;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.basebusiness.utils.Tick;
import ctrip.android.bus.Bus;
import ctrip.android.ctcrncommonlib.R;
import ctrip.android.map.adapter.crn.CRNAdapterMapMarkerViewManager;
import ctrip.android.map.adapter.crn.CRNAdapterMapMarkersContainerManager;
import ctrip.android.map.adapter.crn.CRNAdapterMapModule;
import ctrip.android.map.adapter.crn.CRNAdapterMapViewManager;
import ctrip.android.pkg.PackageFilePath;
import ctrip.android.reactnative.CRNActivityShadow;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;
import ctrip.android.reactnative.CRNConfig;
import ctrip.android.reactnative.CRNFragmentShadow;
import ctrip.android.reactnative.CRNProvider;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.IPageManager;
import ctrip.business.crn.CRNBusObject;
import ctrip.android.reactnative.manager.CRNInstanceManager;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.manager.CRNReactHostCacheManager;
import ctrip.android.reactnative.modules.NativeCRNHTTPClientModule;
import ctrip.android.reactnative.modules.NativeChannelModule;
import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.preloadv2.CRNProductUsageManagerV2;
import ctrip.android.reactnative.utils.RNUtils;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.tools.usecrash.LastPageChecker;
import ctrip.base.ui.liveplayer.crn.CRNLivePlayerViewManager;
import ctrip.business.crn.CRNBusinessPlugin;
import ctrip.business.crn.CRNFileStoragePlugin;
import ctrip.business.crn.CRNPickerPlugin;
import ctrip.business.crn.LottieAnimationViewManager;
import ctrip.business.crn.views.CRNMaskViewHelper;
import ctrip.business.crn.views.picker.CRNPickerManager;
import ctrip.business.crn.views.picker.DateTimePickerManager;
import ctrip.business.crnviews.videoplayer.CRNVideoPlayerManager;
import ctrip.business.imageloader.util.ImageLoaderUrlTransUtil;
import ctrip.business.page.CtripPageManager;
import ctrip.common.util.DeviceInfoUtil;
import ctrip.crn.image.CRNAssetResourceHandler;
import ctrip.crn.image.CRNImageResourceHandler;
import ctrip.crn.image.CRNImageSizeCheckHandler;
import ctrip.crn.image.CRNImageUrlHandler;
import ctrip.crn.image.CRNLocalSourceHandler;
import ctrip.crn.image.CRNResourceUriHelper;
import ctrip.crn.image.CRNStatusContentChangeHandler;
import ctrip.crn.instance.CRNInstanceInfo;
import ctrip.crn.keyboard.CRNKeyboardDialog;
import ctrip.crn.keyboard.CRNKeyboardEditText;
import ctrip.crn.utils.CRNActionLogger;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Holds only static setup methods and two static flags, plus the nested fragment shadow; no method
 * here creates an instance of it.
 */
public class DriverCRNInit {
    /**
     * Set true only as the last step of initKeyboardProvider and never reset, so later calls
     * return at the guard; if a step before it throws, the flag stays false and the next call
     * repeats the whole setup.
     */
    private static boolean initialized = false;
    /**
     * Passed to every PatchProxy.proxy call in this class. When the returned result reports
     * isSupported, the method returns at once, or returns the proxied result in place of running
     * its own body; each anonymous and nested class repeats this pattern with its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initKeyboardProvider() {
        // Returns early when the proxy takes the call or when the providers were already installed
        // by an earlier call.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6314, new Class[0]).isSupported || initialized) {
            return;
        }

        // Each Tick.start here is closed by the Tick.end after the matching setter, so each
        // handler registration is timed as its own span.
        Tick.start("CRN-setKeyboardDialogProvider"); 
        CRNKeyboardEditText.setKeyboardDialogProvider(new CRNKeyboardEditText.KeyboardDialogProvider() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // Builds the keyboard dialog for a CRN text field from its keyboard type string. mType
            // must not be null, because a switch on a null String throws NullPointerException; a
            // type string not listed in the cases gets the default type and layout set just below.
            @Override
            public Dialog initDialog(CRNKeyboardEditText mEditText, View mCoverView, String mType, 
                    List<String> skipList, CRNKeyboardDialog.OnVisiableListener listener) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mEditText, mCoverView, mType, skipList, listener}, 
                    this, changeQuickRedirect, false, 6323, 
                    new Class[]{CRNKeyboardEditText.class, View.class, String.class, 
                            List.class, CRNKeyboardDialog.OnVisiableListener.class});
                if (proxyResult.isSupported) {
                    return (Dialog) proxyResult.result;
                }

                // Defaults for any unlisted type string: SOFT_KEYBOARD_IDENTITY with the
                // common_symbols key layout. Each numeric case below replaces both values as a
                // pair, so the key layout always matches the keyboard type.
                CtripKeyboardType type = CtripKeyboardType.SOFT_KEYBOARD_IDENTITY;
                int layout = ctrip.android.basebusinessui.R.xml.common_symbols;

                switch (mType) {
                    case "ctrip-identity":
                        type = CtripKeyboardType.NUMBER_X;
                        layout = R.xml.common_keyboard_num_x;
                        break;
                    case "ctrip-number":
                        type = CtripKeyboardType.NUMBER;
                        layout = R.xml.common_keyboard_num;
                        break;
                    case "ctrip-number-and-capital":
                        type = CtripKeyboardType.NUMBER_ABC;
                        layout = R.xml.common_keyboard_num_abc;
                        break;
                    case "ctrip-decimal":
                        type = CtripKeyboardType.NUMBER_DOT;
                        layout = R.xml.common_keyboard_num_dot;
                        break;

                    // For the payment type, the dialog comes from the payment module through the
                    // Bus. When that yields no Dialog, break falls through to the generic dialog,
                    // which still carries the default type and symbols layout.
                    case "ctrip-finance-payment":
                        Dialog dialog = buildPaymentKeyboard(mEditText, listener);
                        if (dialog != null) {
                            return dialog;
                        }
                        break;
                }

                // The generic dialog uses the shared keyboard style and view layout, together with
                // the chosen key layout, the keyboard type and the caller's skipList; it is bound
                // to the edit text and cover view passed in.
                CtripKeyboardDialog ctripTextKeyboard = new CtripKeyboardDialog(
                        mEditText.getContext(), ctrip.android.basebusinessui.R.style.CtripKeyboardDialog, 
                        ctrip.android.basebusinessui.R.layout.common_keyboardview_layout, mEditText,
                        mCoverView, layout, type, skipList);

                // A touch outside the dialog or the back key dismisses it, and that dismissal
                // reaches the caller through onDismiss below.
                ctripTextKeyboard.setCancelable(true);
                ctripTextKeyboard.setCanceledOnTouchOutside(true);
                // Relays show, dismiss and input-finish events to the caller's listener; each
                // relay checks for null first, because the listener is optional.
                ctripTextKeyboard.setOnVisiableListener(new CtripKeyboardDialog.OnVisiableListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onShow() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6324, new Class[0]).isSupported) {
                            return;
                        }
                        if (listener != null) listener.onShow();
                    }

                    @Override
                    public void onDismiss() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6325, new Class[0]).isSupported) {
                            return;
                        }
                        if (listener != null) listener.onDismiss();
                    }

                    @Override
                    public void onInputFinish() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6326, new Class[0]).isSupported) {
                            return;
                        }
                        if (listener != null) listener.onInputFinish();
                    }
                });
                return ctripTextKeyboard;
            }
        });
        Tick.end();

        Tick.start("CRN-seCRNImageResourceHandler");
        // Rewrites remote image URIs before they load. A null uri returns null. A URI whose string
        // starts with "http" is passed through ImageLoaderUrlTransUtil together with the UBT map
        // and then parsed again. Every other URI, and any exception during the rewrite, returns
        // null.
        CRNResourceUriHelper.seCRNImageResourceHandler(new CRNImageResourceHandler() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Uri resolveUri(Uri uri, HashMap<String, String> mCrnUbtMap) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{uri, mCrnUbtMap}, this, changeQuickRedirect, false, 6331, new Class[]{Uri.class,  HashMap.class});
                if (proxyResult.isSupported) {
                    return (Uri) proxyResult.result;
                }
                // Returning here keeps toString from being called on null; the result is still
                // null.
                if (uri == null) return uri;
                try {
                    String url = uri.toString();
                    if (url.startsWith("http") || url.startsWith("https")) {
                        String transUrl = ImageLoaderUrlTransUtil.transCRNImageUrl(url, mCrnUbtMap);
                        LogUtil.e("CRNImage:" + transUrl);
                        return Uri.parse(transUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for non-http schemes such as file or asset URIs, and after a caught
                // exception; both cases give null, never the original uri.
                return null;
            }
        });
        Tick.end();

        // Runs after both handlers are set, and before initialized becomes true, so a failure here
        // lets the next call start over.
        CRNBusObject.initPlugins();

        initialized = true;

    }

    /**
     * Asks the payment module, through the Bus route "payment/initKeyboard", for a ready-made
     * keyboard dialog. It returns that dialog, configured to report its visibility to React
     * Native, or null when the route yields nothing or something that is not a Dialog.
     */
    private static Dialog buildPaymentKeyboard(CRNKeyboardEditText mEditText, CRNKeyboardDialog.OnVisiableListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mEditText, listener}, null, changeQuickRedirect, true, 6315, new Class[]{CRNKeyboardEditText.class, CRNKeyboardDialog.OnVisiableListener.class});
        if (proxyResult.isSupported) {
            return (Dialog) proxyResult.result;
        }

        Object object = Bus.callData(mEditText.getContext(), "payment/initKeyboard", mEditText.getContext(), mEditText);
        if (object != null && object instanceof Dialog) {
            Dialog ctripTextKeyboard = (Dialog) object;
            ctripTextKeyboard.setCancelable(true);
            ctripTextKeyboard.setCanceledOnTouchOutside(true);

            // This dialog does not pass through the generic keyboard class, so it sends the JS
            // keyboardDidHide event itself. The payload matches React Native's keyboard events:
            // endCoordinates with zero height and width, easing "keyboard" and a zero duration. It
            // then forwards the dismissal to the caller's listener.
            ctripTextKeyboard.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 6332, new Class[]{DialogInterface.class}).isSupported) {
                        return;
                    }
                    WritableMap args = Arguments.createMap();
                    WritableMap rect = Arguments.createMap();
                    rect.putDouble("height", 0);
                    rect.putDouble("width", 0);
                    args.putMap("endCoordinates", rect);
                    args.putString("easing", "keyboard");
                    args.putDouble("duration", 0);

                    // Returns null when the edit text has no React context, for example after it
                    // has been detached; the JS event is then skipped, but the listener is still
                    // told.
                    ReactContext reactContext = UIManagerHelper.getReactContext(mEditText);
                    if (reactContext != null) {
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("keyboardDidHide", args);
                    }

                    if (listener != null) listener.onDismiss();
                }
            });

            // Sends keyboardDidShow with the dialog's measured size. The decor view is measured in
            // pixels and converted to density-independent units, so a 900 px tall keyboard on a
            // density-3 screen is reported as height 300.
            ctripTextKeyboard.setOnShowListener(new DialogInterface.OnShowListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShow(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 6333, new Class[]{DialogInterface.class}).isSupported) {
                        return;
                    }
                    if (object != null && object instanceof Dialog) {
                        // The size is read in onShow, not earlier, because the decor view has a
                        // size only once the window is shown; before layout, both values would be
                        // 0.
                        int w = ((Dialog) object).getWindow().getDecorView().getWidth();
                        int h = ((Dialog) object).getWindow().getDecorView().getHeight();

                        WritableMap args = Arguments.createMap();
                        WritableMap rect = Arguments.createMap();
                        rect.putDouble("height", (double) PixelUtil.toDIPFromPixel((float) h));
                        rect.putDouble("width", (double) PixelUtil.toDIPFromPixel((float) w));
                        args.putMap("endCoordinates", rect);
                        args.putString("easing", "keyboard");
                        args.putDouble("duration", 0);

                        ReactContext reactContext = UIManagerHelper.getReactContext(mEditText);
                        if (reactContext != null) {
                            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("keyboardDidShow", args);
                        }
                    }

                    if (listener != null) listener.onShow();
                }
            });
            // Callers set no other visibility listener on this dialog; visibility reaches them
            // only through the two listeners above.
            return ctripTextKeyboard;
        }
        return null;
    }

    /**
     * 0 until the React feature flags have been overridden, then 1. It is volatile so that a write
     * on one thread is seen by reads on others.
     */
    static volatile int featureFlagState = 0;

    /**
     * Replaces React Native's feature flag provider with the new-architecture defaults plus the
     * overrides below, once per process. initCRNConfig calls it last, and later calls do nothing
     * because of featureFlagState.
     */
    public static void overrideReactFeatureFlags(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6322, new Class[0]).isSupported) {
            return;
        }
        if(featureFlagState == 0){
            // Forces bridgeless mode, the Fabric renderer, Fabric interop, TurboModules and event
            // emitter retention during gestures to true. useTurboModuleInterop keeps the default
            // from the parent class unless the proxy supplies a value.
            ReactNativeFeatureFlags.override(new ReactNativeNewArchitectureFeatureFlagsDefaults(){

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean enableBridgelessArchitecture() {
                    return true;
                }

                @Override
                public boolean enableFabricRenderer(){
                    return true;
                }

                @Override
                public boolean useFabricInterop() {
                    return true;
                }

                @Override
                public boolean useTurboModuleInterop() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6330, new Class[0]);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                    return super.useTurboModuleInterop();
                }

                @Override
                public boolean useTurboModules() {
                    return true;
                }

                @Override
                public boolean enableEventEmitterRetentionDuringGesturesOnAndroid() {
                    return true;
                }
            });
            // Set only after override returns, so if override throws, the state stays 0 and a
            // later call tries again.
            featureFlagState = 1;
        }
    }

    private static void setupAssetResourceHandler() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6318, new Class[0]).isSupported) {
            return;
        }

        CRNResourceUriHelper.setCRNAssetResourceHandler(new CRNAssetResourceHandler() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Uri resolveResource(Context context, Uri uri) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, uri}, this, changeQuickRedirect, false, 6328, new Class[]{Context.class, Uri.class});
                if (proxyResult.isSupported) {
                    return (Uri) proxyResult.result;
                }
                String path = uri.getPath();
                return (path == null || !new File(path).exists()) ? Uri.EMPTY : Uri.parse("file://" + path);
            }
        });
    }

    /**
     * Configures the CRN container. CRNConfig.init must come before everything else here, because
     * the host creator, the plugin registration and the handler setup all read
     * CRNConfig.getContextConfig or depend on the registered configs.
     */
    public static void initCRNConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6316, new Class[0]).isSupported) {
            return;
        }

        CRNConfig.init(new CRNConfig.CRNContextConfig() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public String renderABType() {
                return "";
            }

            // Returns the map module first, followed by any modules that the Bus route
            // "crnplugin/getMapExtNativeModules" supplies. If the route returns something that is
            // not a list, or null (addAll throws NullPointerException on null), the exception is
            // caught and the list holds only the map module.
            public List<NativeModule> getExtNativeModules(ReactApplicationContext reactContext) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reactContext}, this, changeQuickRedirect, false, 6335, new Class[] { ReactApplicationContext.class });
                if (proxyResult.isSupported) {
                    return (List<NativeModule>) proxyResult.result;
                }
                List<NativeModule> list = new ArrayList<>();
                list.add(new CRNAdapterMapModule(reactContext));
                try {
                    Object object = Bus.callData(FoundationContextHolder.getCurrentActivity(), "crnplugin/getMapExtNativeModules", 
                            new Object[]{reactContext});
                    list.addAll((List<NativeModule>) object);
                } catch (Exception ex) {
                    Log.e("", "");
                }
                return list;
            }

            public boolean disableDebugIconForAutoTest(Activity activity) {
                return false;
            }

            public boolean ignoreSoLibLoadFailed() {
                return false;
            }

            public boolean isAutoTestConfig() {
                return false;
            }

            // Hands the activity that the container considers current to FoundationContextHolder,
            // so both layers agree on which activity is current.
            public void correctCurrentActivity(CtripBaseActivity mCurrentActivity) {
                if (PatchProxy.proxy(new Object[]{mCurrentActivity}, this, changeQuickRedirect, false, 6346, new Class[]{CtripBaseActivity.class}).isSupported) {
                    return;
                }
                FoundationContextHolder.correctCurrentActivity(mCurrentActivity);
            }

            public Application getApplication() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6341, new Class[0]);
                if (proxyResult.isSupported) {
                    return (Application) proxyResult.result;
                }
                return FoundationContextHolder.getApplication();
            }

            // Builds a new shadow on every call, so any state kept in the shadow belongs to the
            // caller that asked for it.
            public CRNActivityShadow getCRNActivityShadow() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6340, new Class[0]);
                if (proxyResult.isSupported) {
                    return (CRNActivityShadow) proxyResult.result;
                }
                return new CRNWatchShadow();
            }

            // Each call returns a separate fragment shadow with its own fragmentEntries map and
            // handler. A retain registered through one instance can be released only through that
            // same instance.
            public CRNFragmentShadow getCRNFragmentShadow() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6345, new Class[0]);
                if (proxyResult.isSupported) {
                    return (CRNFragmentShadow) proxyResult.result;
                }
                return new CtripCRNFragmentShadow();
            }

            // Combines the seven built-in plugins with any plugins the Bus route
            // "crnplugin/getMapExtCRNPlugins" returns; a failing or non-list result is ignored
            // without logging.
            public List<CRNPlugin> getExtCRNPlugins() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6334, new Class[0]);
                if (proxyResult.isSupported) {
                    return (List<CRNPlugin>) proxyResult.result;
                }
                List<CRNPlugin> pluginList = Arrays.asList(new CRNPlugin[] {
                        new CRNPickerPlugin(), new CRNFileStoragePlugin(), new CRNBusinessPlugin(),
                        new CRNImagePlugin(), new CRNURLPlugin(), new CRNLogPlugin(), new CRNCommomPlugin()});
                // Copied into an ArrayList because the list from Arrays.asList has a fixed size,
                // and addAll on it would throw UnsupportedOperationException.
                List<CRNPlugin> list = new ArrayList<CRNPlugin>(pluginList);
                try {
                    Object object = Bus.callData(FoundationContextHolder.getCurrentActivity(), "crnplugin/getMapExtCRNPlugins");
                    list.addAll((List<CRNPlugin>) object);
                } catch (Exception ex) {
                }
                return list;
            }

            // The host creator registered below appends these packages after the container's own
            // package, so every React host gets the web view package.
            public List<ReactPackage> getExtReactPackages() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6339, new Class[0]);
                if (proxyResult.isSupported) {
                    return (List<ReactPackage>) proxyResult.result;
                }
                return Arrays.asList(new ReactPackage[]{new ctrip.business.crnwebview.CRNWebViewPackage()});
            }

            // Returns the app's view managers together with any the Bus route
            // "crnplugin/getExtViewManagers" adds. Bus failures are caught, and the built-in list
            // is then returned alone.
            public List<ViewManager> getExtViewManagers(ReactApplicationContext reactContext) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{reactContext}, this, changeQuickRedirect, false, 6336, new Class[] { ReactApplicationContext.class });
                if (proxyResult.isSupported) {
                    return (List<ViewManager>) proxyResult.result;
                }
                // Installs the keyboard and image providers the first time view managers are
                // requested, before any view that might use them is created; later calls stop at
                // the initialized guard.
                DriverCRNInit.initKeyboardProvider();
                List<ViewManager> viewManagerList = Arrays.asList(new ViewManager[] {new LottieAnimationViewManager(), new CRNVideoPlayerManager(), 
                        new CRNLivePlayerViewManager(), new LottieAnimationViewManager(), new DateTimePickerManager(), new CRNVideoPlayerManager(), 
                        new CRNPickerManager(), new CRNLivePlayerViewManager(), new CRNAdapterMapViewManager(), 
                        new CRNAdapterMapMarkerViewManager(), new CRNAdapterMapMarkersContainerManager()});
                // Copied into an ArrayList for the same reason as the plugin list: the list from
                // Arrays.asList is fixed-size and cannot take addAll.
                List<ViewManager> list = new ArrayList<ViewManager>(viewManagerList);
                try {
                    Object object = Bus.callData(FoundationContextHolder.getCurrentActivity(), "crnplugin/getExtViewManagers", 
                            new Object[]{reactContext});
                    list.addAll((List<ViewManager>)object);
                } catch (Exception ex) {
                    Log.e("", "");
                }
                return list;
            }

            public void checkToSetCookie() {
            }

            public NativeCRNHTTPClientModule.CRNNetworkHook getCRNNetworkHook() {
                return null;
            }

            public Activity getCurrentActivity() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6342, new Class[0]);
                if (proxyResult.isSupported) {
                    return (Activity) proxyResult.result;
                }
                return FoundationContextHolder.getCurrentActivity();
            }

            public Bundle getExtInitParams(String s) {
               return null;
            }

            public Map<String, String> getDeviceInfo() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6344, new Class[0]);
                if (proxyResult.isSupported) {
                    return (Map<String, String>) proxyResult.result;
                }
                return DeviceInfoUtil.getDeviceInfoMap();
            }

            public NativeChannelModule.ChannelInfo getChannelInfo() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6343, new Class[0]);
                if (proxyResult.isSupported) {
                    return (NativeChannelModule.ChannelInfo) proxyResult.result;
                }
                return new NativeChannelModule.ChannelInfo();
            }

            // Reads the sub-environment name from key-value storage (domain "SystemParams", key
            // "server_sub_env"), with an empty default. Both return paths give the stored string
            // or that default.
            public String getSubEnv() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6338, new Class[0]);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                Env.isFAT();

                String ret = CTKVStorage.getInstance().getString("SystemParams", "server_sub_env", "");

                if (!TextUtils.isEmpty(ret)) return ret;

                return "";
            }

            public boolean hasResumedActivity() {
                return false;
            }

            public boolean isMemberLogin() {
                return false;
            }

            public boolean isCRNConfigReady() {
                return true;
            }

            // Builds the instance reuse settings from the JSON content of the mobile config
            // category "CRNReuseInstaceSwitch". It returns null when the category is absent, and
            // also when any Throwable is raised while reading or parsing it.
            public CRNReactHostCacheManager.ReuseInstanceConfig getReuseInstanceConfig() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6337, new Class[0]);
                if (proxyResult.isSupported) {
                    return (CRNReactHostCacheManager.ReuseInstanceConfig) proxyResult.result;
                }
                try {
                    CtripMobileConfigManager.CtripMobileConfigModel mcModel = CtripMobileConfigManager
                            .getMobileConfigModelByCategory("CRNReuseInstaceSwitch");
                    if (mcModel != null) {
                        return JsonUtils.parse(mcModel.configContent,
                                CRNReactHostCacheManager.ReuseInstanceConfig.class);
                    }
                } catch (Throwable ex) {
                }
                return null;
            }

            public boolean blockUBTLogByProductName(Map<String, ?> map) {
                return false;
            }

            public void uploadFiles(String s) {
            }

            public void sendLoadFailFeedback(String productName, String pageUrl, String errorCode, String errorMessage, String extra) {
            }

            public boolean syncLoadScript() {
                return true;
            }

            public void logMarketPagePerformance(String pageName, String url, Map<String, String> map) {
            }

            @Override
            public boolean needHookResource() {
                return true;
            }

            // TurboModule registration is delegated to CRNModuleRegistrar, and the container
            // decides when to call it.
            @Override
            public void registerBusinessTurboModule() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6347, new Class[0]).isSupported) {
                    return;
                }
                CRNModuleRegistrar.registerTurboModules();
            }
        }, new CRNConfig.CRNUIConfig() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // UI config, the second argument to CRNConfig.init. It supplies the container's layout
            // resources, the Chinese labels for the keyboard's finish button, the loading, failure
            // and retry states and the overlay permission toast, and it routes mask views to
            // CRNMaskViewHelper.
            public int getCRNActivityLayoutResId() {
                return R.layout.rn_activity_common;
            }

            public int getCRNFragmentLayoutResId() {
                return R.layout.rn_base_fragment_view;
            }

            public String getCRNKeyboardInputFinishText() {
                return "完成";
            }

            public int getCRNLoadingViewResId() {
                return R.layout.rn_loading_view;
            }

            public String getLoadingFailFeedbackText() {
                return "";
            }

            public String getLoadingFailedText() {
                return "加载失败";
            }

            public String getLoadingText() {
                return "努力加载中...";
            }

            public String getRetryText() {
                return "重试";
            }

            public String getToastPermissionMsg() {
                return "您已关闭了System_Alert_window访问权限，为了保证功能的正常使用，请前往系统设置页面开启";
            }

            // The progress params and the back callback are passed through unchanged to
            // CRNMaskViewHelper.
            public void showMaskView(Activity activity, NativeLoadingModule.ProgressParams progressParams, NativeLoadingModule.OnMaskBackCallback callback) {
                if (PatchProxy.proxy(new Object[]{activity, progressParams, callback}, this, changeQuickRedirect, false, 6349, new Class[]{Activity.class, NativeLoadingModule.ProgressParams.class, NativeLoadingModule.OnMaskBackCallback.class}).isSupported) {
                    return;
                }
                CRNMaskViewHelper.showMaskView(activity, progressParams, callback);
            }

            // Only the activity is passed on; the tag, params and callback are not used, so the
            // callback is never invoked here.
            public void hideMaskView(Activity activity, String tag, ReadableMap params, Callback callback) {
                if (PatchProxy.proxy(new Object[]{activity, tag, params, callback}, this, changeQuickRedirect, false, 6350, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
                    return;
                }
                CRNMaskViewHelper.hideMaskView(activity);
            }

            public void showIconView(Activity activity, String s, ReadableMap readableMap, Callback callback) {
            }

            public void hideIconView(Activity activity, String s, ReadableMap readableMap, Callback callback) {

            }

            public void clearMaskAndDialogs(Activity activity) {
            }

            // Reports a load error to CTUIWatch, but only for Activity contexts, and picks the
            // callback from the activity's class name. A name containing "RN" (case-sensitive),
            // such as CRNBaseActivity, goes to crnErrorCallback. Otherwise, a name that contains
            // "h5" or "hybrid" in any case goes to h5ErrorCallback. Any other class reports
            // nothing, and exceptions from the watcher are swallowed.
            public void onShowError(Context context) {
                if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6348, new Class[]{Context.class}).isSupported) {
                    return;
                }
                if (context!=null && context instanceof Activity) {
                    try {
                        if(context.getClass().getName().contains("RN")) {
                            CTUIWatch.getInstance().crnErrorCallback((Activity)context);
                        } else {
                            if(RNUtils.toLowerCase(context.getClass().getName()).contains("h5") ||
                                    RNUtils.toLowerCase(context.getClass().getName()).contains("hybrid")) {
                                CTUIWatch.getInstance().h5ErrorCallback((Activity) context);
                            }
                        }
                    } catch (Exception ignore) {}
                }
            }

            public void showIconicLoadingV2(Activity activity, NativeLoadingModule.ProgressParams rctParam, NativeLoadingModule.OnMaskBackCallback callback) {}

            public void hideIconicLoadingV2(Activity activity, String loadingID, ReadableMap rctParam, Callback callback) {}
        }, new CRNConfig.CRNRouterConfig() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // Router config, the third argument to CRNConfig.init. URL opening goes through
            // CTRouter, and its boolean result is returned as is.
            public boolean openUrl(Context context, String url, String from) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, url, from}, this, changeQuickRedirect, false, 6352, new Class[] { Context.class, String.class, String.class });
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                return CTRouter.openUri(context, url, from);
            }

            public IPageManager getPageManager() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6351, new Class[0]);
                if (proxyResult.isSupported) {
                    return (IPageManager) proxyResult.result;
                }
                return CtripPageManager.instance();
            }

            // Sends the user home if logged in and to the login page otherwise, both through
            // CRNPageManager.openLoginPage. The target is the activity FoundationContextHolder
            // reports as current, not the activity passed in, and the third argument tags where
            // the call came from.
            public void gotoHome(Activity activity) {
                if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6353, new Class[]{Activity.class}).isSupported) {
                    return;
                }
                if (DriverApplication.getLoginEngine().isLoggedIn()) {
                    CRNPageManager.openLoginPage(FoundationContextHolder.getCurrentActivity(), CrnUrlConfig.HOME_URL, "crninit_gotoHome");
                } else {
                    CRNPageManager.openLoginPage(FoundationContextHolder.getCurrentActivity(), CrnUrlConfig.LOGIN_URL, "crninit_gotoLogIn");
                }
            }

            public void logCRNPage(String pageUrl) {

            }

            // Hands the activity to the Bus route "qrcode/crnProfileTool"; whatever it returns is
            // ignored.
            public void handleCRNProfile(Activity mFragment) {
                if (PatchProxy.proxy(new Object[]{mFragment}, this, changeQuickRedirect, false, 6354, new Class[]{Activity.class}).isSupported) {
                    return;
                }
                Bus.callData(mFragment, "qrcode/crnProfileTool");
            }
        });

        // Routes the container's action logging to UBT. logMetrics records each event with the
        // value 1, logNumberMetrics records the given value, dev traces pass through unchanged,
        // and the page info comes from UBTLogPrivateUtil.
        CRNActionLogger.setCrnActionLoggerImpl(new CRNActionLogger.CRNActionLoggerImpl() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void logMetrics(String name, Map<String, Object> tags) {
                if (PatchProxy.proxy(new Object[]{name, tags}, this, changeQuickRedirect, false, 6355, new Class[]{String.class, Map.class}).isSupported) {
                    return;
                }
                UBTLogUtil.logMetric(name, 1, tags);
            }

            @Override
            public void logNumberMetrics(String name, double value, Map<String, Object> tags) {
                // The primitive double is boxed to fit the Object array, while Double.TYPE in the
                // class array keeps the signature as the primitive type.
                if (PatchProxy.proxy(new Object[]{name, new Double(value), tags}, this, changeQuickRedirect, false, 6357, new Class[]{String.class, Double.TYPE, Map.class}).isSupported) {
                    return;
                }
                UBTLogUtil.logMetric(name, value, tags);
            }

            @Override
            public void logDevTrace(String name, Map<String, Object> tags) {
                if (PatchProxy.proxy(new Object[]{name, tags}, this, changeQuickRedirect, false, 6356, new Class[]{String.class, Map.class}).isSupported) {
                    return;
                }
                UBTLogUtil.logDevTrace(name, tags);
            }

            @Override
            public Map<String, String> getUBTPageInfo() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6358, new Class[0]);
                if (proxyResult.isSupported) {
                    return (Map<String, String>) proxyResult.result;
                }
                return UBTLogPrivateUtil.getCurrentPageInfo();
            }
        });

        // Every page's host carries the container's package (TurboModules, extra native modules
        // and view managers) and the app's own packages.
        CRNInstanceManager.setReactHostCreator((context, url) -> {
            // A new list is built for each host, and the context config is read when the lambda
            // runs, not when it is registered. The host is created on the application context and
            // named after the URL's product name.
            List<ReactPackage> packages = new ArrayList<>();
            packages.add(CRNProvider.provideReactPackage());
            packages.addAll(CRNConfig.getContextConfig().getExtReactPackages());
            return new ReactHostImpl(context.getApplicationContext(), packages, url.getProductName());
        });
        // Core plugins from the provider are registered first, then the app's extras.
        // getExtCRNPlugins calls the Bus again here, so Bus-supplied plugins come from whatever
        // the route returns at this moment.
        CRNPluginManager.get().registCorePulgins(CRNProvider.providePlugins());
        CRNPluginManager.get().registCorePulgins(CRNConfig.getContextConfig().getExtCRNPlugins());
        // Gives the product name of the page's CRNURL as the page ID of a CRN activity. Any other
        // activity, or a CRN activity whose URL is null, gets null.
        FoundationContextHolder.setActivityPageIDProviders(new FoundationContextHolder.ActivityPageIDProvider() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getPageIDForActivity(Activity mActivity) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mActivity}, this, changeQuickRedirect, false, 6359, new Class[]{Activity.class});
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }

                CRNURL mCRNURL = null;
                if (mActivity instanceof CRNBaseActivity) {
                    CRNBaseActivity mCRNActivity = (CRNBaseActivity) mActivity;
                    mCRNURL = mCRNActivity.getCRNURL();
                }
                return (mCRNURL != null) ? mCRNURL.getProductName() : null;
            }
        });

        CRNInstanceManager.isReactInstanceReady(null);

        // These three handlers are registered after CRNConfig.init has completed. The local source
        // handler reads the resource module config once, when it is created here.
        setupLocalSourceHandler();
        setupAssetResourceHandler();
        setupStatusContentHandler();

        // Loads the shared C++ runtime. If loading fails, UnsatisfiedLinkError propagates out of
        // initCRNConfig, and the image URL handler, the image inspect config and the feature flag
        // override are left unapplied.
        System.loadLibrary("c++_shared");
        CRNInstanceManager.hasCRNPage(null);
        setupImageUrlHandler();
        applyImageInspectConfig();

        // Applied last, after every config is registered; because of featureFlagState, calling
        // initCRNConfig again does not override the flags a second time.
        overrideReactFeatureFlags();
    }

    /**
     * Turns on React image size inspection according to the "ImageInspect" mobile config. When the
     * category or its JSON is missing, nothing changes; any exception is swallowed, and whatever
     * setters already ran stay applied.
     */
    private static void applyImageInspectConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6320, new Class[0]).isSupported) {
            return;
        }

        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager
                    .getMobileConfigModelByCategory("ImageInspect");
            if (configModel == null) {
                return;
            }
            JSONObject configJson = configModel.configJSON();
            if (configJson == null) {
                return;
            }
            // Missing keys fall back to a ratio of 2.0 and crn_open false, so {"crn_open":true}
            // enables inspection with a ratio of 2.0.
            final double ratio = configJson.optDouble("ratio", 2d);
            boolean open = configJson.optBoolean("crn_open", false);
            // The open flag is applied in both cases, so a config with crn_open false turns
            // inspection off. The ratio and the size-check handler are set only when it is true.
            CRNResourceUriHelper.setReactImageInspectOpen(open);
            if (open) {
                CRNResourceUriHelper.setMcdImageConfigRation((float) ratio);
                CRNResourceUriHelper
                        .setCRNImageSizeCheckHandler(new CRNImageSizeCheckHandler() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public float getMcdImageConfigRation() {
                                return (float) ratio;
                            }

                            // Always false, so no size check asks for a log entry, while
                            // isReactImageSizeInspectOpen below reports inspection as on.
                            @Override
                            public boolean isNeedToLogCheckSize(String url, float ratio, String widgetName,
                                                                int viewWidth, int viewHeight, int srcWidth, int srcHeight) {
                                return false;
                            }

                            @Override
                            public boolean isReactImageSizeInspectOpen() {
                                return true;
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Installs an image URL handler whose two queries both return null and whose bundle-resource
     * callback does nothing.
     */
    private static void setupImageUrlHandler() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6321, new Class[0]).isSupported) {
            return;
        }
        CRNResourceUriHelper.setCRNImageUrlHandler(new CRNImageUrlHandler() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String deleteUBTQueryParamsInImageUrl(String url,
                                                         Map<String, String> ubtData) {
                return null;
            }

            @Override
            public HashMap<String, String> getUrlUBTDataToHashMap(String url) {
                return null;
            }


            @Override
            public void handleBundleResource(String bundleName, String imageName, String imageUrl) {

            }
        });
    }


    /**
     * Installs the lookup that turns a local image name into a drawable resource ID, searching
     * each package listed in the provider's resource module config.
     */
    private static void setupLocalSourceHandler() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6317, new Class[0]).isSupported) {
            return;
        }

        ResourceDrawableIdHelper.Companion.setCRNLocalSourceHandler(new CRNLocalSourceHandler() {

            public static ChangeQuickRedirect changeQuickRedirect;
            // Read once, when the handler is built. If it is null, every lookup returns 0.
            HashMap<String, String> resourceModuleConfig = CRNProvider.provideResourceModuleConfig();;

            // Returns the first nonzero drawable ID found for name across the configured packages,
            // or 0 when none matches, the config is null or context is null. Keys come in HashMap
            // order, so if two packages both hold the name, the one chosen does not follow
            // insertion order.
            @Override
            public int resolveResourceId(Context context, String name){
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, name}, this, changeQuickRedirect, false, 6327, new Class[]{Context.class, String.class});
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                if (resourceModuleConfig != null && context != null) {
                    for (String key: resourceModuleConfig.keySet()) {
                        int result = 0;
                        String identifyString = null;
                        Map<String, Object> params = new HashMap<>();
                        // Only a non-null key with a non-null value adds "package" to the trace
                        // params; name and source are logged in every case.
                        if(key != null && resourceModuleConfig.get(key) != null) {
                            identifyString = resourceModuleConfig.get(key);
                            params.put("package", identifyString);
                        }
                        params.put("name", name);
                        params.put("from", "CRNInstanceManager_resolveResourceId");
                        // One dev trace is logged for each package tried, so a name found in the
                        // third package produces three traces.
                        UBTLogUtil.logDevTrace("base_rn_call_method", params);
                        // getIdentifier returns 0 when the package has no drawable of that name,
                        // which moves the loop on to the next package.
                        result = context.getResources().getIdentifier(name, "drawable", resourceModuleConfig.get(key));
                        if (result != 0) {
                            return result;
                        }
                    }
                }
                return 0;
            }
        });


    }

    /**
     * Installs a handler that sets the status bar text to dark or light when CRN content asks for
     * it.
     */
    public static void setupStatusContentHandler() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6319, new Class[0]).isSupported) {
            return;
        }
        CRNResourceUriHelper.setStatusContentHandled(new CRNStatusContentChangeHandler() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handledCRNStatusContent(boolean isDark) {
                // The boolean is boxed as a Byte 1 or 0 for the Object array, while Boolean.TYPE
                // in the class array keeps the primitive signature.
                if (PatchProxy.proxy(new Object[]{new Byte(isDark ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6329, new Class[]{Boolean.TYPE}).isSupported) {
                    return;
                }
                // The change is made only on the main thread; a call from any other thread is
                // dropped, with no posting to the main thread.
                if (ThreadUtils.isMainThread()) {
                    CtripStatusBarUtil.setStatusBarTextColorIsDark(isDark);
                }
            }
        });
    }

    /**
     * Keeps a CRN fragment's React host retained while the fragment is paused or stopped. onPause
     * and onStop take a retain, and onResume and onDestory release it. A FragmentReleaseTask runs
     * 3 seconds after each registration and releases early if the fragment is gone or being torn
     * down. Instances come only from getCRNFragmentShadow, because the constructor is private.
     */
    public static class CtripCRNFragmentShadow extends CRNFragmentShadow{

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Maps each fragment to its single outstanding release task. The keys are weak, so the map
         * does not keep a finished fragment alive; the task refers to the fragment only through a
         * WeakReference, so it does not pin the key either.
         */
        private final WeakHashMap<Fragment,FragmentReleaseTask> fragmentEntries = new WeakHashMap<>();
        /**
         * The delayed checks run on the main looper; releaseInstance removes a pending check
         * through this same handler.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private CtripCRNFragmentShadow() {
        }

        /**
         * Removes the fragment's entry and releases its retain. A fragment with no entry gives a
         * null task, and releaseInstance then returns at once.
         */
        private void unregisterFragment(Fragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 6367, new Class[]{Fragment.class}).isSupported) {
                return;
            }
            FragmentReleaseTask task = fragmentEntries.remove(fragment);
            releaseInstance(fragment, task);
        }

        /**
         * Gives back the retain held by task, at most once. This matters because onResume,
         * onDestory, the ON_DESTROY observer and the delayed task can all reach it for the same
         * registration.
         */
        private void releaseInstance(Fragment fragment, FragmentReleaseTask task) {
            if (PatchProxy.proxy(new Object[]{fragment, task}, this, changeQuickRedirect, false, 6368, new Class[]{Fragment.class, FragmentReleaseTask.class}).isSupported) {
                return;
            }
            if (task == null) {
                return;
            }
            // Only the first caller flips released from false to true; every later call for this
            // task returns here, so counts are never decremented twice.
            if (!task.released.compareAndSet(false, true)) {
                return;
            }
            // Removes whichever map entry still points at this task. This is needed when it is
            // called with a null fragment after garbage collection, or when the key was already
            // removed.
            fragmentEntries.values().remove(task);
            mainHandler.removeCallbacks(task);
            if (fragment != null) {
                try {
                    fragment.getLifecycle().removeObserver(task.observer);
                } catch (Throwable ignore) {
                }
            }
            // Compared by reference: if the host still runs the same instance object the retain
            // was taken on, the release goes through CRNInstanceManager, once for each count
            // taken.
            CRNInstanceInfo currentInfo = task.reactHost.getCRNInstanceInfo();
            if (currentInfo == task.instanceInfo) {
                for (int i = 0; i < task.retainCount; i++) {
                    CRNInstanceManager.decreaseReactInstanceRetainCount(task.reactHost, null);
                }
                return;
            }
            // The host now runs another instance: release the counts on the retained instance info and products.
            synchronized (CRNInstanceManager.class) {
                // Held under the same class lock as registerFragment, which guards inUseCount
                // while taking retains.
                task.instanceInfo.inUseCount -= task.retainCount;
            }
            // Releases each product once per retained count. With a retainCount of 2 and products
            // [A, B], this makes four decrements: A, B, A, B. A name listed twice is decremented
            // once for each time it appears.
            for (int i = 0; i < task.retainCount; i++) {
                for (String productName : task.productNames) {
                    CRNProductUsageManagerV2.getInstance().decreaseReactInstanceRetainCount(productName);
                }
            }
        }

        /**
         * Calls CRNInstanceLeakCleaner for CRN fragments only, with the fragment's host and the
         * fragment itself.
         */
        private void notifyFragmentDestroy(Fragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 6365, new Class[]{Fragment.class}).isSupported) {
                return;
            }
            if (fragment instanceof CRNBaseFragment) {
                CRNBaseFragment crnFragment = (CRNBaseFragment) fragment;
                CRNInstanceLeakCleaner.cleanupInstanceListeners(
                        crnFragment.getReactInstance(),
                        crnFragment
                );
            }
        }

        /**
         * Takes a retain on the fragment's current host and instance, unless the fragment is not a
         * CRN fragment, is being torn down or has no host or instance. If onPause and then onStop
         * both call this for the same host and instance, the second call returns at the
         * existing-task check, so only one retain is held.
         */
        private void registerFragment(Fragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 6366, new Class[]{Fragment.class}).isSupported) {
                return;
            }
            if (!(fragment instanceof CRNBaseFragment)) {
                return;
            }
            Activity activity = fragment.getActivity();
            // A finishing activity or a fragment that is being removed is about to be destroyed,
            // so no retain is taken for it.
            if (activity == null || activity.isFinishing() || fragment.isRemoving()) {
                return;
            }
            try {
                Lifecycle lifecycle = fragment.getLifecycle();
                if (lifecycle == null || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
            } catch (Throwable ignore) {
                return;
            }
            ReactHostImpl reactHost = ((CRNBaseFragment) fragment).getReactInstance();
            if (reactHost == null) {
                return;
            }
            CRNInstanceInfo instanceInfo = reactHost.getCRNInstanceInfo();
            if (instanceInfo == null) {
                return;
            }
            FragmentReleaseTask existTask = fragmentEntries.get(fragment);
            // Same host and same instance object: the existing retain still covers this fragment.
            if (existTask != null && existTask.reactHost == reactHost && existTask.instanceInfo == instanceInfo) {
                return;
            }
            // The host or its instance has changed since the last registration, so the old retain
            // is released before a new one is taken.
            if (existTask != null) {
                unregisterFragment(fragment);
            }

            // The observer refers to the fragment only weakly, so that the observer it registers
            // on the fragment's own lifecycle does not keep the fragment reachable through the
            // task stored in the map.
            final WeakReference<Fragment> fragmentRef = new WeakReference<>(fragment);
            LifecycleEventObserver observer = new LifecycleEventObserver() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (PatchProxy.proxy(new Object[]{source, event}, this, changeQuickRedirect, false, 6370, new Class[]{LifecycleOwner.class, Lifecycle.Event.class}).isSupported) {
                        return;
                    }
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        Fragment resolvedFragment = fragmentRef.get();
                        if (resolvedFragment != null) {
                            unregisterFragment(resolvedFragment);
                        }
                    }
                }
            };

            // Collected before the lock is taken; these are the names released through the product
            // manager if the host later switches to another instance.
            List<String> productNames = collectProductNames(instanceInfo);
            int retainCount = 1;
            synchronized (CRNInstanceManager.class) {
                // Checks again under the lock: if the host switched instances after the check
                // above, no retain is taken and nothing is recorded.
                if (reactHost.getCRNInstanceInfo() != instanceInfo) {
                    return;
                }
                // One increase when inUseCount is positive; otherwise 1 - inUseCount increases. An
                // inUseCount of 0 gives one, and an inUseCount of -2 gives three. The same count
                // is stored so the release undoes exactly as many.
                if (instanceInfo.inUseCount > 0) {
                    retainCount = 1;
                } else {
                    retainCount = 1 - instanceInfo.inUseCount;
                }
                for (int i = 0; i < retainCount; i++) {
                    CRNInstanceManager.increaseReactInstanceRetainCount(reactHost);
                }
            }

            FragmentReleaseTask newTask = new FragmentReleaseTask(
                    fragment,
                    reactHost,
                    instanceInfo,
                    retainCount,
                    productNames,
                    observer
            );
            // Stored before the observer and the timer are attached, so releaseInstance can find
            // and remove the entry if either of them throws.
            fragmentEntries.put(fragment, newTask);
            try {
                fragment.getLifecycle().addObserver(observer);
                // The first check runs 3000 ms after registration; the task does not reschedule
                // itself.
                mainHandler.postDelayed(newTask, 3000L);
            } catch (Throwable ignore) {
                // Undoes the retain just taken, cancels the timer and drops the entry, so a failed
                // attach leaves no count behind.
                releaseInstance(fragment, newTask);
            }
        }

        /**
         * Lists the products to release if the host later moves to another instance: the in-use
         * product name when it is not empty, followed by each BU common dependency.
         */
        private List<String> collectProductNames(CRNInstanceInfo info) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 6369, new Class[]{CRNInstanceInfo.class});
            if (proxyResult.isSupported) {
                return (List<String>) proxyResult.result;
            }
            List<String> productNames = new ArrayList<>();
            String inUseProductName = info.inUseProductName;
            if (inUseProductName != null && !inUseProductName.isEmpty()) {
                productNames.add(info.inUseProductName);
            }
            Set<String> buCommonDependencies = info.buCommonDependenciesList;
            if (buCommonDependencies != null) {
                productNames.addAll(buCommonDependencies);
            }
            return productNames;
        }

        /**
         * Calls super first, then clears the instance listeners, then releases any retain still
         * held for the fragment.
         */
        public void onDestory(Fragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 6364, new Class[]{Fragment.class}).isSupported) {
                return;
            }
            super.onDestory(fragment);
            notifyFragmentDestroy(fragment);
            unregisterFragment(fragment);
        }

        /**
         * A paused fragment keeps its host retained until it resumes, is destroyed or is found
         * gone by the delayed check.
         */
        public void onPause(Fragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 6362, new Class[]{Fragment.class}).isSupported) {
                return;
            }
            super.onPause(fragment);
            registerFragment(fragment);
        }

        /**
         * A resumed fragment no longer needs the retain taken at pause or stop, so it is released
         * here.
         */
        public void onResume(Fragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 6361, new Class[]{Fragment.class}).isSupported) {
                return;
            }
            super.onResume(fragment);
            unregisterFragment(fragment);
        }

        /**
         * Records the fragment for the last-page check, then tags the activity's UI watch entry
         * with the page URL. Nothing is tagged when there is no activity or no watch entry.
         */
        public void onStart(Fragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 6360, new Class[]{Fragment.class}).isSupported) {
                return;
            }
            super.onStart(fragment);
            if(fragment instanceof CRNBaseFragment){
                LastPageChecker.setupLastPageCheck((CRNBaseFragment)fragment,"onStart");
            }

            FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            WatchEntry entry = CTUIWatch.getInstance().getWatchEntry(activity);
            if (entry == null) {
                return;
            }
            if (fragment instanceof CRNBaseFragment){
                CRNURL crnurl = ((CRNBaseFragment) fragment).getCRNURL();
                // A fragment whose CRNURL is null is recorded with the placeholder "NULL-CRNURL",
                // so the entry still gets a URL.
                String url = crnurl == null ? "NULL-CRNURL": crnurl.getUrl();
                entry.setUrl(url);
                // The product name comes from the sandbox name of the page URL, and is set only
                // for URLs that are not online HTTP URLs.
                if(!CtripURLUtil.isOnlineHTTPURL(url)){
                    entry.setProductName(PackageFilePath.getSandboxNameByPageURL(url));
                }
            }
        }

        public void onStop(Fragment fragment) {
            if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 6363, new Class[]{Fragment.class}).isSupported) {
                return;
            }
            super.onStop(fragment);
            if(fragment instanceof CRNBaseFragment){
                LastPageChecker.setupLastPageCheck((CRNBaseFragment)fragment,"onStop");
            }
            // Usually a no-op, because onPause has already registered a retain on the same host
            // and instance; it takes a new one only if there was none or the instance changed.
            registerFragment(fragment);
        }

        /**
         * Records one registration: the host, the instance object, the number of counts taken, the
         * product names and the lifecycle observer. run is the delayed check that may release it
         * early.
         */
        public final class FragmentReleaseTask implements Runnable {

            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Weak, so a task still waiting in the handler queue does not keep its fragment alive.
             */
            private final WeakReference<Fragment> fragmentRef;
            private final ReactHostImpl reactHost;
            private final CRNInstanceInfo instanceInfo;
            private final int retainCount;
            private final List<String> productNames;
            private final LifecycleEventObserver observer;
            /**
             * Flipped to true exactly once, by the first releaseInstance call for this task.
             */
            private final AtomicBoolean released = new AtomicBoolean(false);

            private FragmentReleaseTask(
                    Fragment fragment,
                    ReactHostImpl reactHost,
                    CRNInstanceInfo instanceInfo,
                    int retainCount,
                    List<String> productNames,
                    LifecycleEventObserver observer
            ) {
                this.fragmentRef = new WeakReference<>(fragment);
                this.reactHost = reactHost;
                this.instanceInfo = instanceInfo;
                this.retainCount = retainCount;
                this.productNames = productNames;
                this.observer = observer;
            }

            /**
             * If the fragment has been collected, the retain is released. If the map no longer
             * points at this task, because it was replaced or already released, nothing is done.
             * Otherwise the retain is released only when the activity is gone or finishing, the
             * fragment is being removed or its lifecycle is DESTROYED; a fragment that is merely
             * paused keeps its retain.
             */
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6371, new Class[0]).isSupported) {
                    return;
                }
                Fragment fragment = fragmentRef.get();
                if (fragment == null) {
                    releaseInstance(null, this);
                    return;
                }
                WeakHashMap<Fragment, FragmentReleaseTask> entries = fragmentEntries;
                // A newer registration, or an unregister, has taken this task's place; that path
                // owns the release.
                if (entries.get(fragment) != this) {
                    return;
                }
                Activity activity = fragment.getActivity();
                boolean destroyed;
                // A lifecycle that cannot be read, or is null, is treated as destroyed, so the
                // retain is released instead of being held.
                try {
                    Lifecycle lifecycle = fragment.getLifecycle();
                    destroyed = lifecycle == null || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED;
                } catch (Throwable ignore) {
                    destroyed = true;
                }
                if (activity == null || activity.isFinishing() || fragment.isRemoving() || destroyed) {
                    unregisterFragment(fragment);
                }
            }
        }
    }
}
