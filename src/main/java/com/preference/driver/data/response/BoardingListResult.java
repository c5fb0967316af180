/*
 * Response envelope whose data is directly a list of BoardingPoint entries, without a wrapper
 * object.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BoardingPoint;

import java.util.ArrayList;

public class BoardingListResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public ArrayList<BoardingPoint> data;
}
