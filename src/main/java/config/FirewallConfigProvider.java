package config;

/** What the app tells the privacy firewall about itself; supplied once to FirewallConfig.init. */
public interface FirewallConfigProvider {
    String getAppId();

    String getClientId();

    String getAppVersion();

    String getEnv();

    String getSourceId();

    Boolean isAppOnForeground();

    /** True while the user has not yet accepted the privacy agreement. */
    Boolean isAgreementPending();
}
