/*
 * Builds a configured slide-check verification API object. It loads a native library, creates the
 * API for the current activity with the given or default app id and biz type, installs a
 * device-info source, and sends the API's network requests through CTHTTPClient, reporting the
 * outcome to the INetworkProvider. Each method except getOsName first asks PatchProxy, using its
 * class's changeQuickRedirect. When the result isSupported, the method returns that result, or
 * simply returns, instead of running its own body. The instance comes from a static holder class.
 */
package app.login2;

import com.alibaba.fastjson.JSONObject;
import com.facebook.soloader.SoLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.view.slideviewlib.CheckLoginConfig;
import ctrip.android.view.slideviewlib.INetworkProvider;
import ctrip.android.view.slideviewlib.ISlideCheckAPI;
import ctrip.android.view.slideviewlib.SlideAPIFactory;
import ctrip.common.util.DeviceInfoUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.NetworkStateUtil;

import app.bootstrap.AppInitializer;

public class SlideCheckManager {
    /**
     * Defaults used by createSlideCheckAPI when either argument is null. An empty string is passed
     * through as it is.
     */
    private static String appId = "YOUR_SLIDE_APP_ID";
    private static String bizType = "bus_terminal_login_app_pic";
    /**
     * PatchProxy reads this static field on every guarded call. Each anonymous class below
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SlideCheckManager getInstance() {
        return SingletonHolder.getInstance();
    }
    /**
     * Throwable is caught, so an error from loading the native library is only printed and API
     * creation continues.
     */
    private void loadSoLibrary() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14902, new Class[0]).isSupported) {
            return;
        }
        try {
            SoLoader.loadLibrary("iswen");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The library is loaded before the factory runs, and device info and network are set before
     * the API is returned. Example: createSlideCheckAPI(null, "x") uses the default app id with
     * biz type "x".
     */
    public ISlideCheckAPI createSlideCheckAPI(String config_appId, String config_bizType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config_appId, config_bizType}, this, changeQuickRedirect, false, 14904, new Class[]{String.class, String.class});
        if (proxy.isSupported) {
            return (ISlideCheckAPI) proxy.result;
        }
        loadSoLibrary();
        ISlideCheckAPI api = SlideAPIFactory.createSlideAPI(FoundationContextHolder.getCurrentActivity(), config_appId == null ? appId : config_appId, config_bizType == null ? bizType : config_bizType);
        configureDeviceInfo(api);
        api.setNetwork(new CheckLoginConfig.INetWorkConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNetWorkIntercept(String url, String content, final INetworkProvider provider) {
                if (PatchProxy.proxy(new Object[]{url, content, provider}, this, changeQuickRedirect, false, 14906, new Class[]{String.class, String.class, INetworkProvider.class}).isSupported) {
                    return;
                }
                // The body is encoded with the platform default charset, which is UTF-8 on
                // Android.
                CTHTTPRequest request = CTHTTPRequest.buildHTTPRequestForJson(url, content.getBytes());
                CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<JSONObject>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(CTHTTPError error) {
                        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 14908, new Class[]{CTHTTPError.class}).isSupported) {
                            return;
                        }
                        // A null error is replaced with a new Exception, so the provider always
                        // receives a non-null exception.
                        provider.onNetWorkError(error != null ? error.exception : new Exception());
                    }

                    @Override
                    public void onResponse(CTHTTPResponse<JSONObject> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14907, new Class[]{CTHTTPResponse.class}).isSupported) {
                            return;
                        }
                        // The fastjson body is serialized back to a string for the provider. A
                        // null body is reported as failure code -1.
                        JSONObject responseBean = response.responseBean;
                        if (responseBean != null) {
                            provider.onSuccess(responseBean.toJSONString());
                            return;
                        }
                        provider.onFail(-1, "Json is null");
                    }
                });
            }
        });
        return api;
    }


    /**
     * The getters query their utilities each time the API calls them, so values such as location
     * reflect the moment of the call.
     */
    public void configureDeviceInfo(ISlideCheckAPI slideCheckAPI) {
        if (PatchProxy.proxy(new Object[]{slideCheckAPI}, this, changeQuickRedirect, false, 14905, new Class[]{ISlideCheckAPI.class}).isSupported) {
            return;
        }
        slideCheckAPI.setDeviceInfo(new CheckLoginConfig.IDeviceInfoConfigSource() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getAppVer() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14909, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : AppInfoConfig.getAppVersionName();
            }

            @Override
            public String getCarrier() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14910, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : NetworkStateUtil.getCarrierName();
            }

            @Override
            public String getClient() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14921, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : ClientID.getClientID();
            }


            @Override
            public String getClientAppid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14922, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : AppInfoConfig.getAppId();
            }

            @Override
            public String getDeviceName() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14912, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : DeviceInfoUtil.getDeviceBrand();
            }

            @Override
            public String getEnvAndroidID() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14918, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : DeviceInfoUtil.getAndroidId();
            }

            @Override
            public String getEnvDeviceName() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14914, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : DeviceInfoUtil.getDeviceModel();
            }

            @Override
            public String getEnvSerialNum() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14915, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : DeviceInfoUtil.getSerial();
            }

            @Override
            public String getGpsLatitude() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14916, new Class[0]);
                // Concatenating onto "" turns the cached number into its decimal string, for
                // example 31.2 becomes "31.2".
                return proxy.isSupported ? (String) proxy.result : "" + CTLocationUtil.getCachedLatitude();
            }

            @Override
            public String getGpsLongitude() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14917, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : "" + CTLocationUtil.getCachedLongitude();
            }

            @Override
            public String getIdfa() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14911, new Class[0]);
                // Returns DeviceInfoUtil's telephone IMEI value under the idfa field.
                return proxy.isSupported ? (String) proxy.result : DeviceInfoUtil.getTelephoneImei();
            }

            @Override
            public String getMac() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14919, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : DeviceInfoUtil.getMac();
            }

            @Override
            public String getOsName() {
                // Fixed value with no PatchProxy check, so a patch cannot replace this getter's
                // result.
                return "android";
            }

            @Override
            public String getOsVer() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14913, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : DeviceInfoUtil.getRomVersion();
            }

            @Override
            public String getUid() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14920, new Class[0]);
                return proxy.isSupported ? (String) proxy.result : AppInitializer.getUid();
            }
        });
    }

    /**
     * The instance is created when this class is first initialized, on the first getInstance call.
     * JVM class initialization makes it a single instance without explicit locking.
     */
    public static class SingletonHolder {
        private static SlideCheckManager instance = new SlideCheckManager();

        static SlideCheckManager getInstance() {
            return instance;
        }
    }
}
