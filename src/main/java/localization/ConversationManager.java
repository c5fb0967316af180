/*
 * Holds the start-up settings of the localization service: version and app id are fixed when the
 * Builder is made, while the test flag, client-id provider and extra are filled by chained Builder
 * calls.
 */
package localization;

/** Settings the localization (Shark) service starts with: app version and id, test env, client id, extra. */
public final class ConversationManager {
    private final String version;
    private final String appId;
    private boolean testEnv;
    private TaskTimerHelper clientIdProvider;
    private String extra;

    /**
     * Private, so instances come only through Builder, which makes exactly one per Builder.
     */
    private ConversationManager(String version, String appId) {
        this.version = version;
        this.appId = appId;
    }

    public String getVersion() { return version; }
    public String getAppId() { return appId; }
    public boolean isTestEnv() { return testEnv; }
    public TaskTimerHelper getClientIdProvider() { return clientIdProvider; }
    public String getExtra() { return extra; }

    public static class Builder {
        private final ConversationManager config;

        public Builder(String version, String appId) {
            config = new ConversationManager(version, appId);
        }

        public Builder setTestEnv(boolean testEnv) {
            config.testEnv = testEnv;
            return this;
        }

        public Builder setClientIdProvider(TaskTimerHelper provider) {
            config.clientIdProvider = provider;
            return this;
        }

        public Builder setExtra(String extra) {
            config.extra = extra;
            return this;
        }

        /**
         * Returns the very instance the setters write to, not a copy, so a setter called after
         * build still changes it; unset fields stay false or null.
         */
        public ConversationManager build() {
            return config;
        }
    }
}
