/*
 * Handles deep-link URIs and routes them by path: /open starts a React activity for the given
 * hybridId, /biz looks for a cached React instance of that hybridId and then opens or reuses a
 * page or hands the URI to JavaScript, and /debug opens the bundle-loading developer screen.
 * Results from started activities or from the JavaScript reply go back to this activity's caller
 * through setResult, and the activity then finishes without a transition animation. Unsupported
 * paths end with RESULT_CANCELED.
 */
package com.lantalio.react.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lantalio.react.QReactNative;
import com.lantalio.react.base.stack.QActivityStackManager;
import com.lantalio.react.devsupport.DevJsBundleLoadWayActivity;
import com.lantalio.react.modules.nativevent.QNativeEventManager;
import com.lantalio.react.utils.ArgumentsExtend;
import com.lantalio.react.utils.InitUtil;
import com.cyvabex.core.base.YInstanceState;
import com.cyvabex.core.cache.CacheManagerInterface;
import com.cyvabex.core.cache.YReactCacheManager;
import com.cyvabex.core.log.Timber;

import java.util.UUID;

/**
 * React native activity, 这个主要是通过hybridId 来分发到指定的ReactNativeActivity
 */
public class QRNSchemeController extends QRNBaseActivity {
    private final static String BIZ = "/biz";
    private final static String OPEN = "/open";
    private final static String DEBUG = "/debug";
    /**
     * Request code for every React activity started here; its result arrives in onActivityResult,
     * which forwards it to the caller.
     */
    public static final int QRN_REQUEST_CODE = 100;
    private ProgressDialog progressDialog;
    /**
     * Set only when a URI is handed to JavaScript, so onDestroy can switch dev support back off if
     * no reply came.
     */
    private ReactInstanceManager schemeInstanceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitUtil.initActivityWindowSetting(this);
        // A recreated instance, for example one restored by the system, does not reprocess the
        // link and simply closes.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        initView();
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) {
            finish();
            return;
        }
        final String scheme = uri.getScheme();
        final String host = uri.getHost();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            finish();
            return;
        }

        boolean success = false;
        final String path = uri.getPath();
        // The path must match exactly, so a trailing slash such as /open/ is treated as
        // unsupported.
        if (path.equals(OPEN)) {
            success = open(uri, intent);
        } else if (path.equals(BIZ)) {
            success = biz(uri, intent);
        } else if (path.equals(DEBUG)){
            Timber.d("scheme:open>debugActivity");
            startActivity(new Intent(this, DevJsBundleLoadWayActivity.class));
            finish();
            return;

        }
        Timber.d("uri: %s, host: %s, path: %s", uri.toString(), host, path);
        // success stays false for unknown paths, for open or biz requests without a hybridId, and
        // for biz requests without a matching instance.
        if (!success) {
            // 不支持的scheme
            setResult(RESULT_CANCELED);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (schemeInstanceManager != null) {
            // Turns off the dev support that sendScheme enabled, covering the case where
            // JavaScript never replied.
            schemeInstanceManager.getDevSupportManager().setDevSupportEnabled(false);
        }
        Timber.d("onDestroy");

    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
    }

    /**
     * scheme: open
     */
    private boolean open(Uri uri, Intent intent) {
        String hybridId = uri.getQueryParameter("hybridId");
        String moduleName = uri.getQueryParameter("moduleName");
        String qInitView = uri.getQueryParameter("qInitView");
        String initProps = uri.getQueryParameter("initProps");
        String pageName = uri.getQueryParameter("pageName");
        String sceneConfigs = uri.getQueryParameter("sceneConfigs");
        // hybridId is the only required parameter; every other query value is optional.
        boolean success = !TextUtils.isEmpty(hybridId);
        if (success) {
            Bundle extra = new Bundle();
            // A missing moduleName falls back to the default constant and is then left out of the
            // extras, so only explicitly given names are passed on.
            if (TextUtils.isEmpty(moduleName)) {
                moduleName = QRNConstant.MODULE_NAME;
            } else {
                extra.putString("moduleName", moduleName);
            }
            if (!TextUtils.isEmpty(qInitView))
                extra.putString("qInitView", qInitView);
            if (!TextUtils.isEmpty(pageName))
                extra.putString("pageName", pageName);

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("__qrn_ptp_token")) {
                    String ptpToken = bundle.getString("__qrn_ptp_token");
                    extra.putString("__qrn_ptp_token", ptpToken);
                }
            }
            // sceneConfigs is put even when absent, in which case the extra holds null.
            extra.putString("sceneConfigs", sceneConfigs);
            QReactNative.startReactActivity(QRNSchemeController.this, hybridId, moduleName, initProps, extra, true, QRN_REQUEST_CODE, 0, 0);
        }
        return success;
    }

    /**
     * scheme: biz
     */
    private boolean biz(final Uri uri, Intent intent) {
        String qInitView = uri.getQueryParameter("qInitView");
        String pageName = uri.getQueryParameter("pageName");
        String initProps = uri.getQueryParameter("initProps");
        String moduleName = uri.getQueryParameter("moduleName");
        String sceneConfigs = uri.getQueryParameter("sceneConfigs");
        String hybridId = uri.getQueryParameter("hybridId");
        // ext defaults to true, which selects the page-opening branches below, while false hands
        // the URI to JavaScript; forceOpen defaults to false.
        boolean ext = uri.getBooleanQueryParameter("ext", true);
        boolean forceOpen = uri.getBooleanQueryParameter("forceOpen", false);
        boolean success = !TextUtils.isEmpty(hybridId);
        if (success) {
            // 在缓存中查找该hybridId对应且instanceState为Dirty的实例
            ReactInstanceManager reactInstanceManager = YReactCacheManager.getInstance().findReactInstanceManager(new CacheManagerInterface.CacheFilter() {
                @Override
                public boolean hitIt(ReactInstanceManager instance) {
                    return instance.hasYCore() && instance.getYCore().instanceState == YInstanceState.Dirty
                            && hybridId.equals(instance.getYCore().getExt(QRNInfo.class).hybridIdConf.hybridId);
                }
            });
            if (reactInstanceManager == null) {
                success = false;
            } else {
                Bundle extra = new Bundle();
                // qInitView一栏一般为pageName
                if (!TextUtils.isEmpty(qInitView))
                    extra.putString("qInitView", qInitView);
                if (!TextUtils.isEmpty(pageName))
                    extra.putString("pageName", pageName);

                // An empty pageName falls back to qInitView, for example qInitView=Detail with no
                // pageName gives pageName Detail; with both empty it is null and no existing page
                // can be reused.
                if (TextUtils.isEmpty(pageName)) {
                    if(!TextUtils.isEmpty(qInitView)) {
                        pageName = qInitView;
                    } else {
                        pageName = null;
                    }
                }

                if (TextUtils.isEmpty(moduleName)) {
                    moduleName = QRNConstant.MODULE_NAME;
                } else {
                    extra.putString("moduleName", moduleName);
                }
                extra.putString("sceneConfigs", sceneConfigs);
                // 转到转场
                if (ext) {
                    // forceOpen starts a new React activity even if the page is already on the
                    // stack.
                    if (forceOpen) {
                        QReactNative.startReactActivity(QRNSchemeController.this, hybridId, moduleName, initProps, extra, true, QRN_REQUEST_CODE, 0, 0);
                        return true;
                    }
                    if (!TextUtils.isEmpty(pageName) && QActivityStackManager.getInstance().hasPage(hybridId, pageName)) {
                        WritableMap data = Arguments.createMap();
                        if (!TextUtils.isEmpty(initProps)) {
                            try {
                                // initProps that parse as a JSON object are merged key by key into
                                // the page data; anything else, such as the text abc, is passed
                                // whole as {param: "abc"}.
                                JSONObject paramsJO = JSONObject.parseObject(initProps);
                                WritableMap initJson = ArgumentsExtend.fromJsonToMap(paramsJO);
                                data.merge(initJson);
                            } catch (Exception e) {
                                data.putString("param", initProps);
                            }
                        }
                        // gotoPage's return value decides success; false ends this activity with
                        // RESULT_CANCELED back in onCreate.
                        return QActivityStackManager.getInstance().gotoPage(QRNSchemeController.this, hybridId, pageName, data);
                    } else {
                        // 重新实例化了Activity
                        QReactNative.startReactActivity(QRNSchemeController.this, hybridId, moduleName, initProps, extra, true, QRN_REQUEST_CODE, 0, 0);
                        return true;
                    }

                } else {
                    // 不转场， 发个消息给RN，看一下有没有响应
                    success = sendScheme(uri, reactInstanceManager, intent.getExtras());
                }
            }
        }
        return success;
    }

    /**
     * 发送scheme通知
     *
     * @param uri                  原始的uri
     * @param reactInstanceManager 要处理的reactInstance
     */
    private boolean sendScheme(Uri uri, final ReactInstanceManager reactInstanceManager, Bundle extras) {
        // Returns false when the instance has no live React context yet, since there is no
        // JavaScript side to receive the event.
        if (reactInstanceManager.getCurrentReactContext() == null) {
            return false;
        }
        // A fresh random callbackId ties the JavaScript reply to this request; the listener is
        // registered under it before the event is emitted.
        final String callbackId = UUID.randomUUID().toString();
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("url", uri.toString());
        writableMap.putString("callbackId", callbackId);
        if (extras != null)
            writableMap.putMap("data", Arguments.fromBundle(extras));

        schemeInstanceManager = reactInstanceManager;
        reactInstanceManager.getDevSupportManager().setDevSupportEnabled(true);
        QNativeEventManager.getInstance().addNativeEventListener(callbackId, new QNativeEventManager.OnNativeEventListener() {
            @Override
            public void onNativeEventReceived(ReadableMap args) {
                // The reply's arguments become the result extras, dev support is switched back
                // off, and the activity returns RESULT_OK to its caller.
                Intent intent = new Intent();
                intent.putExtras(Arguments.toBundle(args));
                if (args != null)
                    Timber.d("Main->onNativeEventReceived, Args: %s", args.toString());
                reactInstanceManager.getDevSupportManager().setDevSupportEnabled(false);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // JavaScript receives a receiveScheme event carrying the full URI as url, the callbackId,
        // and the launching intent's extras as data when there are any.
        reactInstanceManager.getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("receiveScheme", writableMap);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the started React activity returns, including its result code, is passed
        // straight through to this activity's caller.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the transition on every finish, including the early
        // exits in onCreate.
        overridePendingTransition(0, 0);
    }
}
