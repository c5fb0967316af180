// Stand-in for the AMap vehicle info given to navigation (plate, type, restriction).
package com.amap.api.navi.model;

public class AMapCarInfo {
    private String carNumber, carType;
    private boolean restriction;

    public void setCarNumber(String s) { carNumber = s; }
    public String getCarNumber() { return carNumber; }
    public void setCarType(String s) { carType = s; }
    public String getCarType() { return carType; }
    public void setRestriction(boolean b) { restriction = b; }
    public boolean isRestriction() { return restriction; }
}
