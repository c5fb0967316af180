package com.ctrip.implus.lib.model.message;

import com.alibaba.fastjson.JSONObject;

/**
 * Location message content made of coordinates, an address, a country, a city, a place name and a
 * thumbnail url. obtain takes only the coordinates, address and country, so obtainMessageContent
 * sets city, poiname and thumburl afterwards, then calls readExt. write emits all seven keys.
 */
public class LocationMessage extends MessageContent {
    private double lat, lng;
    private String address, country, city, poiname, thumburl;

    /**
     * Longitude comes before latitude in this parameter list, so obtain(121.4, 31.2, a, c) gives
     * lng 121.4 and lat 31.2; swapping the arguments silently swaps the coordinates.
     */
    public static LocationMessage obtain(double lng, double lat, String address, String country) {
        LocationMessage m = new LocationMessage();
        m.lng = lng;
        m.lat = lat;
        m.address = address;
        m.country = country;
        return m;
    }

    public static MessageContent obtainMessageContent(String s) {
        JSONObject o = parse(s);
        // getDoubleValue gives 0.0 for a missing coordinate, so an absent value reads the same as
        // the point (0, 0).
        LocationMessage m = obtain(o.getDoubleValue("lng"), o.getDoubleValue("lat"), o.getString("address"), o.getString("country"));
        m.city = o.getString("city");
        m.poiname = o.getString("poiname");
        m.thumburl = o.getString("thumburl");
        return m.readExt(o);
    }

    @Override
    protected void write(JSONObject json) {
        json.put("lat", lat);
        json.put("lng", lng);
        json.put("address", address);
        json.put("country", country);
        json.put("city", city);
        json.put("poiname", poiname);
        json.put("thumburl", thumburl);
    }

    public double getLat() { return lat; }
    public double getLng() { return lng; }
    public String getAddress() { return address; }
    public String getCountry() { return country; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getPoiname() { return poiname; }
    public void setPoiname(String v) { poiname = v; }
    public String getThumburl() { return thumburl; }
    public void setThumburl(String v) { thumburl = v; }
}
