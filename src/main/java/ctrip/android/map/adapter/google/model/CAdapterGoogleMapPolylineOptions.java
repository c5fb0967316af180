package ctrip.android.map.adapter.google.model;

import java.util.List;

import ctrip.foundation.ProguardKeep;

/** A line as sent to the Google JS map; strokeColor "#RRGGBB", strokeWeight in pixels. */
@ProguardKeep
public class CAdapterGoogleMapPolylineOptions {
    public String identify;
    public List<CAdapterGoogleCoordinate> points;
    public String strokeColor;
    public int strokeWeight;
    public int zIndex;
}
