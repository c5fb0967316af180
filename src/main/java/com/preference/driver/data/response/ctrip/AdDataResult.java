/*
 * Stores six values from one response in private fields, each with its own getter and setter and
 * no checks or conversion, so every value is exactly what the last setter call or parser stored.
 */
package com.preference.driver.data.response.ctrip;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.response.BaseResultForCtrip;

import java.util.ArrayList;

public class AdDataResult extends BaseResultForCtrip {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Typed as ArrayList, not List, so setBlockapps accepts only that class or its subclasses;
     * null until set.
     */
    private ArrayList<String> blockapps;
    /**
     * Same name and type as the field in CLoginResult, but each object keeps its own copy.
     */
    private boolean imGrayUidDriver;
    private String splashimage;
    private long systime;
    private int gpsInterval;
    private String gpsType;

    public ArrayList<String> getBlockapps() {
        return blockapps;
    }

    public int getGpsInterval() {
        return gpsInterval;
    }

    public String getGpsType() {
        return gpsType;
    }

    public boolean getImGrayUidDriver() {
        return imGrayUidDriver;
    }

    public String getSplashimage() {
        return splashimage;
    }

    public long getSystime() {
        return systime;
    }

    public void setBlockapps(ArrayList<String> blockapps) {
        this.blockapps = blockapps;
    }

    public void setGpsInterval(int gpsInterval) {
        this.gpsInterval = gpsInterval;
    }

    public void setGpsType(String gpsType) {
        this.gpsType = gpsType;
    }

    public void setImGrayUidDriver(boolean imGrayUidDriver) {
        this.imGrayUidDriver = imGrayUidDriver;
    }

    public void setSplashimage(String splashimage) {
        this.splashimage = splashimage;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }
}
