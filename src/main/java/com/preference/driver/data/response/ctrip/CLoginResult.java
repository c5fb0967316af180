/*
 * Holds the values of one response as private fields, each with one getter and one setter and no
 * validation or derived values. Three fields start with non-default values, so an object whose
 * setters were never called still returns them; every other object field starts as null, and every
 * int and boolean field starts as 0 or false.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

public class CLoginResult extends BaseResultForCtrip {
    /**
     * Static, so it belongs to the class and not to any parsed instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String auth;
    private String avatar;
    private String bticket;
    private String buid;
    private String carlicense;
    private int cartypeid;
    private String citycode;
    private int coopmode;
    private String driverphone;
    private int driverzone;
    private String guideId;
    /**
     * Read through getImGrayUidDriver, not an is-prefixed getter; AdDataResult has a field of the
     * same name and type, but the two objects keep separate copies.
     */
    private boolean imGrayUidDriver;
    private String language;
    /**
     * Starts at 1 rather than 0, so a response that never sets it still reports 1; setLoginType
     * stores any int without checking it.
     */
    private int loginType = 1;
    private String name;
    private String reference;
    private String token;
    /**
     * Initialized to a non-null string, so getUdl never returns null unless setUdl is passed null.
     */
    private String udl = "";
    /**
     * An int, while buid and userId are strings; the class never compares or links these three
     * values.
     */
    private int uid;
    /**
     * Initialized like udl, so getUserId is non-null until setUserId is passed null.
     */
    private String userId = "";
    /**
     * The accessors isNewProcess and setNewProcess describe a bean property named newProcess,
     * while the field is named isNewProcess, so a mapper that binds by field and one that binds by
     * accessor look for different keys.
     */
    private boolean isNewProcess;

    //GPS信息定位采集方式
    private String gpsType;
    //GPS信息采集时间间隔
    private int gpsInterval;

    public String getAuth() {
        return auth;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBticket() {
        return bticket;
    }

    public String getBuid() {
        return buid;
    }

    public String getCarlicense() {
        return carlicense;
    }

    public int getCartypeid() {
        return cartypeid;
    }

    public String getCitycode() {
        return citycode;
    }

    public int getCoopmode() {
        return coopmode;
    }

    public String getDriverphone() {
        return driverphone;
    }

    public int getDriverzone() {
        return driverzone;
    }

    public int getGpsInterval() {
        return gpsInterval;
    }

    public String getGpsType() {
        return gpsType;
    }

    public String getGuideId() {
        return guideId;
    }

    public boolean getImGrayUidDriver() {
        return imGrayUidDriver;
    }

    public String getLanguage() {
        return language;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getName() {
        return name;
    }

    public String getReference() {
        return reference;
    }

    public String getToken() {
        return token;
    }

    public String getUdl() {
        return udl;
    }

    public int getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isNewProcess() {
        return isNewProcess;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBticket(String bticket) {
        this.bticket = bticket;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

    public void setCarlicense(String carlicense) {
        this.carlicense = carlicense;
    }

    public void setCartypeid(int cartypeid) {
        this.cartypeid = cartypeid;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setCoopmode(int coopmode) {
        this.coopmode = coopmode;
    }

    public void setDriverphone(String driverphone) {
        this.driverphone = driverphone;
    }

    public void setDriverzone(int driverzone) {
        this.driverzone = driverzone;
    }

    public void setGpsInterval(int gpsInterval) {
        this.gpsInterval = gpsInterval;
    }

    public void setGpsType(String gpsType) {
        this.gpsType = gpsType;
    }

    public void setGuideId(String guideId) {
        this.guideId = guideId;
    }

    public void setImGrayUidDriver(boolean imGrayUidDriver) {
        this.imGrayUidDriver = imGrayUidDriver;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewProcess(boolean newProcess) {
        isNewProcess = newProcess;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUdl(String udl) {
        this.udl = udl;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
