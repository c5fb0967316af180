/*
 * Holds process-wide networking configuration for the request layer. A lazily created singleton
 * carries pluggable providers, cache handlers and default server addresses. Static helpers
 * classify business codes and derive the charset, encryption, compression and timeout decisions
 * from them. Most switch-backed helpers read the singleton's switch provider and fall back to a
 * fixed default when none is set. Callers set the server IP provider and then call init, which
 * registers it with the IP list manager and fills in any missing cache and on-load handlers. Most
 * methods first ask the patch proxy, which can supply the result in place of the body.
 */
package ctrip.business.comm;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.util.NetworkConfigUtil;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.cache.CacheHandler;
import ctrip.business.cache.CachePolicy;
import ctrip.business.cache.DefaultMemCachePolicy;
import ctrip.business.ipstrategyv2.AkamaiManager;
import ctrip.business.ipstrategyv2.IPListManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.NetworkStateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import request.cache.RequestCache;

import org.json.JSONObject;

public class CommConfig {
    /**
     * Gateway hosts returned by DefaultSotpTestConfig.getGatewayHost, picked by whether Env
     * reports FAT.
     */
    public static final String FAT_SERVER_IP = "gateway-fat.example";
    public static final String UAT_SERVER_IP = "gateway-uat.example";
    /**
     * Fixed server IP that DefaultSotpTestConfig.getServerIP returns for any device id.
     */
    public static final String MAIN_IP_SPECIAL_PRODUCT = "203.0.113.16";
    /**
     * Together with the two SGP TCP hosts, this host forms the default server list when
     * NetworkConfigUtil reports the overseas network setup; the QUIC hosts are not read in this
     * class.
     */
    public static final String TRIP_TCP_FRA_AWS_IP = "gateway-fra.example";
    public static final String TRIP_QUIC_SGP_ALI_IP = "quic-sgp.example";
    public static final String TRIP_QUIC_FRA_AWS_IP = "quic-fra.example";
    public static final String TRIP_TCP_SGP_ALI_IP = "gateway-sgp.example";
    public static final String TRIP_TCP_SGP_ALI_2_IP = "gateway-sgp-2.example";
    /**
     * Storage domain and key for the user's choice to disable cellular data.
     * isUserSetDisableUsingMobileData reads it with default false, and
     * userSetDisableUsingMobileData writes it.
     */
    public static final String kChangeMobileDataDomain = "comm_switch_cellular_network";
    public static final String kChangeMobileDataKey = "is_switch_cellular";
    /**
     * Patch redirect hook passed to the PatchProxy.proxy calls in CommConfig's own methods. When
     * the proxy reports isSupported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean connectionPingPongLog = false;
    /**
     * Exact service codes that isNeedUtf8Encode accepts once its prefix checks fail; lookup is a
     * linear exact-string List.contains.
     */
    public static ArrayList<String> utf8EncodeBusinessCodeArr = new ArrayList<String>(Arrays.asList("17000701", "15100201", "17000101", "15102001", "15100001", "15101301", "15101801", "15002701", "90300101", "15101401", "17300301", "15101301", "15100102", "15100202", "30300101", "30300201", "30300302", "30300401", "30300402", "30300403", "22004701", "30301501", "30300601", "17100101", "17101201", "15101201", "17101001", "15101001", "17100201", "15002101", "15002103", "17100202", "15003201", "17003201", "15002201", "17002201", "17300301", "15000301", "17000301", "95007401", "90000801", "90000601"));
    /**
     * Service codes that isNeedCtripEnc accepts before it consults the server IP provider.
     */
    public static ArrayList<String> ctripEncArr = new ArrayList<String>(Arrays.asList("11000102", "11000801", "10400103", "10400202", "15100102", "15100202", "15002902", "17000101", "24000101", "24000301", "24000501", "31000301", "90101102", "31000701", "31000702", "95007701", "17100101", "17102601", "15102601", "17101201", "15101201", "17101001", "15101001", "17100201", "15002101", "95007801", "95007901", "95009201", "95008101", "95008201", "95008301", "95008401", "95008501", "95008601", "95008901", "95009101", "95009501", "95009601", "17000301", "15000301", "15020104", "17020104", "15030101", "17030101", "15101401", "17300301", "15101701", "15002103", "17100202", "15003201", "17003201", "15002201", "17002201", "17300301"));
    /**
     * Last list isNeedUtf8Encode checks, so codes such as 10001501 get UTF-8 even without a
     * matching prefix.
     */
    public static ArrayList<String> utf8_flightServices = new ArrayList<String>(Arrays.asList("10001501", "10001601", "10001701", "10001801", "10001901", "10200101", "10200301", "10200602", "10200701", "10400101", "10400202", "10400702", "10400801", "10400902", "10401002", "11000102", "11000601", "11000802", "11000901", "12200101", "13001201", "13001301", "13001401", "13001502", "13001701", "10002102", "10400103", "13006701", "13009301"));
    /**
     * Port that DefaultSotpTestConfig returns for both the connect port and the gateway port.
     */
    static int defaultSslPort = 443;
    static int secondarySslPort = 995;
    /**
     * Created lazily by getInstance under the class lock; nothing in this class resets it.
     */
    private static CommConfig instance;
    /**
     * The references are final, but the ArrayLists behind them can still be modified.
     */
    public final List<Integer> shortPorts;
    public final List<Integer> asyncSocketPorts;
    private SotpTestConfig sotpTestConfig;
    private ClientIDProvider clientIDProvider;
    private IPListManager.ServerIPProvider serverIPProvider;
    private CacheHandler cacheHandler;
    private RequestCache onLoadHandler;
    private Map<String, String> customerSotpHeader;
    /**
     * Fallback IP; setDefaultServerIP ignores null or empty input, so that setter never clears it.
     */
    private String defaultServerIP;
    private List<String> defaultServerList;
    private SotpSwitchProvider sotpSwitchProvider;
    private List<String> sotpSignList;

    /**
     * The overseas check runs only here, so for the singleton it is read once, on the first
     * getInstance call. Later network-config changes do not switch the default list.
     */
    public CommConfig() {
        this.shortPorts = new ArrayList<>(Arrays.asList(995, 8080, 28749));
        this.asyncSocketPorts = new ArrayList<>(Arrays.asList(443, 80, 8080));
        this.defaultServerIP = "203.0.113.27";
        this.defaultServerList = NetworkConfigUtil.isOverSeaAppForNetwork() ? Arrays.asList(TRIP_TCP_SGP_ALI_IP, TRIP_TCP_SGP_ALI_2_IP, TRIP_TCP_FRA_AWS_IP) : Arrays.asList("203.0.113.10", "203.0.113.124", "203.0.113.7", "203.0.113.13", "203.0.113.122");
    }

    /**
     * Returns false whenever no switch provider is set and otherwise delegates to it. The other
     * switch-backed helpers below follow the same guard.
     */
    public static boolean antibotV2Enable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9233, new Class[0]);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return getInstance().getSOTPSwitchProvider() != null && getInstance().getSOTPSwitchProvider().isEnableAntibotV2();
    }

    /**
     * Returns the provider's backup IP set, or null when no switch provider is set, so callers
     * must handle null.
     */
    public static Set<String> backupIpList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9217, new Class[0]);
        if (proxyResult.isSupported) {
            return (Set) proxyResult.result;
        }
        getInstance().getCustomerServerProvider();
        if (getInstance().getSOTPSwitchProvider() != null) {
            return getInstance().getSOTPSwitchProvider().backupIpList();
        }
        return null;
    }

    /**
     * Picks UTF-8 when isNeedUtf8Encode accepts the real service code and GBK otherwise; the
     * entity and its request bean must be non-null. Example: 22001234 yields UTF-8 by prefix,
     * while 15000001 matches no prefix or list and yields GBK.
     */
    public static String getCharsetByRequestEntity(BusinessRequestEntity requestEntity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestEntity}, null, changeQuickRedirect, true, 9216, new Class[]{BusinessRequestEntity.class});
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String businessCode = requestEntity.getRequestBean().getRealServiceCode();
        if (CommConfig.isNeedUtf8Encode(businessCode)) {
            return "UTF-8";
        }
        return "GBK";
    }

    /**
     * Returns 3000 on 4G or WIFI and 5000 on any other network type. If reading the type throws,
     * or it returns null (a switch on a null String throws NullPointerException), the catch falls
     * through to 5000.
     */
    public static int getConnectTimeOut() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9215, new Class[0]);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        String netType;
        try {
            netType = NetworkStateUtil.getNetworkTypeInfo();
            switch (netType) {
                case "4G":
                case "WIFI":
                    return 3000;
                default:
                    return 5000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 5000;
    }

    /**
     * A fixed value; unlike the connect timeout, it does not vary with network type.
     */
    public static int getReadTimeoutInterval() {
        return 15000;
    }

    public static boolean getSotpQueueV3Enable() {
        return true;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The patch proxy can
     * still return a different object.
     */
    public static synchronized CommConfig getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9209, new Class[0]);
        if (proxyResult.isSupported) {
            return (CommConfig) proxyResult.result;
        }
        if (instance == null) {
            instance = new CommConfig();
        }
        return instance;
    }

    public static int getUnusedKeepAliveTime() {
        return 45000;
    }

    /**
     * Reflects only the remote switch. The user's own preference is stored separately and read by
     * isUserSetDisableUsingMobileData.
     */
    public static boolean isDisableUsingMobileData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9220, new Class[0]);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return (getInstance().getSOTPSwitchProvider() != null && getInstance().getSOTPSwitchProvider().isDisableUsingMobileData()) ;
    }

    public static boolean isEnableMultiPathForImage() {
        return false;
    }

    /**
     * Only the exact codes 95000001 and 95000000 match. Null yields false because equals is called
     * on the literals.
     */
    public static boolean isFakeSotp(String serviceCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serviceCode}, null, changeQuickRedirect, true, 9234, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return(boolean) proxyResult.result;
        }
        return "95000001".equals(serviceCode) || "95000000".equals(serviceCode);
    }

    /**
     * Classifies by leading digits: 10, 11, 12, 13, 16, 23 or 52 counts as a flight code. So
     * 52001234 matches and 15001234 does not. Null returns false instead of throwing.
     */
    public static boolean isFlightBusinessCode(String businessCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{businessCode}, null, changeQuickRedirect, true, 9228, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (businessCode == null) {
            return false;
        }
        return businessCode.startsWith("10") || businessCode.startsWith("11") || businessCode.startsWith("16") || businessCode.startsWith("12") || businessCode.startsWith("13") || businessCode.startsWith("52") || businessCode.startsWith("23");
    }

    /**
     * Codes beginning 15 or 17 count as hotel codes. These prefixes do not overlap the flight
     * prefixes, so no code is classified as both. Null returns false.
     */
    public static boolean isHotelBusinessCode(String businessCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{businessCode}, null, changeQuickRedirect, true, 9227, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (businessCode == null) {
            return false;
        }
        return businessCode.startsWith("15") || businessCode.startsWith("17");
    }

    /**
     * Returns true if the code is in ctripEncArr; otherwise it asks the server IP provider. That
     * provider must already be set, or this throws NullPointerException for any code not in the
     * list.
     */
    public static boolean isNeedCtripEnc(String businessCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{businessCode}, null, changeQuickRedirect, true, 9224, new Class[]{String.class});
        if (proxyResult.isSupported) return (boolean) proxyResult.result;
        return ctripEncArr.contains(businessCode) || getInstance().getServerIPProvider().needEnc(businessCode);
    }

    /**
     * Unlike the classifiers above, a null code throws here, because startsWith is called
     * directly. Checks run in order: the prefixes 21, 22 or 3030, then the exact code 95000000,
     * then the two exact lists. Example: 30300999 passes on the 3030 prefix, while 10001501 passes
     * only through utf8_flightServices.
     */
    public static boolean isNeedUtf8Encode(String businessCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{businessCode}, null, changeQuickRedirect, true, 9223, new Class[]{String.class});
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (businessCode.startsWith("21") || businessCode.startsWith("22") || businessCode.startsWith("3030") || businessCode.equals("95000000")) {
            return true;
        } else if (CommConfig.utf8EncodeBusinessCodeArr.contains(businessCode)) {
            return true;
        } else {
            return CommConfig.utf8_flightServices.contains(businessCode);
        }
    }

    /**
     * Returns false when nothing has been saved under the domain and key.
     */
    public static boolean isUserSetDisableUsingMobileData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9221, new Class[0]);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return CTKVStorage.getInstance().getBoolean(kChangeMobileDataDomain, kChangeMobileDataKey, false);
    }

    /**
     * Defaults to true. With a switch provider set, it returns false in three cases: ZSTD is
     * disabled, operationCode is in the multi-queue test path set, or operationCode is a fake code
     * and operation is in the ZSTD operation blacklist. Example: code 95000000 with a blacklisted
     * operation gives false, while the same operation under 15001234 stays true unless an earlier
     * check fails.
     */
    public static boolean openNewCompress(String operationCode, String operation) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{operationCode, operation}, null, changeQuickRedirect, true, 9231, new Class[]{String.class, String.class});
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (getInstance().getSOTPSwitchProvider() != null) {
            if (getInstance().getSOTPSwitchProvider().disableZSTDCompress()) {
                return false;
            }
            Set<String> paths = getInstance().getSOTPSwitchProvider().getSotpMultiQueueTestPath();
            if (paths != null && !paths.isEmpty()) {
                // A null or empty code is never matched against the test paths.
                if (!TextUtils.isEmpty(operationCode) && paths.contains(operationCode)) {
                    return false;
                }
            }
            // The blacklist is keyed by operation name and is consulted only for the two fake
            // codes.
            boolean isFakeSotp = isFakeSotp(operationCode);
            if (isFakeSotp) {
                Set<String> realSotpPath = getInstance().getSOTPSwitchProvider().getZstdOperationBlackList();
                if (realSotpPath != null && !realSotpPath.isEmpty()) {
                    if (!TextUtils.isEmpty(operation) && realSotpPath.contains(operation)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean openTemporaryIPHeartBeat() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9232, new Class[0]);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return getInstance().getSOTPSwitchProvider() != null && getInstance().getSOTPSwitchProvider().temporaryIpHeartBeatOpen();
    }

    public static boolean useDefaultIPV2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9218, new Class[0]);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        getInstance().getCustomerServerProvider();
        return getInstance().getSOTPSwitchProvider() != null && getInstance().getSOTPSwitchProvider().useDefaultIPListV2();
    }

    public static boolean useOverseaIPV2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9219, new Class[0]);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return getInstance().getSOTPSwitchProvider() != null && getInstance().getSOTPSwitchProvider().useOverseaIPV2();
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array. Otherwise the value
     * is written to storage, and the storage call's return value is passed back.
     */
    public static boolean userSetDisableUsingMobileData(boolean isDisable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isDisable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9222, new Class[]{Boolean.TYPE});
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return CTKVStorage.getInstance().setBoolean(kChangeMobileDataDomain, kChangeMobileDataKey, isDisable);
    }

    /**
     * Creates a default handler on first use, so callers get one even before init. init and
     * setCachePolicy write the same field.
     */
    public CacheHandler getCacheHandler() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this , changeQuickRedirect, false, 9211, new Class[0]);
        if (proxyResult.isSupported) {
            return (CacheHandler) proxyResult.result;
        }
        if (this.cacheHandler == null) {
            this.cacheHandler = new CacheHandler(new DefaultMemCachePolicy(20));
        }
        return this.cacheHandler;
    }

    public ClientIDProvider getClientIDProvider() {
        return this.clientIDProvider;
    }

    public CompressProvider getCompressProvider() {
        return null;
    }

    public CustomerServerProvider getCustomerServerProvider() {
        return null;
    }

    public Map<String, String> getCustomerSotpHeader() {
        return this.customerSotpHeader;
    }

    public List<String> getDefaultGlobalServerList() {
        return this.defaultServerList;
    }

    public String getDefaultServerIP() {
        return this.defaultServerIP;
    }

    public RequestCache getOnLoadHandler() {
        return this.onLoadHandler;
    }

    public SotpSwitchProvider getSOTPSwitchProvider() {
        return this.sotpSwitchProvider;
    }

    public SOTPUIProvider getSOTPUIProvider() {
        return null;
    }

    public IPListManager.ServerIPProvider getServerIPProvider() {
        return this.serverIPProvider;
    }

    public ServerCodeActionPolicy getServerCodeActionPolicy() {
        return null;
    }

    public List<String> getSotpSignList() {
        return this.sotpSignList;
    }

    public SotpParamsProvider getSotpParamsProvider() {
        return null;
    }

    /**
     * Falls back to a DefaultSotpTestConfig on first use when none was set; a later
     * setSotpTestConfig replaces it.
     */
    public SotpTestConfig getSotpTestConfig() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9212, new Class[0]);
        if (proxyResult.isSupported) {
            return (SotpTestConfig) proxyResult.result;
        }
        if (this.sotpTestConfig == null) {
            this.sotpTestConfig = new DefaultSotpTestConfig();
        }
        return this.sotpTestConfig;
    }

    /**
     * Must run after setServerIPProvider, or it throws RuntimeException. The provider is handed to
     * the IP list manager together with the application context. The cache and on-load handlers
     * are created only if still null, so any set earlier are kept.
     */
    public void init() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9214, new Class[0]);
        if (proxyResult.isSupported) {
            return;
        }
        if (this.serverIPProvider == null) {
            throw new RuntimeException("serverIPProvider must be init");
        }
        IPListManager.getInstance().init(FoundationContextHolder.getContext(), this.serverIPProvider);
        if (this.cacheHandler == null) {
            this.cacheHandler = new CacheHandler(new DefaultMemCachePolicy(20));
        }
        if (this.onLoadHandler == null) {
            this.onLoadHandler = new RequestCache();
        }
    }

    /**
     * Returns the provider's isSotpMixEncode value, or false without a switch provider.
     */
    public boolean openSOTPEncode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9230, new Class[0]);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        if (this.sotpSwitchProvider != null){
            return this.sotpSwitchProvider.isSotpMixEncode();
        }
        return false;
    }

    /**
     * Always replaces the current handler object with a new one built on the given policy.
     */
    public void setCachePolicy(CachePolicy policy) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{policy}, this, changeQuickRedirect, false, 9210, new Class[]{CachePolicy.class});
        if (proxyResult.isSupported) {
            return;
        }
        this.cacheHandler = new CacheHandler(policy);
    }

    public void setClientIDProvider(ClientIDProvider clientIDProvider) {
        this.clientIDProvider = clientIDProvider;
    }

    public void setCompressProvider(CompressProvider compressProvider) {
    }

    public void setCustomerServerProvider(CustomerServerProvider customerServerProvider) {
    }

    public void setCustomerSotpHeader(Map<String, String> customerSotpHeader) {
        this.customerSotpHeader = customerSotpHeader;
    }

    /**
     * Null or empty input is ignored and the current IP is kept.
     */
    public void setDefaultServerIP(String ip) {
        if (PatchProxy.proxy(new Object[]{ip}, this, changeQuickRedirect, false, 9213, new Class[]{String.class}).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(ip)) {
            this.defaultServerIP = ip;
        }
    }

    /**
     * Null is ignored. An empty list is stored as given, and the list is kept by reference.
     */
    public void setDefaultServerList(List<String> serverHosts) {
        if (serverHosts != null) {
            this.defaultServerList = serverHosts;
        }
    }

    public void setISOTPUIProvider(SOTPUIProvider sotpUIProvider) {
    }

    public void setSOTPSwitchProvider(SotpSwitchProvider sotpSwitchProvider) {
        this.sotpSwitchProvider = sotpSwitchProvider;
    }

    public void setServerCodeActionPolicy(ServerCodeActionPolicy serverCodeActionPolicy) {
    }

    /**
     * Must be set before init; isNeedCtripEnc also reads it.
     */
    public void setServerIPProvider(IPListManager.ServerIPProvider s) {
        this.serverIPProvider = s;
    }

    public void setSotpParamsProvider(SotpParamsProvider sotpParamsProvider) {
    }

    public void setSotpSignList(List<String> sotpSignList) {
        this.sotpSignList = sotpSignList;
    }

    public void setSotpTestConfig(SotpTestConfig sotpTestConfig) {
        this.sotpTestConfig = sotpTestConfig;
    }

    /**
     * Returns false without a switch provider and otherwise the provider's preference.
     */
    public boolean usePreferIPv6() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9229, new Class[0]);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        if (sotpSwitchProvider != null) {
            return sotpSwitchProvider.isPreferIPv6();
        }
        return false;
    }

    public enum EnvTypeEnum {
        ENV_TYPE_TEST,
        ENV_TYPE_SPESCIAL,
        ENV_TYPE_PRODUCT;

        public static ChangeQuickRedirect changeQuickRedirect;

        EnvTypeEnum() {
        }
    }

    /**
     * Fallback test config: both ports are defaultSslPort and the server IP is fixed, whatever
     * device or business code is passed.
     */
    public static class DefaultSotpTestConfig implements SotpTestConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DefaultSotpTestConfig() {
        }

        @Override
        public int getConnectPort(String deviceId) {
            return CommConfig.defaultSslPort;
        }

        @Override
        public int getGatewayPort(String businessCode) {
            return CommConfig.defaultSslPort;
        }

        /**
         * Returns the FAT host when Env reports FAT and the UAT host in every other environment.
         */
        @Override
        public String getGatewayHost(String businessCode) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{businessCode}, this, changeQuickRedirect, false, 9235, new Class[]{String.class});
            if (proxyResult.isSupported)
                return (String) proxyResult.result;
            return Env.isFAT() ? FAT_SERVER_IP : UAT_SERVER_IP;
        }

        @Override
        public String getServerIP(String deviceId) {
            return CommConfig.MAIN_IP_SPECIAL_PRODUCT;
        }

        @Override
        public String getSubEnv() {
            return "";
        }
    }

    /**
     * Set through setClientIDProvider and returned as-is by getClientIDProvider; no default is
     * created.
     */
    public interface ClientIDProvider {
        String getClientID();

        boolean isClientIDAvailable();

        void setClientID(String clientID);
    }

    public interface CustomerServerProvider {
    }

    public interface CompressProvider {
    }

    public interface SOTPUIProvider {
    }

    public interface ServerCodeActionPolicy {
    }

    public interface SotpParamsProvider {
    }

    /**
     * Runtime switches read by the helpers above. Each helper that uses it guards against it being
     * unset, falling back to false, to null for backupIpList, or to true for openNewCompress.
     */
    public interface SotpSwitchProvider {
        AkamaiManager.AkamaiConfig akamaiConfig();

        boolean autoConnectEnable();

        Set<String> backupIpList();

        boolean disableZSTDCompress();

        Map<String, String> getAcceletationInfo();

        int getAsyncConnectionCount();

        JSONObject getCommunicationConfigJSON();

        Set<String> getSotpMultiQueueTestPath();

        long getTimeZoneUpdateTime();

        Set<String> getZstdOperationBlackList();

        long heatBeatInteval();

        boolean isDisableUsingMobileData();

        boolean isEnableAntibotV2();

        boolean isHeatBeatOpen();

        boolean isNetworkReporterOn();

        boolean isSotpMixEncode();

        boolean isPreferIPv6();

        boolean isTcpHeadV6Enable();

        boolean resetConnectionWhenTimeOut();

        void setTimeZoneUpdateTime(long timeZoneUpdateTime);

        boolean temporaryIpHeartBeatOpen();

        boolean useDefaultIPListV2();

        boolean useHeadV6();

        boolean useOverseaIPV2();
    }

    /**
     * DefaultSotpTestConfig implements this, and getSotpTestConfig returns that default when none
     * has been set.
     */
    public interface SotpTestConfig {
        int getConnectPort(String deviceId);

        int getGatewayPort(String businessCode);

        String getGatewayHost(String deviceId);

        String getServerIP(String businessCode);

        String getSubEnv();
    }
}
