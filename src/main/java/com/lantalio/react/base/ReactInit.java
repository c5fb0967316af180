/*
 * Process-wide one-time setup of the React runtime: hybrid resources, global environment, log
 * settings in native debug builds, the SoLoader native loader, Fresco, and the resource-URI and
 * image helper executors, in that order. The static flag makes later calls return at once unless
 * SoLoader.init failed with an IOException. The legacy init packs its separate identifier strings
 * into an IEnv and delegates. loadLibrary and tryLoadLibrary load the listed native libraries with
 * retries and report failure to the error callback from the runtime configuration.
 */
package com.lantalio.react.base;

import android.app.Application;
import android.os.Build;

import com.facebook.soloader.SoLoader;
import com.lantalio.hy.res.HyResInitializer;
import com.lantalio.react.deprecated.FrescoInit;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.devsupport.ReactSharedPreferenceUtil;
import com.lantalio.react.devsupport.log.LocalLogSettings;
import com.lantalio.react.devsupport.log.LogFilter;
import com.lantalio.react.devsupport.log.QTimberTreeFactory;
import com.lantalio.react.devsupport.log.ReactLogManager;
import com.lantalio.react.env.EnvType;
import com.lantalio.react.env.IEnv;
import com.lantalio.react.env.QGlobalEnv;
import com.lantalio.react.utils.SoFileAnalyzer;
import com.cyvabex.core.base.YLogCenter;
import com.cyvabex.core.base.YReactImageHelper;
import com.cyvabex.core.base.YResourceUriHelper;
import com.cyvabex.core.log.Timber;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

/**
 * RN初始化器。
 */
@Deprecated
public class ReactInit {

    /**
     * Eagerly created singleton returned by getInstance. Its state lives in static fields, so
     * every instance shares it.
     */
    private static ReactInit reactInit = new ReactInit();
    private static boolean inited = false;
    /**
     * tryLoadLibrary loads these in this order and stops at the first failure. The same list is
     * passed to SoFileAnalyzer for the failure report.
     */
    private static String[] soFileNames = new String[]{"glog", "folly_json", "fb", "jsc", "reactnativejni"};
    /**
     * Total attempts in loadLibrary, not extra retries: 2 means one retry.
     */
    public static final int SO_RETRY_TIME = 2;

    public static ReactInit getInstance() {
        return reactInit;
    }

    /**
     * @deprecated 使用{@link #init(Application, IEnv)}替代
     */
    @Deprecated
    public synchronized void init(Application app, String pid, String vid, String uid, String gid, String cid, String mac, String sid, String scheme, final QGlobalEnv.QEnvironment qEnvType) {
        // The converted environment type and the other values are captured by an anonymous IEnv
        // with no user id.
        init(app, getCompatEnvIterface(pid, vid, uid, gid, cid, mac, sid, scheme, QGlobalEnv.convertEnvType(qEnvType), null));
    }

    /**
     * Each getter returns its captured argument unchanged; getUUid takes no argument and returns a
     * constant.
     */
    private IEnv getCompatEnvIterface(final String pid, final String vid, final String uid, final String gid, final String cid, final String mac, final String sid, final String scheme, final EnvType envType, final String userId) {
        return new IEnv() {
            @Override
            public String getPid() {
                return pid;
            }

            @Override
            public String getVid() {
                return vid;
            }

            @Override
            public String getUid() {
                return uid;
            }

            @Override
            public String getUUid() {
                return "";
            }

            @Override
            public String getGid() {
                return gid;
            }

            @Override
            public String getCid() {
                return cid;
            }

            @Override
            public String getMac() {
                return mac;
            }

            @Override
            public String getSid() {
                return sid;
            }

            @Override
            public String getScheme() {
                return scheme;
            }

            @Override
            public EnvType getType() {
                return envType;
            }

            @Override
            public String getUserId() {
                return userId;
            }
        };
    }

    /**
     * 可调用多次，但实际上初始化流程仅初始化一次。
     */
    public void init(Application app, IEnv env) {
        // The flag is set before any step runs; only a SoLoader init failure clears it for a later retry.
        if (inited) {
            return;
        }
        inited = true;
        try {
            // Runs before the environment is set up. If SoLoader.init fails afterwards, a later
            // call repeats these earlier steps too.
            HyResInitializer.getInstance(app);
            QGlobalEnv.getInstance().init(app, env);
            initEnvAndJSBundleConfigure();
            // An IOException from SoLoader.init is reported, and the remaining steps are skipped until a later call.
            try {
                // Fresco and the helper executors are set up only after this call succeeds.
                SoLoader.init(app, 8);
            } catch (IOException e) {
                reportLoadSoFileError(e);
                inited = false;
                return;
            }
            FrescoInit.init(app);
            initResourceUriHelper();
            initImageHelper();
        } catch (SoLoader.WrongAbiError wrongAbiError) {
            Timber.tag("YRN").e(wrongAbiError);
        }
    }

    /**
     * Keeps an executor that is already installed; only an empty slot gets a ReactImageHelper.
     */
    private void initImageHelper() {
        if (!YReactImageHelper.getInstance().hasExecutor()) {
            YReactImageHelper.getInstance().init(new ReactImageHelper());
        }
    }

    /**
     * Unlike initImageHelper, this calls init without checking for an existing executor.
     */
    private void initResourceUriHelper() {
        YResourceUriHelper.Executor executor = QRNRuntime.getInstance().getQRNConfigure().getResourceUriHelper();
        // 使用自己的资源帮助类，默认使用{@link CommonResourceUriHelper}
        if (executor == null) {
            executor = new CommonResourceUriHelper();
        }
        YResourceUriHelper.getInstance().init(executor);
    }

    /**
     * Result of one load attempt: the success flag and the throwable that stopped it, which is
     * null on success.
     */
    private static class Pair<A, B> {
        A success;

        B error;

        public Pair(A success, B error) {
            this.success = success;
            this.error = error;
        }

    }

    /**
     * 初始化环境以及JSBundle配置
     */
    public void initEnvAndJSBundleConfigure() {
        // Native debug builds get log settings; otherwise an empty hybrid-id list is saved.
        if (QGlobalEnv.getInstance().isNativeDebug()) {
            initLogSettings();
        } else {
            ReactSharedPreferenceUtil.saveHybridIdList(Collections.<HybridIdConfigure>emptyList());
        }
    }

    /**
     * Only non-release builds install a delegator that routes timer, native-to-JS and JS-to-native
     * traces into Timber under separate tags.
     */
    private void initLogSettings() {
        if (!QGlobalEnv.getInstance().isRelease()) {
            YLogCenter.newDelegator(new YLogCenter.Delegator() {

                @Override
                public void logTimerMessage(String msg, Object... args) {
                    Timber.tag("TIMER").i(msg, args);
                }

                @Override
                public void logNativeToJs(Object... args) {
                    Timber.tag("NATIVE->JS").i("C++回调相关参数: %s", Arrays.toString(args));
                }

                @Override
                public void logNativeToJs(Method nativeMethod, Object... args) {
                    Timber.tag("NATIVE->JS").i("方法名: %s, 参数: %s", nativeMethod.getName(),
                            Arrays.toString(args));
                }

                @Override
                public void logJsToNative(Method nativeMethod, Object... args) {
                    Timber.tag("JS->NATIVE").i("方法名: %s, 参数: %s", nativeMethod.getName(),
                            Arrays.toString(args));
                }

            });

            // Stored settings are created with a default filter when absent, and a filter is added
            // when one is missing. Each change is saved back so the next start reads a complete
            // object.
            LocalLogSettings settings = ReactSharedPreferenceUtil.getLogSettingModule();
            if (settings == null) {
                settings = new LocalLogSettings();
                settings.setLogFilter(new LogFilter());
                ReactSharedPreferenceUtil.saveLocalLogSettings(settings);
            }

            if (settings.getLogFilter() == null) {
                settings.setLogFilter(new LogFilter());
                ReactSharedPreferenceUtil.saveLocalLogSettings(settings);
            }

            // 设置日志过滤器
            ReactLogManager.getInstance().apply(settings.getLogFilter());

            // Server logging sets the target URL and starts tracing with the device name before
            // its tree is planted.
            if (settings.isCanSendLogForServer()) {// 开启服务器日志
                ReactLogManager.getInstance().setServerUrl(settings.getUrl());
                ReactLogManager.getInstance().startTrace(Build.DEVICE);
                Timber.plant(QTimberTreeFactory.buyTree(2));
            }

            // Both trees are planted when both switches are on.
            if (settings.isCanPrintLogForAS()) {// 开启AS控制台日志
                Timber.plant(QTimberTreeFactory.buyTree(1));
            }
        }
    }

    /**
     * Tries up to SO_RETRY_TIME times and stops at the first full success. Trace: currentTime goes
     * 0→1 for attempt 1 and 1→2 for attempt 2, then 2 < 2 ends the loop. On failure the analyzer's
     * info becomes the message of the reported throwable, with the last error as its cause when
     * there is one.
     */
    private void loadLibrary(Application app) {
        int currentTime = 0;
        Pair<Boolean, Throwable> result = null;
        while (currentTime++ < SO_RETRY_TIME) {
            Timber.tag("YRN").d("正在第%s次尝试加载RN库...", currentTime);
            result = tryLoadLibrary();
            if (result.success) {
                break;
            }
        }
        if ((result == null || !result.success)) {
            String info = SoFileAnalyzer.analyze(app, soFileNames);
            Timber.tag("YRN").w("加载RN库失败，相关so信息如下: %s", info);
            reportLoadSoFileError(result == null || result.error == null ? new Throwable(info) : new Throwable(info, result.error));
        }
    }

    /**
     * Logs the error, then passes it to the configured callback when one is set. Both
     * SoLoader.init failures and loadLibrary failures come here.
     */
    private void reportLoadSoFileError(Throwable throwable) {
        Timber.tag("YRN").e(throwable);
        QRNConfigure.ErrorCallback callback = QRNRuntime.getInstance().getQRNConfigure().getSoLoadErrorCallback();
        if (callback != null) {
            callback.onError(throwable);
        }
    }

    /**
     * Any Throwable, including link errors, marks the attempt as failed. Each attempt starts again
     * from the first name.
     */
    private Pair<Boolean, Throwable> tryLoadLibrary() {
        Pair<Boolean, Throwable> pair;
        try {
            for (String fileName : soFileNames) {
                SoLoader.loadLibrary(fileName);
            }
            pair = new Pair<>(true, null);
        } catch (Throwable throwable) {
            pair = new Pair<>(false, throwable);
        }
        return pair;
    }

}
