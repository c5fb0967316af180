/*
 * Collects the VoIP session settings in one object that the nested builder fills and hands out.
 * Each setter writes straight into a single private instance and returns the builder for chaining,
 * and build() returns that very instance. A setter called after build() therefore changes the
 * config already handed out, and calling build() twice gives the same object. Fields left unset
 * keep Java defaults (null strings, zero icons, false flags), except the retry count, which starts
 * at 3.
 */
package voip.sdk.config;

import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;

import ctrip.voip.callkit.bean.CallEnvironment;
import image.ImageLoader;

/**
 * Settings of the VoIP session, built with RequestBuilder and handed to AppSession.initWithConfig:
 * VoIP server host and keys, environment, the user, notification icons, the HTTP client and the
 * image loader of the call screens. Notifications are on unless disabled.
 */
public final class VoipRequestConfig {
    private String keyA;
    private String keyB;
    private String host;
    /**
     * Stays 3 unless setRetryTimes is called; the setter stores any value as given, zero or
     * negative included.
     */
    private int retryTimes = 3;
    private CallEnvironment environment;
    private int smallIcon;
    private int largeIcon;
    private String userId;
    private String userAuth;
    private String appId;
    /**
     * False unless setRingEnabled(true) is called.
     */
    private boolean ringEnabled;
    private int launcherIcon;
    /**
     * AppSession.initWithConfig passes this to CallConfig.setHttpRequest, together with userId,
     * when the config is not null.
     */
    private IHttpRequest httpRequest;
    /**
     * AppSession.handlePush uses this as the caller name for the engine's ring and as the name and
     * number of the incoming CallInfo.
     */
    private String displayName;
    /**
     * AppSession passes this as the second argument to CallEngine ring and dial; null when never
     * set.
     */
    private String proxyIp;
    private boolean notificationDisabled;
    private ImageLoader imageLoader;

    /**
     * Private, so RequestBuilder is the only way to obtain an instance.
     */
    private VoipRequestConfig() {
    }

    public String getKeyA() {
        return keyA;
    }

    public String getKeyB() {
        return keyB;
    }

    public String getHost() {
        return host;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public CallEnvironment getEnvironment() {
        return environment;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAuth() {
        return userAuth;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isRingEnabled() {
        return ringEnabled;
    }

    public int getLauncherIcon() {
        return launcherIcon;
    }

    public IHttpRequest getHttpRequest() {
        return httpRequest;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public boolean isNotificationDisabled() {
        return notificationDisabled;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static final class RequestBuilder {
        /**
         * Created together with the builder; every setter mutates this same object rather than a
         * copy.
         */
        private final VoipRequestConfig config = new VoipRequestConfig();

        public RequestBuilder setKeyA(String keyA) {
            config.keyA = keyA;
            return this;
        }

        public RequestBuilder setKeyB(String keyB) {
            config.keyB = keyB;
            return this;
        }

        public RequestBuilder setHost(String host) {
            config.host = host;
            return this;
        }

        /**
         * No range check is made here.
         */
        public RequestBuilder setRetryTimes(int retryTimes) {
            config.retryTimes = retryTimes;
            return this;
        }

        public RequestBuilder setEnvironment(CallEnvironment environment) {
            config.environment = environment;
            return this;
        }

        public RequestBuilder setSmallIcon(int smallIcon) {
            config.smallIcon = smallIcon;
            return this;
        }

        public RequestBuilder setLargeIcon(int largeIcon) {
            config.largeIcon = largeIcon;
            return this;
        }

        public RequestBuilder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public RequestBuilder setUserAuth(String userAuth) {
            config.userAuth = userAuth;
            return this;
        }

        public RequestBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public RequestBuilder setRingEnabled(boolean ringEnabled) {
            config.ringEnabled = ringEnabled;
            return this;
        }

        public RequestBuilder setLauncherIcon(int launcherIcon) {
            config.launcherIcon = launcherIcon;
            return this;
        }

        public RequestBuilder setHttpRequest(IHttpRequest httpRequest) {
            config.httpRequest = httpRequest;
            return this;
        }

        public RequestBuilder setDisplayName(String displayName) {
            config.displayName = displayName;
            return this;
        }

        public RequestBuilder setProxyIp(String proxyIp) {
            config.proxyIp = proxyIp;
            return this;
        }

        public RequestBuilder setNotificationDisabled(boolean notificationDisabled) {
            config.notificationDisabled = notificationDisabled;
            return this;
        }

        public RequestBuilder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        /**
         * Hands out the builder's own instance without copying or validating it, so a missing
         * host, key or user stays null for AppSession to receive.
         */
        public VoipRequestConfig build() {
            return config;
        }
    }
}
