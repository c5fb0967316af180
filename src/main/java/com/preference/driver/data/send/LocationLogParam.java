/*
 * Location log entry with the GPS speed, angle, radius, timestamp, driver id, log type and a start
 * point.
 */
package com.preference.driver.data.send;

public class LocationLogParam extends BaseParam {

    private static final long serialVersionUID = 1L;
    public float speed;// 速度
    public float ang;// 角度
    public float radius;// 半径
    /**
     * 获取本地 gps 位置点时间
     */
    public String timestamp;
    public int id;// 司机 ID
    public int type;// 日志类型
    public double fromLatitude;// 开始纬度
    public double fromLongitude;// 开始经度
    public String btime;// 开始时间

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof LocationLogParam)) {
            return false;
        }

        LocationLogParam other = (LocationLogParam) o;
        // Two logs match when they have the same timestamp string and the same driver id. A null
        // timestamp on the other side means no match. Speed, coordinates and type are not
        // compared.
        return (other.timestamp != null && other.timestamp.equals(timestamp))
                && other.id == id;
    }
}
