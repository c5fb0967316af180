package ctrip.business.ipstrategyv2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Server IP list of the SOTP gateway: the app's provider (which services need encryption) and the
 * data centre each known server IP belongs to. Only the IPs the config has named have a data
 * centre; the default list has none.
 */
public class IPListManager {
    private static final IPListManager instance = new IPListManager();

    private Context context;
    private ServerIPProvider provider;
    private final Map<String, String> ipIdc = new HashMap<>();
    private String recommendIdc = "";

    public interface ServerIPProvider {
        boolean needEnc(String businessCode);
    }

    public static IPListManager getInstance() {
        return instance;
    }

    public void init(Context context, ServerIPProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    public ServerIPProvider getProvider() {
        return provider;
    }

    public synchronized String getIdcFromServerIPConfig(String ip) {
        String idc = ip == null ? null : ipIdc.get(ip);
        return idc == null ? "" : idc;
    }

    public synchronized String getRecommendIdc() {
        return recommendIdc;
    }
}
