/*
 * Response for a location lookup: data holds an address string and an AddressDetail with city and
 * parent city names and URLs, a street and a long time value.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

public class LocationResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public static final String TAG = LocationResult.class.getSimpleName();

    public static class LocationData implements BaseResult.BaseData {
        public static final long serialVersionUID = 1L;
        public String address;
        public AddressDetail addrDetail;

    }



    public LocationData data;

    public static class AddressDetail implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String cityName;
        public String cityUrl;
        public String parentCityName;
        public String parentCityUrl;
        public String street;
        public long time;

        /**
         * Prints only cityName, cityUrl and street; the parent city fields and time are left out.
         */
        @Override
        public String toString() {
            return "AddressDetail [cityName=" + cityName + ", cityUrl=" + cityUrl + ", street=" + street + "]";
        }


    }
}
