/*
 * Holds one location sample: longitude and latitude kept as decimal strings, a timestamp string, a
 * coordinate type and a map of extra properties. The properties map and its JSON text are kept in
 * step by two setters, and each of them sets both fields. One serialises the map with fastjson;
 * the other parses the text back into a HashMap.
 */
package com.preference.driver.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class LocationInfo extends BaseData
{

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    public static final transient String Angle = "ang";
    
    public static final transient String SpeedKey = "speed";
    
    public static final transient String InGb = "inGb";
    
    public static final transient String AMapLocationType = "AMapLocationType";
    
    public static final transient String Radius = "radius";
    
    public static final transient String Altitude = "altitude";
    
    public static final transient String Interval = "interval";
    
    public static final transient String BaiduTime = "btime";
    
    public static final transient String TypeKey = "type";
    
    public int id;

    /**
     * Transient, so Java serialization of this object leaves it out; the same holds for
     * propertiesString, while properties itself is kept.
     */
    public transient String orderId;

    public String longitude;

    public String latitude;

    public String timestamp;

    private String coordType;

    private transient String propertiesString;

    private HashMap<String, Object> properties;

    public int getId()
    {
        return id;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public String getCoordType()
    {
        return coordType;
    }

    public HashMap<String, Object> getProperties()
    {
        return properties;
    }

    public String getPropertiesString()
    {
        return propertiesString;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    /**
     * Converts with String.valueOf, e.g. 121.5 becomes "121.5". The public field can also be
     * assigned directly, which skips this conversion.
     */
    public void setLongitude(double longitude)
    {
        if (PatchProxy.proxy(new Object[] { new Double(longitude) }, this, changeQuickRedirect,
                false, 6424, new Class[] { double.class }).isSupported) {
            return;
        }

        this.longitude = String.valueOf(longitude);
    }

    public void setLatitude(double latitude)
    {
        if (PatchProxy.proxy(new Object[] { new Double(latitude) }, this, changeQuickRedirect, false,
                6425, new Class[] { double.class }).isSupported) {
            return;
        }

        this.latitude = String.valueOf(latitude);
    }

    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setCoordType(String coordType)
    {
        this.coordType = coordType;
    }

    public void setProperties(HashMap<String, Object> properties)
    {
        if (PatchProxy.proxy(new Object[] { properties }, this, changeQuickRedirect, false, 6422,
                new Class[] { HashMap.class }).isSupported) {
            return;
        }

        // The map is stored by reference, so later changes to it are not reflected in
        // propertiesString until this setter is called again.
        this.properties = properties;
        this.propertiesString = JSON.toJSONString(properties);
    }

    public void setPropertiesString(String propertiesString)
    {
        if (PatchProxy.proxy(new Object[] { propertiesString }, this, changeQuickRedirect, false,
                6423, new Class[] { String.class }).isSupported) {
            return;
        }

        // The anonymous TypeReference subclass carries the full HashMap<String, Object> type to
        // the parser. Parsing runs before either field is assigned, so if it throws, both fields
        // keep their old values.
        this.properties = JSON.parseObject(propertiesString,
                new TypeReference<HashMap<String, Object>>()
                {
                });
        this.propertiesString = propertiesString;
    }

    /**
     * Returns null for every instance.
     */
    @Override
    public String getRealId()
    {
        return null;
    }
}
