/*
 * Collects the host settings in one object that RN code reads after init. The env is fixed in the
 * constructor, packages go through synchronized register methods, and every other hook is set
 * through setters that return this. Package getters hand out copies, so callers cannot change the
 * stored lists. Unset hooks read as null, except the cookie handler, which starts as a
 * YRNCookieManagerHandler, and the Fresco flag, which starts false.
 */
package com.lantalio.react.base;

import com.cyvabex.core.base.YErrorReportListener;
import com.cyvabex.core.base.YResourceUriHelper;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.env.IEnv;
import com.lantalio.react.proxy.StatisticsProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the host app gives the RN side at ReactSdk.init: its ids and environment, the packages
 * (global and per hybrid id), and the optional hooks (scheme opening, cookies, statistics, bundle
 * URLs, error reports). A hook left unset keeps its default (the WebView cookie store for cookies,
 * nothing for the rest).
 */
public class QRNConfigure {

    /** Receives a failure to load the native RN libraries. */
    public interface ErrorCallback {
        void onError(Throwable throwable);
    }

    /** Replaces the default bundle URLs. */
    public interface BundleUrlMapper {
        /**
         * Each method is given a HybridIdConfigure and returns the URL string for its kind of
         * bundle.
         */
        String mapReleaseBizBundleUrl(HybridIdConfigure conf);

        String mapBetaBizBundleUrl(HybridIdConfigure conf);

        String mapDevBundleUrl(HybridIdConfigure conf);
    }

    /** Makes the cookie handler of RN network requests (a ForwardingCookieHandler). */
    public interface ForwardingCookieHandlerCreator {
        /**
         * Returns Object, so the caller has to cast the result to the handler type it needs.
         */
        Object create(ReactContext context);
    }

    private final IEnv env;
    /**
     * Only the synchronized methods touch this list and packagesByHybridId, so both are guarded by
     * this object's lock.
     */
    private final List<ReactPackage> globalPackages = new ArrayList<>();
    /**
     * One list per hybrid id, made on its first registration; an id never registered has no entry.
     */
    private final Map<String, List<ReactPackage>> packagesByHybridId = new HashMap<>();
    private String animationType;
    private String appIdWechat;
    /**
     * Starts as a default handler, so the getter gives non-null unless null is set explicitly.
     */
    private YRNCookieManagerHandler cookieManagerHandler = new YRNCookieManagerHandler();
    /**
     * These hooks stay null until their setters are called, so readers must handle null.
     */
    private ForwardingCookieHandlerCreator forwardingCookieHandlerCreator;
    private YErrorReportListener errorReportListener;
    private YResourceUriHelper.Executor resourceUriHelper;
    private SchemeModuleProxy schemeModuleProxy;
    private ErrorCallback soLoadErrorCallback;
    private StatisticsProxy statisticsProxy;
    private BundleUrlMapper bundleUrlMapper;
    private boolean interceptFrescoInit;

    /**
     * env is kept as given and cannot be replaced later; null is not checked.
     */
    public QRNConfigure(IEnv env) {
        this.env = env;
    }

    public IEnv getEnv() { return env; }

    /**
     * Duplicates are kept: registering the same package twice adds it twice.
     */
    public synchronized void registerGlobalReactPackage(ReactPackage reactPackage) { globalPackages.add(reactPackage); }

    /**
     * Returns a fresh copy on each call; editing it does not reach the stored list.
     */
    public synchronized List<ReactPackage> getGlobalReactPackage() { return new ArrayList<>(globalPackages); }

    public synchronized void registerReactPackage(String hybridId, ReactPackage reactPackage) {
        List<ReactPackage> list = packagesByHybridId.get(hybridId);
        // E.g. two registrations for id "a" leave one entry holding a list of two packages.
        if (list == null) packagesByHybridId.put(hybridId, list = new ArrayList<>());
        list.add(reactPackage);
    }

    /** The packages of one hybrid id, or null when it has none. */
    public synchronized List<ReactPackage> getReactPackageByHybridId(String hybridId) {
        List<ReactPackage> list = packagesByHybridId.get(hybridId);
        // The copy means a registration made afterwards does not show up in a list the caller
        // already holds.
        return list == null ? null : new ArrayList<>(list);
    }

    public String getAnimationType() { return animationType; }
    /**
     * Setters return this so calls chain, e.g. new
     * QRNConfigure(env).setAnimationType(t).setAppIdWechat(id).
     */
    public QRNConfigure setAnimationType(String animationType) { this.animationType = animationType; return this; }

    public String getAppIdWechat() { return appIdWechat; }
    public QRNConfigure setAppIdWechat(String appIdWechat) { this.appIdWechat = appIdWechat; return this; }

    public YRNCookieManagerHandler getCookieManagerHandler() { return cookieManagerHandler; }
    /**
     * Passing null drops the default handler, and nothing here puts it back.
     */
    public QRNConfigure setCookieManagerHandler(YRNCookieManagerHandler handler) { this.cookieManagerHandler = handler; return this; }

    public ForwardingCookieHandlerCreator getCustomForwardingCookieHandlerCreator() { return forwardingCookieHandlerCreator; }
    public QRNConfigure setCustomForwardingCookieHandlerCreator(ForwardingCookieHandlerCreator creator) { this.forwardingCookieHandlerCreator = creator; return this; }

    public YErrorReportListener getErrorReportListener() { return errorReportListener; }
    public QRNConfigure setErrorReportListener(YErrorReportListener listener) { this.errorReportListener = listener; return this; }

    public YResourceUriHelper.Executor getResourceUriHelper() { return resourceUriHelper; }
    public QRNConfigure setResourceUriHelper(YResourceUriHelper.Executor helper) { this.resourceUriHelper = helper; return this; }

    public SchemeModuleProxy getSchemeModuleProxy() { return schemeModuleProxy; }
    public QRNConfigure setSchemeModuleProxy(SchemeModuleProxy proxy) { this.schemeModuleProxy = proxy; return this; }

    public ErrorCallback getSoLoadErrorCallback() { return soLoadErrorCallback; }
    public QRNConfigure setSoLoadErrorCallback(ErrorCallback callback) { this.soLoadErrorCallback = callback; return this; }

    public StatisticsProxy getStatisticsProxy() { return statisticsProxy; }
    public QRNConfigure setStatisticsProxy(StatisticsProxy proxy) { this.statisticsProxy = proxy; return this; }

    public BundleUrlMapper getBundleUrlMapper() { return bundleUrlMapper; }
    public QRNConfigure setBundleUrlMapper(BundleUrlMapper mapper) { this.bundleUrlMapper = mapper; return this; }

    /**
     * False until setInterceptFrescoInitOperation(true) is called.
     */
    public boolean shouldInterceptFrescoInitOperation() { return interceptFrescoInit; }
    public QRNConfigure setInterceptFrescoInitOperation(boolean intercept) { this.interceptFrescoInit = intercept; return this; }
}
