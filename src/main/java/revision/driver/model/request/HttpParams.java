/*
 * Builds the common request body: a parameter map exposed as B and a CParam block of device and
 * client details exposed as C. CParam.getParams assembles that block from device info maps
 * returned by StackTraceFormatter, the phone signature from DebugConfig's driver info,
 * DeviceConfig.vid, the MAC address from NetUtils, and a fixed pid. The fields foreground, t and
 * uMengToken are not filled there, so they stay null or false unless a caller sets them.
 */
package revision.driver.model.request;

import com.preference.driver.config.DeviceConfig;
import com.preference.driver.debug.DebugConfig;

import java.util.HashMap;

import revision.driver.common.utils.NetUtils;
import revision.driver.common.utils.StackTraceFormatter;

/**
 * 公共参数
 */
public class HttpParams {
    /**
     * Request-specific parameters; setB stores the caller's map by reference, so later changes the
     * caller makes to that map show up here.
     */
    private HashMap<String, Object> params;
    private CParam c;

    public HashMap<String, Object> getB() {
        return params;
    }

    /**
     * Takes a raw HashMap, so the compiler does not check that its keys are strings.
     */
    public void setB(HashMap params) {
        this.params = params;
    }

    public CParam getC() {
        return c;
    }

    public void setC(CParam c) {
        this.c = c;
    }

    public static class CParam {
        private String pid;
        private String vid;
        //手机型号
        private String model;
        //手机品牌
        private String manufacturer;
        //CPU ABI
        private String cpuAbi;
        //序列号
        private String serial;
        //mac地址
        private String mac;
        //当前手机系统的版本
        private String osMainVersion;
        //友盟token
        private String uMengToken;
        //是否在前台
        private boolean foreground;
        private String t;
        //手机签名
        private String phoneSign;




        public String getPhoneSign() {
            return phoneSign;
        }

        public void setPhoneSign(String phoneSign) {
            this.phoneSign = phoneSign;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getCpuAbi() {
            return cpuAbi;
        }

        public void setCpuAbi(String cpuAbi) {
            this.cpuAbi = cpuAbi;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getOsMainVersion() {
            return osMainVersion;
        }

        public void setOsMainVersion(String osMainVersion) {
            this.osMainVersion = osMainVersion;
        }


        public String getuMengToken() {
            return uMengToken;
        }

        public void setuMengToken(String uMengToken) {
            this.uMengToken = uMengToken;
        }

        public boolean isForeground() {
            return foreground;
        }

        public void setForeground(boolean foreground) {
            this.foreground = foreground;
        }

        /**
         * Builds a fresh CParam on each call, so the MAC address, phone signature and device
         * values are read again each time rather than cached.
         */
        public static CParam getParams() {
            CParam cParams = new CParam();
            // Raw map looked up by the keys CPU_ABI, MANUFACTURER, MODEL and SERIAL; each value is
            // turned into text with toString.
            HashMap deviceInfo = StackTraceFormatter.getDeviceInfo();
            // Requires DebugConfig to already hold driver info, because getPhoneSign is called
            // directly on its result.
            String phoneSign = DebugConfig.getDriverInfo().getPhoneSign();
            cParams.setPhoneSign(phoneSign);
            cParams.setVid(DeviceConfig.vid);
            cParams.setPid("80010");
            cParams.setCpuAbi(deviceInfo.get("CPU_ABI").toString());
            cParams.setManufacturer(deviceInfo.get("MANUFACTURER").toString());
            cParams.setModel(deviceInfo.get("MODEL").toString());
            cParams.setSerial(deviceInfo.get("SERIAL").toString());
            cParams.setMac(NetUtils.getLocalMacAddressFromIp());
            // The OS version comes from a separate map, under the key RELEASE.
            cParams.setOsMainVersion(StackTraceFormatter.getDeviceVersionInfo().get("RELEASE").toString());
            return cParams;
        }
    }
}
