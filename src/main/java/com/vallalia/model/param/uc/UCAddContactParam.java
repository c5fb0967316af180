/*
 * Holds a new contact with name, phone, email, a type and a list of addresses. The nested Address
 * type is also the element type of ModifyContactParam.addresses, so both requests share one
 * address shape.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class UCAddContactParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String cname;
    public String cphone;
    public String cemail;
    public int type = 0;// 0默认联系人
    public boolean isNeedInterPhone;
    public String prenum;
    public String userName;
    public String uuid;
    public ArrayList<Address> addresses;

    /**
     * One postal address, holding city, province and district each as a code plus a display name,
     * with detail text, zip code and an address id; it implements JsonParseable and is nested here
     * so other requests can reuse it.
     */
    public static class Address implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public static final String TAG = "qAddress";
        public String city;
        public String cityName;
        public String province;
        public String provinceName;
        public String district;
        public String districtName;
        public String detail;
        public String zipcode;
        public String addressId;
    }

}
