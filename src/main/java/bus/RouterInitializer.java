/*
 * Configures the app-wide router: one URI handler, an interceptor that runs before handling, and a
 * switch handler that sends web URLs to the H5 container. The interceptor rewrites a request's URL
 * through URL mapping when mapping is enabled and finds a result. It then logs the request and
 * hands a copy of it to the handler center. The switch handler's two toggle methods read the
 * CTRouterConfig mobile-config category on each call, so their answers follow the latest config.
 */
package bus;

import android.content.Context;

import androidx.annotation.NonNull;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.android.view.h5.util.URLMappingUtil;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.crouter.core.CTRouterHandlerCenter;
import ctrip.foundation.crouter.core.CTUriRequest;
import ctrip.foundation.crouter.core.CTUrlHandlerConfig;
import ctrip.foundation.crouter.core.CtripUriHandler;
import ctrip.foundation.crouter.core.ICTUriInterceptor;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import urihandler.AppUriHandler;

public class RouterInitializer {

    public static void init() {
        Map<CtripUriHandler, Integer> handlers = new HashMap<>();
        // AppUriHandler is the only handler registered, with 0 as its map value.
        handlers.put(new AppUriHandler(), 0);
        CTRouter.init(new CTUrlHandlerConfig.Builder()
                .handlers(handlers)
                .preHandleInterceptor(new ICTUriInterceptor() {
                    @Override
                    public boolean intercept(@NonNull CTUriRequest uriRequest, @NonNull CTRouterHandlerCenter handlerCenter) {
                        String mappingUrl = "";
                        if (uriRequest.isUrlMappingEnable()) {
                            mappingUrl = URLMappingUtil.getMappingUrl(uriRequest.getUrl());
                            // When mapping is off or finds nothing, the URL is left as is and the
                            // log shows an empty mapped url.
                            if (!StringUtil.isEmpty(mappingUrl)) {
                                uriRequest.setUrl(mappingUrl);
                            }
                        }

                        LogUtil.d("CtripRouterManager", "intercept all Url Router, url:" + uriRequest.getUrl() + "; mapped url:" + mappingUrl);

                        // The interceptor returns the handler center's result for a copy of the
                        // possibly rewritten request, so that result decides whether the URL
                        // counts as handled.
                        return handlerCenter.process(new CTUriRequest.Builder().copy(uriRequest));
                    }
                })
                .build());

        CTRouter.setSwitchHandler(new CTRouter.ISwitchHandler() {
            @Override
            public boolean switchGoToH5Container(Context context, String url, String callback,	String pageTitle, boolean useFlutterPluginPage, boolean hideNativeTitleBar, String extPlugin) {
                LogUtil.d("CtripRouterManager", "CTRouterConfig switch to goToH5Container:" + url);
                CtripH5Manager.goToH5Container(context, url, callback, pageTitle, useFlutterPluginPage, hideNativeTitleBar, extPlugin);
                // Always reports success, whatever goToH5Container does.
                return true;
            }

            @Override
            public boolean switchOpenUrl(Context context, String url, String scene) {
                LogUtil.d("CtripRouterManager", "CTRouterConfig switch to OpenUrl:" + url);
                return CtripH5Manager.openUrl(context, url, scene);
            }

            @Override
            public boolean switchToGoToH5Container() {
                // Defaults to disabled, so the method returns false when the config, its JSON or
                // the key is missing; only an explicit "disableGoToContainer": false returns true.
                boolean disableGoToContainer = true;
                CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CTRouterConfig");
                if (model != null){
                    JSONObject json = model.configJSON();
                    if (null != json){
                        disableGoToContainer = json.optBoolean("disableGoToContainer", true);
                    }
                }
                LogUtil.d("CtripRouterManager", "CTRouterConfig disableGoToContainer:" + disableGoToContainer);
                return !disableGoToContainer;
            }

            @Override
            public boolean switchToOpenUrl() {
                // Returns the inverse of enable: a missing config or "enable": true gives false,
                // and only "enable": false makes this method return true.
                boolean enable = true;
                CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CTRouterConfig");
                if (model != null){
                    JSONObject json = model.configJSON();
                    if (null != json) {
                        enable = json.optBoolean("enable", true);
                    }
                }
                LogUtil.d("CtripRouterManager", "CTRouterConfig enable:" + enable);
                return !enable;
            }
        });
    }
}
