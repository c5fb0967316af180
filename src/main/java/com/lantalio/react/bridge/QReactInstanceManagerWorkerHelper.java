/*
 * Shared building blocks for ReactInstanceManager workers. It holds three shared worker units and
 * factories for the patch, dev-support, error and performance hooks passed into the core. The
 * YPatch turns initial props, plus an optional JSON string under "qJsonInitProps", into a
 * WritableMap. It also decides root-view interception from the OneBundle flag and defers cookie
 * handling and Fresco init to the runtime QRNConfigure.
 */
package com.lantalio.react.bridge;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.devsupport.DisabledDevSupportManager;
import com.facebook.react.devsupport.ReactInstanceDevCommandsHandler;
import com.facebook.react.devsupport.RedBoxHandler;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.network.ForwardingCookieHandler;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.bridge.unit.IReactInstanceManagerWorkerUnit;
import com.lantalio.react.bridge.unit.NonOneBundleWorkerUnit;
import com.lantalio.react.bridge.unit.OneBundleWorkerUnit;
import com.lantalio.react.bridge.unit.PLTBundleWorkerUnit;
import com.lantalio.react.devsupport.QDevSupportManagerImpl;
import com.lantalio.react.utils.ArgumentsExtend;
import com.cyvabex.core.base.YCore;
import com.cyvabex.core.base.YDevSupportInterface;
import com.cyvabex.core.base.YErrorReportListener;
import com.cyvabex.core.base.YPatch;
import com.cyvabex.core.base.YPerformenceReportListener;
import com.cyvabex.core.log.Timber;

import javax.annotation.Nullable;

public final class QReactInstanceManagerWorkerHelper {

    /**
     * Shared unit instances; the workers pick one per call, for example by splitMode.
     */
    public static final IReactInstanceManagerWorkerUnit ONEBUNDLE_UNIT = new OneBundleWorkerUnit();
    public static final IReactInstanceManagerWorkerUnit NONONEBUNDLE_UNIT = new NonOneBundleWorkerUnit();
    public static final IReactInstanceManagerWorkerUnit PLTBUNDLE_UNIT = new PLTBundleWorkerUnit();

    /**
     * 构建QReactInstanceManager(或ReactInstanceManager)过程中需要的一些相关配置信息
     *
     * @param oneBundleMode 是否是OneBundle模式 true OneBundle模式,false 非OneBundle模式
     * @return {@link YPatch}
     */
    public static YPatch createYPatch(final boolean oneBundleMode) {
        return new YPatch() {

            @Override
            public boolean hasCustomizeInitialPropsConverter() {
                // Always true, so the core uses convertInitialProps below.
                return true;
            }

            //转换初始参数
            @Override
            public WritableMap convertInitialProps(Bundle initialProps) {
                Timber.tag("YRN").d("使用自定义的初始参数转换器");
                WritableMap p = null;
                // With no initial props, an empty map is returned.
                if (initialProps == null) p = Arguments.createMap();
                else {
                    // Works on a copy so removing the JSON key leaves the caller's Bundle
                    // untouched.
                    Bundle b = new Bundle(initialProps);
                    String qJsonInitProps = b.getString("qJsonInitProps");
                    b.remove("qJsonInitProps");
                    // The remaining keys are converted first; the JSON string key itself never
                    // reaches the map.
                    p = Arguments.fromBundle(b);
                    // A non-empty JSON string is parsed and handed with p to
                    // ArgumentsExtend.fromJsonToMap, whose result replaces p. On a parse error it
                    // is only logged, and p keeps just the Bundle values.
                    if (!TextUtils.isEmpty(qJsonInitProps)) {
                        try {
                            JSONObject jsonInitProps = JSONObject.parseObject(qJsonInitProps);
                            p = ArgumentsExtend.fromJsonToMap(jsonInitProps, p);
                        } catch (Exception e) {
                            Timber.e(e, "Json转换错误, Json: %s", qJsonInitProps);
                        }
                    }
                }
                return p;
            }

            @Override
            public boolean shouleInterceptMeasuredRootViewToInstanceWhenReactContextSetup() {
                // Interception is requested only when not in OneBundle mode, e.g. oneBundleMode
                // false returns true.
                return !oneBundleMode;//非OneBundle模式下,需要拦截.
            }

            @Override
            public boolean hasCustomizeForwardingCookieHandler() {
                // True only when the runtime config supplies a cookie handler creator; this guards
                // the call below, which dereferences that creator.
                return QRNRuntime.getInstance().getQRNConfigure().getCustomForwardingCookieHandlerCreator() != null;
            }

            @Override
            public ForwardingCookieHandler getCustomizeForwardingCookieHandler(ReactContext context) {
                Timber.tag("YRN").d("使用自定义的CookieHandler");
                // The creator's result is cast, so it must be a ForwardingCookieHandler or a
                // ClassCastException is thrown.
                return (ForwardingCookieHandler) QRNRuntime.getInstance().getQRNConfigure().getCustomForwardingCookieHandlerCreator().create(context);
            }

            @Override
            public boolean shouldInterceptFrescoInitOperation() {
                return QRNRuntime.getInstance().getQRNConfigure().shouldInterceptFrescoInitOperation();
            }
        };
    }

    /**
     * 构建QReactInstanceManager(或ReactInstanceManager)过程中用于DevSupport的接口.
     *
     * @return {@link YDevSupportInterface}
     */
    public static YDevSupportInterface createDevSupportInterface() {
        return new YDevSupportInterface() {

            @Override
            public boolean hasCustomDevManager() {
                return true;
            }

            @Override
            public DevSupportManager createDevSupportManager(ReactInstanceManager reactInstanceManager, Context applicationContext, ReactInstanceDevCommandsHandler commandsHandler, @Nullable String packagerPathForJSBundleName, boolean enableOnCreate, @Nullable RedBoxHandler redBoxHandler) {
                // enableOnCreate true builds the custom QDevSupportManagerImpl with all arguments;
                // false gives React's DisabledDevSupportManager.
                return enableOnCreate ? new QDevSupportManagerImpl(reactInstanceManager, applicationContext, commandsHandler, packagerPathForJSBundleName, enableOnCreate, redBoxHandler) : new DisabledDevSupportManager();
            }
        };
    }


    public static YErrorReportListener createErrorReportListener() {
        // Returns whatever listener the runtime config holds; no new object is built.
        return QRNRuntime.getInstance().getQRNConfigure().getErrorReportListener();
    }

    public static YPerformenceReportListener createPerformenceListener() {
        // Only logs the load-to-display time in milliseconds.
        return new YPerformenceReportListener() {

            @Override
            public void onComponentLoadedTime(YCore qCore, long ms) {
                Timber.tag("YRN").d("性能检测: 初始化到展示: %s", ms);
            }
        };
    }
}
