package app.bootstrap;

import android.text.TextUtils;

import ctrip.android.basebusiness.debug.CustomerHeaderManager;
import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.HttpConfig;
import ctrip.android.httpv2.params.DefaultCTHTTPUrlPolicy;
import ctrip.android.httpv2.params.ISOAGatewayConfig;
import ctrip.android.network.NetworkConfigManager;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.business.comm.CommConfig;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.DeviceUtil;

/**
 * Builds the SOTP/HTTP network configuration and installs it into the SDK.
 */
public class NetworkInitializer {

    /** Builds the SOTP options: Android ID as client id source and a configurable FAT sub-env. */
    public static NetworkConfigManager.SOTPConfigOption installSotp() {
        NetworkConfigManager.SOTPConfigOption sotpConfigOption = new NetworkConfigManager.SOTPConfigOption();
        // setClientID stores the id it is handed; isClientIDAvailable always returns false here.
        CommConfig.ClientIDProvider clientIDProvider = new CommConfig.ClientIDProvider() {
            @Override
            public boolean isClientIDAvailable() {
                return false;
            }

            @Override
            public void setClientID(String clientID) {
                ClientID.saveClientID(clientID);
            }

            @Override
            public String getClientID() {
                return DeviceUtil.getAndroidID();
            }
        };
        sotpConfigOption.setClientIDProvider(clientIDProvider);
        sotpConfigOption.setDevTestConfig(new CommConfig.DefaultSotpTestConfig() {
            @Override
            public String getSubEnv() {
                if (!Env.isFAT()) {
                    return "";
                }
                // A missing key and a stored empty string both end at "fat1125", so the FAT
                // sub-env is never empty; outside FAT it is always "".
                String subEnsStr = CTKVStorage.getInstance().getString("SystemParams", "server_sub_env", "fat1125");
                if (!TextUtils.isEmpty(subEnsStr)) {
                    return subEnsStr;
                }
                return "fat1125";
            }
        });
        return sotpConfigOption;
    }

    /**
     * Build the HTTP configuration: cookies auto-set, debug mode in the test env,
     * customer headers, SSL pinning off, and (non-MCD-release builds only) a base URL
     * that can be overridden from shared preferences plus an empty SOA sub-env.
     */
    private static HttpConfig.HttpConfigOptions buildHttp() {
        HttpConfig.HttpConfigOptions options = new HttpConfig.HttpConfigOptions()
                .setAutoSetCookie(true)
                .setDebugMode(Env.isTestEnv());
        options.setCustomerHeader(CustomerHeaderManager.getInstance().getTargetHttpHeaderMap());
        options.setSslPinningEnable(false);
        // MCD release packages keep the default URL policy and SOA gateway config.
        if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
            options.setUrlPolicy(new DefaultCTHTTPUrlPolicy() {
                @Override
                public String getBaseUrl(boolean https) {
                    // An unset or empty preference falls back to the default base URL for the
                    // requested scheme.
                    String customerHttpBaseUrl = SharedPreferenceUtil.getString("test_soa_base_url", "");
                    if (TextUtils.isEmpty(customerHttpBaseUrl)) {
                        return super.getBaseUrl(https);
                    }
                    return customerHttpBaseUrl;
                }
            });
            options.setSoaGatewayConfig(new ISOAGatewayConfig() {
                @Override // ctrip.android.httpv2.params.ISOAGatewayConfig
                public String getSubEnv() {
                    Env.isFAT();
                    return "";
                }
            });
        }
        return options;
    }

    /** Initialize {@link NetworkConfigManager} with the SOTP + HTTP config built above. */
    public static void init2() {
        // Arguments evaluate left to right, so the SOTP options are built before the HTTP ones.
        NetworkConfigManager.getInstance().init(
                installSotp(),
                buildHttp());
    }
}
