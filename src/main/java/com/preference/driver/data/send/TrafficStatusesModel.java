/*
 * Serializable traffic-status segment of a route: its index, length, status code, travel time and
 * the points it covers. The constructor sets the four numbers, while coordinates stays null until
 * setCoordinates is called. BackupPath keeps a list of these next to its own point list.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class TrafficStatusesModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int linkIndex;//路径指数
    private int length;//在此状态下的路径长度，单位为米
    private int status;//路况状态 0：未知，1:畅通,2:缓慢,3:拥堵，4：非常拥堵
    private int time;//以该状态行使消耗的时间，单位为秒

    private List<PathUploadParam> coordinates;//状态点集合

    /**
     * No range checks: a status outside 0 to 4 or a negative length is stored as given.
     */
    public TrafficStatusesModel(int linkIndex, int length, int status, int time) {
        this.linkIndex = linkIndex;
        this.length = length;
        this.status = status;
        this.time = time;
    }

    public List<PathUploadParam> getCoordinates() {
        return coordinates;
    }

    public int getLength() {
        return length;
    }

    public int getLinkIndex() {
        return linkIndex;
    }

    public int getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public void setCoordinates(List<PathUploadParam> coordinates) {
        this.coordinates = coordinates;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLinkIndex(int linkIndex) {
        this.linkIndex = linkIndex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
