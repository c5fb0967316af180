package com.ctrip.implus.lib.model.message;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class LocationMessage {
    private String poiname;
    private String address;
    private String thumburl;
    private String lat;
    private String lng;
    private String country;
    private String city;

    public String getPoiname() {
        return poiname;
    }
    public String getAddress() {
        return address;
    }
    public String getThumburl() {
        return thumburl;
    }
    public static Object obtainMessageContent(String p0) {
        throw new UnsupportedOperationException("TODO"); // content = LocationMessage.obtainMessageContent(string);
    }
    public String getLat() {
        return lat;
    }
    public String getLng() {
        return lng;
    }
    public String getCountry() {
        return country;
    }
    public void setCity(String p0) {
        this.city = p0;
    }
    public void setPoiname(String p0) {
        this.poiname = p0;
    }
    public void setThumburl(String p0) {
        this.thumburl = p0;
    }
}
