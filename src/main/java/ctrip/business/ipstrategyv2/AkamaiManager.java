package ctrip.business.ipstrategyv2;

import ctrip.business.comm.CommConfig;

/**
 * Whether SOTP requests go only through the Akamai host, as the switch provider's Akamai config
 * says.
 */
public class AkamaiManager {
    public static class AkamaiConfig {
        public boolean onlyAkamai;
    }

    public static boolean isOnlyAkamai() {
        CommConfig.SotpSwitchProvider provider = CommConfig.getInstance().getSOTPSwitchProvider();
        if (provider == null) {
            return false;
        }
        AkamaiConfig config = provider.akamaiConfig();
        return config != null && config.onlyAkamai;
    }
}
