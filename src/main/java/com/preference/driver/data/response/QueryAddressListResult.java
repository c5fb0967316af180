/*
 * Returns an address search result: the query string and the list of matching addresses, reusing
 * the Address type of DriverAddressResult.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryAddressListResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public AddressList data;

    public static class AddressList implements Serializable {
        public String query;
        public ArrayList<DriverAddressResult.Address> addressList;
    }
}
