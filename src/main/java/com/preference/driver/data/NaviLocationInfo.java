/*
 * Plain data holder for one navigation fix: a coordinate string, a long locate time, and
 * longitude, latitude, height, accuracy, speed and direction as doubles. Unlike LocationInfo, its
 * setters assign directly, with no PatchProxy check and no string conversion.
 */
package com.preference.driver.data;

import com.meituan.robust.ChangeQuickRedirect;

public class NaviLocationInfo extends BaseData
{

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    public int id;

    /**
     * Transient, so Java serialization of this object leaves the order id out.
     */
    public transient String orderId;

    /**
     * coord is a free string; nothing here ties it to lng and lat or checks its value.
     */
    public String coord;

    public double lng;

    public double lat;

    public double height;

    public double accuracy;

    public double speed;

    public double direction;

    public long locatetime;

    public int getId()
    {
        return id;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getCoord()
    {
        return coord;
    }

    public double getLng()
    {
        return lng;
    }

    public double getLat()
    {
        return lat;
    }

    public double getHeight()
    {
        return height;
    }

    public double getAccuracy()
    {
        return accuracy;
    }

    public double getSpeed()
    {
        return speed;
    }

    public double getDirection()
    {
        return direction;
    }

    public long getLocatetime()
    {
        return locatetime;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setCoord(String coord)
    {
        this.coord = coord;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public void setHeight(double height)
    {
        this.height = height;
    }

    public void setAccuracy(double accuracy)
    {
        this.accuracy = accuracy;
    }

    public void setSpeed(double speed)
    {
        this.speed = speed;
    }

    public void setDirection(double direction)
    {
        this.direction = direction;
    }

    public void setLocatetime(long locatetime)
    {
        this.locatetime = locatetime;
    }

    /**
     * Returns null for every instance, as LocationInfo does.
     */
    @Override
    public String getRealId()
    {
        return null;
    }
}
