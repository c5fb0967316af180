/*
 * One-time SDK setup: init stores the Application and configuration, installs the instance cache,
 * and registers the base React package. It then wires the animation, foreground and statistics
 * helpers, disables RTL and starts the PLT preload on a separate thread. Later calls return at
 * once because hasInited is set at the end under the class lock.
 */
package com.lantalio.react;

import android.app.Application;

import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.lantalio.react.base.QMainReactPackage;
import com.lantalio.react.base.QRNConfigure;
import com.lantalio.react.base.QRNRuntime;
import com.lantalio.react.base.ReactInit;
import com.lantalio.react.cache.YInstanceCacheManager;
import com.lantalio.react.proxy.StaticsRunner;
import com.lantalio.react.utils.ForegroundUtil;
import com.lantalio.react.utils.animation.QAnimationUtil;
import com.cyvabex.core.base.YReactStaticsManager;
import com.cyvabex.core.cache.YReactCacheManager;

public class ReactSdk {

    public static final String VERSION = "v3.17.0";

    private static Application application = null;
    private static boolean hasInited = false;

    public static Application getApplication() {
        return application;
    }


    /**
     * The synchronized method and the hasInited flag make repeated or concurrent calls no-ops;
     * since hasInited is set last, an exception partway through lets a later call retry.
     */
    public static synchronized void init(Application application, QRNConfigure configure) {
        if (hasInited) {
            return;
        }
        // Stored first because ForegroundUtil and QReactNative's preload warning read it through
        // getApplication.
        ReactSdk.application = application;

        YInstanceCacheManager cacheManager = new YInstanceCacheManager();
        YReactCacheManager.getInstance().setCacheManagerInterface(cacheManager);


        //保存QRNConfigure
        QRNRuntime.getInstance().setQRNConfigure(configure);
        //1. init ReactInit
        ReactInit.getInstance().init(application, configure.getEnv());
        //注册QRN的一些基础通信组件,建议放在最前面进行注册
        configure.registerGlobalReactPackage(new QMainReactPackage());
        QAnimationUtil.getInstance().setType(configure.getAnimationType());

        ForegroundUtil.init(ReactSdk.getApplication());

        StaticsRunner staticsRunner = new StaticsRunner();
        YReactStaticsManager.getInstance().initStaticsImpl(staticsRunner);

        //禁用RTL布局
        I18nUtil sharedI18nUtilInstance = I18nUtil.getInstance();
        sharedI18nUtilInstance.allowRTL(application, false);

        // The PLT preload runs off the calling thread, so init can return before it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QReactNative.preloadPLT();
            }
        }).start();

        hasInited = true;
    }
}
