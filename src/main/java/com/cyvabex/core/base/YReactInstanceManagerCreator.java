/*
 * The builder collects the app, the bundle loader, the executor factory, the listeners, the patch
 * and two package lists, and create() either reuses a cached instance or builds a new one. Both
 * paths make a fresh YCore from the builder's listeners and patch, attach it to the instance, tell
 * the load listener about it and put the instance in YReactCacheManager. A new instance then loads
 * its context in the background. A reused one gets only the business packages added to its running
 * context, and its load listener hears of success before create() returns.
 */
package com.cyvabex.core.base;

import android.app.Application;

import com.cyvabex.core.cache.CacheManagerInterface;
import com.cyvabex.core.cache.YReactCacheManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an RN instance with its YCore and puts it in the cache. With tryUsePltCache (or a
 * cacheFilter that finds a cached instance) an instance that already runs the platform bundle is
 * taken instead and given the extra packages; the load listener then hears of it at once.
 */
public final class YReactInstanceManagerCreator {

    private YReactInstanceManagerCreator() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Application app;
        private JSBundleLoader jsBundleLoader;
        private JavaScriptExecutor.Factory jsExecutorFactory;
        private YLoadContextListener loadContextListener;
        private YDevSupportInterface devSupportInterface;
        private YErrorReportListener errorReportListener;
        private YPatch patch;
        private YPerformenceReportListener performenceReportListener;
        private boolean useDeveloperSupport;
        private boolean tryUsePltCache;
        private CacheManagerInterface.CacheFilter cacheFilter;
        /**
         * Platform packages, used only when a new instance is built.
         */
        private final List<ReactPackage> packages = new ArrayList<>();
        /**
         * Business packages, added to a new instance after the platform packages and also added to
         * a reused one.
         */
        private final List<ReactPackage> additionPackages = new ArrayList<>();

        public Builder app(Application app) { this.app = app; return this; }

        public Builder jsBundlerLoader(JSBundleLoader jsBundleLoader) { this.jsBundleLoader = jsBundleLoader; return this; }

        public Builder jsExecutorFactory(JavaScriptExecutor.Factory factory) { this.jsExecutorFactory = factory; return this; }

        public Builder loadContextListener(YLoadContextListener listener) { this.loadContextListener = listener; return this; }

        public Builder devSupportInterface(YDevSupportInterface devSupportInterface) { this.devSupportInterface = devSupportInterface; return this; }

        public Builder errorReportListener(YErrorReportListener listener) { this.errorReportListener = listener; return this; }

        public Builder patch(YPatch patch) { this.patch = patch; return this; }

        public Builder performenceReportListener(YPerformenceReportListener listener) { this.performenceReportListener = listener; return this; }

        public Builder useDeveloperSupport(boolean useDeveloperSupport) { this.useDeveloperSupport = useDeveloperSupport; return this; }

        /** A package of the platform (loaded with the common bundle). */
        public Builder addPackage(ReactPackage reactPackage) { packages.add(reactPackage); return this; }

        /** A package of the business only. */
        public Builder additionPackage(ReactPackage reactPackage) { additionPackages.add(reactPackage); return this; }

        public Builder tryUsePltCache() { this.tryUsePltCache = true; return this; }

        public Builder cacheFilter(CacheManagerInterface.CacheFilter filter) { this.cacheFilter = filter; return this; }

        /**
         * Nothing is returned, and the caller learns of the instance through the load listener.
         */
        public void create() {
            ReactInstanceManager cached = null;
            // The preloaded platform instance is tried first and the filter only when that gives
            // null. With no cache manager set, both lookups give null and a new instance is built.
            if (tryUsePltCache) cached = YReactCacheManager.getInstance().getPreLoadPltManager();
            if (cached == null && cacheFilter != null) cached = YReactCacheManager.getInstance().findReactInstanceManager(cacheFilter);
            // A cached instance whose context has not been created yet is not reused, and a new
            // one is built instead.
            if (cached != null && cached.getCurrentReactContext() != null) {
                reuse(cached);
                return;
            }
            List<ReactPackage> all = new ArrayList<>(packages);
            all.addAll(additionPackages);
            ReactInstanceManager manager = new ReactInstanceManager(app, all);
            YCore core = newCore();
            // The core is attached before the context starts loading, so the instance has its
            // listeners and patch from the start.
            manager.setYCore(core);
            if (devSupportInterface != null && devSupportInterface.hasCustomDevManager()) {
                manager.setDevSupportManager(devSupportInterface.createDevSupportManager(manager, app, null, null, useDeveloperSupport, null));
            }
            // The listener hears of the core before the instance is cached and before background
            // loading starts.
            if (loadContextListener != null) loadContextListener.onYCoreCreated(core);
            YReactCacheManager.getInstance().cacheReactInstanceManager(manager);
            manager.createReactContextInBackground(jsExecutorFactory, jsBundleLoader);
        }

        /**
         * Each call makes a new core, so every create() call gives the instance a core with this
         * builder's listeners and patch. The root view listener is left null here.
         */
        private YCore newCore() {
            YCore core = new YCore();
            core.loadContextListener = loadContextListener;
            core.errorReportListener = errorReportListener;
            core.performenceReportListener = performenceReportListener;
            core.patch = patch;
            return core;
        }

        /**
         * Assumes the current context is a ReactApplicationContext, because the cast on the next
         * lines fails otherwise.
         */
        private void reuse(ReactInstanceManager manager) {
            YCore core = newCore();
            // The root view listener of the previous core is kept, and it is null when the
            // instance had no core.
            core.rootViewListener = manager.hasYCore() ? manager.getYCore().rootViewListener : null;
            manager.setYCore(core);
            // The context gets the same core as the manager, so both report to this builder's
            // listeners.
            manager.getCurrentReactContext().setYCore(core);
            ReactApplicationContext context = (ReactApplicationContext) manager.getCurrentReactContext();
            // Each business package joins the instance's package list, and each of its native
            // modules is added to the running bridge and then initialized.
            for (ReactPackage p : additionPackages) {
                manager.getPackages().add(p);
                for (NativeModule m : p.createNativeModules(context)) {
                    context.getCatalystInstance().addModule(m);
                    m.initialize();
                }
            }
            // The core is announced, the instance is cached again, and success is reported at once
            // without any background load.
            if (loadContextListener != null) loadContextListener.onYCoreCreated(core);
            YReactCacheManager.getInstance().cacheReactInstanceManager(manager);
            if (loadContextListener != null) loadContextListener.onLoadContextSuccess(manager);
        }
    }
}
