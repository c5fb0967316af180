package com.ctrip.implus.kit.location;

/** A place near the chosen point: position, titles, id and where the coordinates come from. */
public class POIInfo {
    public double latitude;
    public double longitude;
    public CtripLatLng.CTLatLngType from;
    public String title;
    public String subTitle;
    public String placeID;
    public String vicinity;
    public String url;
}
