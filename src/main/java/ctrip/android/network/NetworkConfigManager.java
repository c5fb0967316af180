package ctrip.android.network;

import ctrip.android.http.HttpConfig;
import ctrip.business.comm.CommConfig;

/** Installs the SOTP and HTTP settings of the app and answers where the network is homed. */
public class NetworkConfigManager {
    private static final NetworkConfigManager INSTANCE = new NetworkConfigManager();
    private SOTPConfigOption sotpConfigOption;

    public static NetworkConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(SOTPConfigOption sotpOption, HttpConfig.HttpConfigOptions httpOptions) {
        this.sotpConfigOption = sotpOption;
        HttpConfig.init(httpOptions);
    }

    public SOTPConfigOption getSOTPConfigOption() {
        return sotpConfigOption;
    }

    /** This build is the mainland driver app: its network is served from the mainland gateways. */
    public boolean isNetworkOversea() {
        return false;
    }

    public static class SOTPConfigOption {
        public CommConfig.ClientIDProvider clientIDProvider;
        public CommConfig.SotpTestConfig devTestConfig;

        public SOTPConfigOption setClientIDProvider(CommConfig.ClientIDProvider provider) {
            this.clientIDProvider = provider;
            return this;
        }

        public SOTPConfigOption setDevTestConfig(CommConfig.SotpTestConfig config) {
            this.devTestConfig = config;
            return this;
        }
    }
}
