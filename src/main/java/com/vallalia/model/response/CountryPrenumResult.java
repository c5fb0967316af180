/*
 * Response whose data field carries a version number and a list of CountryPreNum entries, with
 * status inherited from BaseResult.
 */
package com.vallalia.model.response;

import com.vallalia.model.CountryPreNum;

import java.util.ArrayList;

public class CountryPrenumResult extends BaseResult {

    private static final long serialVersionUID = 1L;


    public static class CountryPrenumData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        public int ver;
        public ArrayList<CountryPreNum> countryPrenumInfos;
    }

    public CountryPrenumData data;



}
