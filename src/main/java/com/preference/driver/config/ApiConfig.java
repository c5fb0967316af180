package com.preference.driver.config;

/**
 * 司机端老接口与 H5 页面地址. 主机可由系统属性 driver.host.http / driver.host.h5 改写 (未设时取 driver.host), 运行时可指向本机服务.
 */
public class ApiConfig {
    public static String httpHost = host("driver.host.http", "https://proxy.example/car/flash");
    public static String h5Host = host("driver.host.h5", "https://portal.example");
    /** 老接口主机 */
    public static String BASE_URL = httpHost;
    /** 老接口统一入口: 表单 c (t 为接口名) 与 b */
    public static String PROXY_URL = BASE_URL + "/qb/drivui/proxy";

    /** 老框架 (vallalia) 表单 c/b 请求的统一入口 (QunarAppConstants.COMMON_URL) 与支付页 */
    public static String navigationTarget = PROXY_URL;
    public static String payUrl = h5Host + "/driverhome/pay";
    public static String SIGN_UP_URL = h5Host + "/driverhome/signup";
    /** 替班找单: phoneSign, driverId, imei, carType, phone, cityCode */
    public static String REPLACE_ORDER_URL = h5Host + "/driverhome/replaceOrder?phoneSign=%s&driverId=%s&imei=%s&carType=%s&phone=%s&cityCode=%s";
    /** 月收入: phoneSign, driverId, year, month, money */
    public static String MONTH_INCOME_URL = h5Host + "/driverhome/monthIncome?phoneSign=%s&driverId=%s&year=%s&month=%s&money=%s";
    /** 收款/服务费统计: phoneSign, driverId, year, month, type */
    public static String w = h5Host + "/driverhome/payStat?phoneSign=%s&driverId=%s&year=%s&month=%s&type=%s";
    /** 收款统计 (其它合作模式): phoneSign, driverId, cityCode, year, month */
    public static String x = h5Host + "/driverhome/payStatCity?phoneSign=%s&driverId=%s&cityCode=%s&year=%s&month=%s";
    /** 提现页: phoneSign, driverId, year, month, unReceiptAmount */
    public static String y = h5Host + "/driverhome/withdraw?phoneSign=%s&driverId=%s&year=%s&month=%s&amount=%s";

    private static String host(String key, String def) {
        String v = System.getProperty(key);
        if (v == null || v.length() == 0) {
            v = System.getProperty("driver.host");
        }
        return v == null || v.length() == 0 ? def : (v.endsWith("/") ? v.substring(0, v.length() - 1) : v);
    }
}
