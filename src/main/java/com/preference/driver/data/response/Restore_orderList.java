/*
 * Response whose data lists beginService entries as strings; the list is null when the response
 * omits it.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class Restore_orderList extends BaseResult{
    private static final long serialVersionUID = 1L;

    public RestoreOrderList data;

    public static class RestoreOrderList {
        public ArrayList<String> beginService;
    }

}
