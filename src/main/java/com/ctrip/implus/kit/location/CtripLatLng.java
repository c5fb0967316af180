package com.ctrip.implus.kit.location;

/**
 * A latitude/longitude pair tagged with the coordinate system it is expressed in, which
 * CtripBaiduMapUtil reads to choose a conversion.
 */
public class CtripLatLng {


    public double latitude;
    public double longitude;
    public CTLatLngType mCTLatLngType;
    /**
     * Set to true only for BAIDU points; convertGPSToBaidu checks this flag rather than the type
     * tag.
     */
    public boolean isBaiduLatLng = false;


    @Deprecated
    public CtripLatLng(double latitude, double longtitude, boolean isBaiduLatLng) {
        //过度接口
        this(latitude, longtitude, isBaiduLatLng ? CTLatLngType.BAIDU : CTLatLngType.COMMON);
    }

    /**
     * Points without an explicit type are treated as COMMON.
     */
    public CtripLatLng(double latitude, double longtitude) {
        this(latitude, longtitude, CTLatLngType.COMMON);
    }



    public CtripLatLng(double latitude, double longtitude, CTLatLngType latlngType) {
        this.latitude = latitude;
        this.longitude = longtitude;
        this.mCTLatLngType = latlngType;
        if(latlngType == CTLatLngType.BAIDU){
            this.isBaiduLatLng = true;
        }
    }


    public enum CTLatLngType {

        COMMON, // 通用
        BAIDU,  // 百度
        GPS;    // gps
    }
}
