/*
 * Response envelope for an address: name, text address, and latitude and longitude as strings,
 * plus a nullable outGb class code.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class DriverAddressResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public Address data;

    public static class Address implements Serializable {
        public String name;
        public String address;
        public String latitude;
        public String longitude;
        // 0没有位置，1一类，2二类，3三类
        public Integer outGb;
    }
}
