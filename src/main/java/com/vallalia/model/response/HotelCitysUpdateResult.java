/*
 * Response carrying hotel city patches: data holds a version and a list of HUCity entries. Each
 * entry converts itself into a HotelCity through transformData, and the action field is carried
 * only on the patch.
 */
package com.vallalia.model.response;

import com.vallalia.db.Country;
import com.vallalia.db.HotelCity;
import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class HotelCitysUpdateResult extends BaseResult {

    private static final long serialVersionUID = 1L;


    public static class HotelCitysUpdateData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;

        public int ver;
        public ArrayList<HUCity> patches;

    }



    public static class HUCity implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String action;
        public int seq;
        public String cityName;
        public String cityUrl;
        public String py;
        public String py_short;
        public String alias_short;
        public String alias_py;
        public String alias_py_short;
        public String city_en;
        public String countryzh;
        public int countryId;

        /**
         * Maps fields to the target's names: cityName to cname, cityUrl to cUrl, py to qpy,
         * py_short to jpy and city_en to ename. alias_short, alias_py and alias_py_short go to
         * alias, alias_qpy and alias_jpy.
         */
        public HotelCity transformData() {
            HotelCity city = new HotelCity();
            city.seq = seq;
            city.cname = cityName;
            city.cUrl = cityUrl;
            city.qpy = py;
            city.ename = city_en;
            city.jpy = py_short;
            // Each call builds a new Country from countryId and countryzh.
            city.country = new Country(countryId, countryzh);
            city.alias = alias_short;
            city.alias_qpy = alias_py;
            city.alias_jpy = alias_py_short;
            return city;
        }

        @Override
        public String toString() {
            // Lists all fields except countryId.
            return "HUCity [action=" + action + ", seq=" + seq + ", cityName=" + cityName + ", cityUrl=" + cityUrl
                    + ", py=" + py + ", py_short=" + py_short + ", alias_short=" + alias_short + ", alias_py="
                    + alias_py + ", alias_py_short=" + alias_py_short + ", city_en=" + city_en + ", countryzh="
                    + countryzh + "]";
        }

    }


    public HotelCitysUpdateData data;

}
