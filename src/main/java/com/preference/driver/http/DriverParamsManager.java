/*
 * Builds the client-info and request-header blocks that the nested request classes embed, using
 * device data, the app version, login state and the current locale. defaultClientInfo and
 * defaultReqHead delegate to private builders, and every nested class that declares clientinfo or
 * reqhead fills it in a field initializer. As a result, each new request instance captures the
 * token, driver zone, city and locale at the moment it is constructed. getClientInfo is a public
 * variant that differs only in its fixed T value. Each builder first lets an installed Robust
 * patch supply the result.
 */
package com.preference.driver.http;

import android.os.Build;

import com.ctrip.ibu.localization.site.model.IBULocale;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.DriverApplication;
import com.preference.driver.crn.CRNCommomPlugin;
import com.preference.driver.data.send.Amounts;
import com.preference.driver.data.send.BackupPath;
import com.preference.driver.data.send.Clientinfo;
import com.preference.driver.data.send.DriverNaviInfo;
import com.preference.driver.data.send.PathUploadParam;
import com.preference.driver.data.send.Reqhead;
import com.preference.driver.data.send.TrafficStatusesModel;
import com.preference.driver.tools.DeviceInfoUtils;
import com.preference.driver.utils.UbtLogUtils;

import app.common.DeviceStatusChecker;
import locale.LocaleManager;

import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.foundation.ProguardKeep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 网络数据
 */
public class DriverParamsManager {
    /**
     * Shared Robust patch hook passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private entry used by the nested classes' field initializers; it builds a new
     * Clientinfo on each call, with an empty T value.
     */
    static Clientinfo defaultClientInfo() {
        return getClientInfoParam();
    }

    /**
     * Package-private entry used by the field initializers below; each call builds a new Reqhead
     * that carries the current token and locale.
     */
    static Reqhead defaultReqHead() {
        return getReqHead();
    }

    /**
     * Public variant of getClientInfoParam that sets a fixed T tag; every other field is filled
     * the same way, so keep the two builders in step when adding or changing a field.
     */
    public static Clientinfo getClientInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6696, new Class[0]);
        if (proxyResult.isSupported) {
            return (Clientinfo) proxyResult.result;
        }
        // sra falls back to an empty string only when the whole map is null; a non-null map must
        // contain a SERIAL entry for toString to succeed.
        HashMap buildInfo = DeviceStatusChecker.getBuildInfo();
        String sra = "";
        if (buildInfo != null) {
            sra = buildInfo.get("SERIAL").toString();
        }

        Clientinfo clientinfo = new Clientinfo();
        // 手机厂商
        clientinfo.setMft(DeviceStatusChecker.getManufacturer());
        clientinfo.setT("car_qb_driv_drivinfo_ad_openData");
        clientinfo.setV(DeviceInfoUtils.getVersionCode());
        clientinfo.setSra(sra);
        clientinfo.setMd(android.os.Build.MODEL);
        clientinfo.setPid("80010");
        clientinfo.setMac(DeviceInfoUtils.getMacAddress());
        // V takes the numeric version code and Vid the same code as a string, so the two always
        // carry the same value.
        clientinfo.setVid(String.valueOf(DeviceInfoUtils.getVersionCode()));
        clientinfo.setVer(DeviceInfoUtils.getVersionName());
        // Concatenating with "" turns the login engine's zone and city values into text; for
        // example, a city code of 2 becomes "2".
        clientinfo.setDriverzone("" + DriverApplication.getLoginEngine().getDriverZone());
        clientinfo.setCitycode("" + DriverApplication.getLoginEngine().getCityCode());
        return clientinfo;
    }

    private static Clientinfo getClientInfoParam() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6697, new Class[0]);
        if (proxyResult.isSupported) {
            return (Clientinfo) proxyResult.result;
        }

        HashMap buildInfo = DeviceStatusChecker.getBuildInfo();
        String sra = "";
        if (buildInfo != null) {
            sra = buildInfo.get("SERIAL").toString();
        }

        Clientinfo clientinfo = new Clientinfo();

        // 手机厂商
        clientinfo.setMft(DeviceStatusChecker.getManufacturer());

        clientinfo.setT("");
        clientinfo.setV(DeviceInfoUtils.getVersionCode());
        clientinfo.setSra(sra);
        clientinfo.setMd(android.os.Build.MODEL);
        clientinfo.setPid("80010");
        clientinfo.setMac(DeviceInfoUtils.getMacAddress());
        clientinfo.setVid(String.valueOf(DeviceInfoUtils.getVersionCode()));
        clientinfo.setVer(DeviceInfoUtils.getVersionName());
        clientinfo.setDriverzone("" + DriverApplication.getLoginEngine().getDriverZone());
        clientinfo.setCitycode("" + DriverApplication.getLoginEngine().getCityCode());
        return clientinfo;
    }

    /**
     * Returns a new one-element list holding the userIdentityFrontType extension, with the current
     * front type as its text value; callers can add to this list without affecting later calls.
     */
    public static List<CTHTTPRequest.SOAExtension> getCommonExtensionHeader() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6699, new Class[0]);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        CTHTTPRequest.SOAExtension sojExtension = new CTHTTPRequest.SOAExtension();
        sojExtension.name = "userIdentityFrontType";
        sojExtension.value = String.valueOf(CRNCommomPlugin.getUserIdentityFrontType());
        List<CTHTTPRequest.SOAExtension> elist = new ArrayList();
        elist.add(sojExtension);
        return elist;
    }


    private static Reqhead getReqHead() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6698, new Class[0]);
        if (proxyResult.isSupported) {
            return (Reqhead) proxyResult.result;
        }
        Reqhead reqhead = new Reqhead();
        reqhead.setDid(DeviceInfoUtils.getPhoneGid());
        // 客户端唯一标识
        reqhead.setCid(ClientID.getClientID());
        reqhead.setChannelid(0);
        // The OS version comes from the RELEASE entry of the version-info map, and that entry must
        // be present.
        reqhead.setOsver(DeviceStatusChecker.getVersionInfo().get("RELEASE").toString());
        // 操作系统类型：0:Android
        reqhead.setOs(0);
        // A driver id of -1 only logs a dev trace; the header is still built with whatever token
        // the login engine holds.
        if (DriverApplication.getLoginEngine().getDriverId() == -1) {
            UbtLogUtils.logDevTrace("dirverIdError");
        }
        reqhead.setToken(DriverApplication.getLoginEngine().getToken());
        IBULocale locale = LocaleManager.getInstance().getCurrentLocale();
        // The locale falls back to an empty string when no current locale is set.
        reqhead.setLocale(locale != null ? locale.getLocaleHyphen() : "");
        reqhead.setCury("CNY");
        reqhead.setSf("app");
        reqhead.setMode("native");
        // wlver carries the version code as a string, matching V and Vid in Clientinfo.
        reqhead.setWlver(DeviceInfoUtils.getVersionCode() + "");
        reqhead.setAppid("5206");
        reqhead.setUserType(DriverApplication.getLoginEngine().getUserType());

        return reqhead;
    }


    @ProguardKeep
    public static class UploadVoipData {

        /**
         * Both header blocks are built when the object is constructed, so an instance created
         * before login keeps that moment's token and zone even if it is sent later.
         */
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
        public String orderId;
        public String pageid;
        public String prodectId;
    }

    @ProguardKeep
    public static class OfflineMsgClickedACK {
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
        public String msgid;
        public long timestamp;
    }

    @ProguardKeep
    public static class GetuiArriveACK {
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
        public String msgid;
        public long timestamp;
    }

    @ProguardKeep
    public static class UploadGetuiCid {
        /**
         * Carries only the request header, with no client-info block.
         */
        public Reqhead reqhead = defaultReqHead();
        public String cid;
    }

    //=============== 数据结构 ===============================================================
    @ProguardKeep
    public static class Waypoint {
        public String poiId;
        public String latitude;
        public String longitude;
        public String address;
        public boolean exist;
        public int duration;
        public int distance;
    }

    @ProguardKeep
    public static class Destination {
        public String poiId;
        public String latitude;
        public String longitude;
        public String address;
        /**
         * An ordered list of intermediate stops; it stays null unless a caller sets it.
         */
        public List<Waypoint> waypoints;
    }

    /**
     * The two header blocks alone, with no request-specific fields.
     */
    public static class CommonParams {
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
    }

    @ProguardKeep
    public static class UploadGuideRoute {
        public Clientinfo clientinfo = defaultClientInfo();
        public List<PathUploadParam> path;
        public List<BackupPath> backupPaths;
        public Destination destination;
        public String uploadType;
        public String uploadTime;
        public String oid;
        public int trafficLightCount;
        public Amounts amounts;
        public long distance;
        public long duration;
        public Reqhead reqhead = defaultReqHead();
        public String coordType;
        public String customeroid;
        public List<TrafficStatusesModel> list;
    }

    public static class UploadVoice {
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
        public String contenttype;
        public String customeroid;
        public String endtime;
        public String oid;
        public long serial;
        public String starttime;
        public String voice;
    }

    public static class RecordConfig {
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
        public String customeroid;
        public String oid;
    }

    public static class LocalServiceCacheRequest {
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
        public String locations;
    }

    /**
     * Unlike most requests here, it carries only reqhead, plus the driver id and phone sign as
     * plain fields that callers must fill themselves.
     */
    public static class LocalServiceRequest {
        public int trustedLevel;
        public Reqhead reqhead = defaultReqHead();
        public String location;
        public String coordType;
        public DriverNaviInfo naviInfo;
        public int driverId;
        public String phoneSign;
    }

    @ProguardKeep
    public static class LoginRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        public JSONObject ext;
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();

        public String account = "";
        public String phone = "";
        public String validatecode = "";
        public boolean isNewProcess;
        /**
         * Defaults are type 2, loginType 1 and countryCode "86"; text fields start as empty
         * strings, so they are never null unless a caller sets them.
         */
        public int type = 2;
        public String psw = "";
        /**
         * Latitude, longitude and coordinate type are read from the current location at
         * construction; with no location, they default to 0, 0 and an empty string.
         */
        public double latitude = DriverApplication.getTransferEngine().getCurrentLocation() != null ? DriverApplication.getTransferEngine().getCurrentLocation().getLatitude() : 0;
        public double longitude = DriverApplication.getTransferEngine().getCurrentLocation() != null ? DriverApplication.getTransferEngine().getCurrentLocation().getLongitude() : 0;
        public String inGb = DriverApplication.getTransferEngine().getCurrentLocation() != null ? DriverApplication.getTransferEngine().getCurrentLocation().getCoordType() : "";
        public String sliderToken = "";
        public String sliderRid = "";
        public int loginType = 1;
        //多国区号
        public String countryCode = "86";

        /**
         * Fixed to an empty path for this request.
         */
        public String getPath() {
            return "";
        }
    }


    public static class QueryVoiceConfig {
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
        public String customeroid;
        public String oid;
    }


    public static class VoipHistorySupportHeader {

        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
        public String customeroid;
    }

    public static class PuskAck {
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
        /**
         * Holds every push reference acknowledged by one request; it stays null until a caller
         * sets it.
         */
        public ArrayList<String> references;
    }

    public static class NoticeCheck {
        public Clientinfo clientinfo = defaultClientInfo();
        public Reqhead reqhead = defaultReqHead();
        public String reference;

    }
}
