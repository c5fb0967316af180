package ctrip.android.view.slideviewlib;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/**
 * Process-wide captcha settings: the app's network hook, the device data source and the captcha
 * server address; also sends the impression pings of an ad shown as captcha picture.
 */
public class CheckLoginConfig {

    /** Lets the app send a captcha request itself and hand the answer back. */
    public interface INetWorkConfig {
        void onNetWorkIntercept(String url, String content, INetworkProvider provider);
    }

    /** Device values sent with every captcha request, read when a request is built. */
    public interface IDeviceInfoConfigSource {
        String getAppVer();

        String getCarrier();

        String getClient();

        String getClientAppid();

        String getDeviceName();

        String getEnvAndroidID();

        String getEnvDeviceName();

        String getEnvSerialNum();

        String getGpsLatitude();

        String getGpsLongitude();

        String getIdfa();

        String getMac();

        String getOsName();

        String getOsVer();

        String getUid();
    }

    private static final CheckLoginConfig INSTANCE = new CheckLoginConfig();

    private INetWorkConfig netWorkConfig;
    private IDeviceInfoConfigSource deviceInfoConfigSource;

    public static CheckLoginConfig getInstance() {
        return INSTANCE;
    }

    public INetWorkConfig getNetWorkConfig() {
        return netWorkConfig;
    }

    public void setNetWorkConfig(INetWorkConfig netWorkConfig) {
        this.netWorkConfig = netWorkConfig;
    }

    public IDeviceInfoConfigSource getDeviceInfoConfigSource() {
        return deviceInfoConfigSource;
    }

    public void setDeviceInfoConfigSource(IDeviceInfoConfigSource deviceInfoConfigSource) {
        this.deviceInfoConfigSource = deviceInfoConfigSource;
    }

    /**
     * When the captcha picture is an ad, each impression URL is called once (off the UI thread)
     * and the ad's metric log is traced with the step it was shown in.
     */
    public void traceAdIfNeed(final List<String> impTrackingUrls, String metricLogs, String processType) {
        Map<String, Object> params = new HashMap<>();
        params.put("metric_logs", metricLogs);
        params.put("process_type", processType);
        UBTLogUtil.logTrace("o_security_verify_ad_show", params);
        if (impTrackingUrls == null || impTrackingUrls.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : impTrackingUrls) {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        connection.getResponseCode();
                    } catch (Exception ignored) {
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            }
        }).start();
    }
}
