/*
 * Holds immutable connection settings for the push client, built through Builder. The constructor
 * requires a context and a non-empty client id. The other fields have defaults: app id 99999999,
 * environment PRO, debug off and no host. The config supplies the resource string sent as user
 * info and the websocket host the client connects to.
 */
package ctrip.android.serverpush;

import android.content.Context;
import android.content.pm.PackageManager;

public class PushServerConfig {
    public enum PushEnv {
        FAT,
        UAT,
        PRO
    }

    private static final String PLATFORM = "ANDROID";
    private static final String RESOURCE_VERSION = "1.2.0";
    private static final String FAT_HOST_WEB = "wsspush.fws.qa.nt.corp.example";
    private static final String UAT_HOST_WEB = "wsspush.uat.qa.nt.corp.example";
    private static final String PRO_HOST_WEB = "wsspush.service.example";
    private static final String PRO_TRIP_HOST_WEB = "TODO:";

    /**
     * Reads the installed package's versionName on every call; any failure, such as the package
     * not being found, prints the stack trace and falls back to "1.0".
     */
    private String appVersionName() {
        PackageManager packageManager = this.context.getPackageManager();
        try {
            return packageManager.getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    final String appId;
    final String clientId;
    final Context context;
    final boolean isDebugable;
    final PushEnv pushEnv;
    final String host;

    public String getResource() {
        // For example, app id 99999999 with versionName 8.1 gives ANDROID-99999999-8.1_1.2.0.
        return PLATFORM + "-" + this.appId + "-" + appVersionName() + "_" + RESOURCE_VERSION;
    }

    /**
     * A host set on the builder (the serverpuship config) wins. Otherwise FAT and UAT map to their
     * own hosts; PRO, and any other value including null, map to PRO_HOST_WEB.
     */
    public String getWebsocketHost() {
        if (this.host != null && !this.host.isEmpty()) {
            return this.host;
        }
        if (this.pushEnv == PushEnv.FAT) {
            return FAT_HOST_WEB;
        }
        if (this.pushEnv == PushEnv.UAT) {
            return UAT_HOST_WEB;
        }
        return PRO_HOST_WEB;
    }

    private PushServerConfig(Builder builder) {
        // Missing values fail at build time with NullPointerException rather than later in the
        // client; an empty client id counts as missing.
        if (Builder.getContext(builder) == null) {
            throw new NullPointerException("context is null");
        } else if (Builder.getClientId(builder) == null || Builder.getClientId(builder).isEmpty()) {
            throw new NullPointerException("clientid is null");
        } else {
            this.pushEnv = Builder.getPushEnv(builder);
            this.isDebugable = Builder.isDebugable(builder);
            this.context = Builder.getContext(builder);
            this.clientId = Builder.getClientId(builder);
            this.appId = Builder.getAppId(builder);
            // The host is read straight from the builder field; a null or empty host makes
            // getWebsocketHost choose by environment.
            this.host = builder.host;
        }
    }

    /**
     * Each setter returns the same builder for chaining; build may be called more than once, and
     * each call makes a new validated config.
     */
    public static final class Builder {
        /**
         * Default app id used in the resource string unless setAppId overrides it.
         */
        private String appId = "99999999";
        private String clientId;
        private Context context;
        private boolean isDebugable = false;
        /**
         * Default environment when setPushEnv is never called.
         */
        private PushEnv pushEnv = PushEnv.PRO;
        private String host;

        private Builder() {
        }

        /**
         * These static accessors read the builder's private fields for the outer class's
         * constructor.
         */
        static String getAppId(Builder builder) {
            return builder.appId;
        }

        static String getClientId(Builder builder) {
            return builder.clientId;
        }

        static Context getContext(Builder builder) {
            return builder.context;
        }

        static boolean isDebugable(Builder builder) {
            return builder.isDebugable;
        }

        static PushEnv getPushEnv(Builder builder) {
            return builder.pushEnv;
        }

        public PushServerConfig build() {
            return new PushServerConfig(this);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebugable(boolean isDebugable) {
            this.isDebugable = isDebugable;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPushEnv(PushEnv pushEnv) {
            this.pushEnv = pushEnv;
            return this;
        }
    }
}
