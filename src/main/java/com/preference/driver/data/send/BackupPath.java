/*
 * Serializable description of one alternative route: total distance, duration and traffic-light
 * count, the route's point list, per-segment traffic statuses and an Amounts object. All instance
 * fields are private and reached only through plain getters and setters. The list setters keep the
 * caller's list itself, so later changes to that list show through the getters.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class BackupPath implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setAmounts is called; getAmounts never creates one.
     */
    private Amounts amounts;
    /**
     * Names the coordinate system of the points in path; nothing here checks or converts it.
     */
    private String coordType;
    private int distance;//单位为米
    private int duration;//单位为秒
    private int trafficLightCount;//红绿灯数量
    /**
     * Ordered route points; null until setPath is called.
     */
    private List<PathUploadParam> path;
    private List<TrafficStatusesModel> list;//路况点集合

    public Amounts getAmounts() {
        return amounts;
    }

    public String getCoordType() {
        return coordType;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<TrafficStatusesModel> getList() {
        return list;
    }

    public List<PathUploadParam> getPath() {
        return path;
    }

    public int getTrafficLightCount() {
        return trafficLightCount;
    }

    public void setAmounts(Amounts amounts) {
        this.amounts = amounts;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setList(List<TrafficStatusesModel> list) {
        this.list = list;
    }

    public void setPath(List<PathUploadParam> path) {
        this.path = path;
    }

    public void setTrafficLightCount(int trafficLightCount) {
        this.trafficLightCount = trafficLightCount;
    }
}
