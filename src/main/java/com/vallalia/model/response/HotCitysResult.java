/*
 * Response with a version number and six SimpleCity lists. The d-suffixed group and the i-suffixed
 * group each hold an h list, an f list and an f arrival list.
 */
package com.vallalia.model.response;

import com.vallalia.model.SimpleCity;

import java.util.ArrayList;

public class HotCitysResult extends BaseResult {

    private static final long serialVersionUID = 1L;


    public static class HotCitysData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        public int ver;
        public ArrayList<SimpleCity> hCityd;
        public ArrayList<SimpleCity> fCityd;
        public ArrayList<SimpleCity> fCitydArrive;


        public ArrayList<SimpleCity> hCityi;
        public ArrayList<SimpleCity> fCityi;
        public ArrayList<SimpleCity> fCityiArrive;
    }

    public HotCitysData data;



}
