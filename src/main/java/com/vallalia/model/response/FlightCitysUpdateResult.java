/*
 * Response carrying flight city patches: data holds a version and a list of FUCity entries. Each
 * entry converts itself into a FlightCity through transformData. Its RecommendCity list, which
 * pairs a name with a distance string, is folded into the converted city's recs.
 */
package com.vallalia.model.response;

import com.vallalia.db.Country;
import com.vallalia.db.FlightCity;
import com.vallalia.utils.JsonParseable;
import com.vallalia.utils.QArrays;

import java.util.ArrayList;

public class FlightCitysUpdateResult extends BaseResult {

    private static final long serialVersionUID = 1L;


    public static class FlightCitysUpdateData implements BaseResult.BaseData {
        private static final long serialVersionUID = 1L;

        public int ver;
        public ArrayList<FUCity> patches;
    }


    public static class FUCity implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public String action;
        public int seq;
        public String name_en;
        public String name_py;
        public String name_cn_short;
        public String name_cn;
        public String code;
        public String is_airport;
        public String airport;
        public String country;
        public int countryIndex;
        public ArrayList<RecommendCity> recommend_city;
        public String search;

        /**
         * Copies fields into a new FlightCity under the target's names: name_cn to cname, name_en
         * to ename, name_py to qpy, name_cn_short to jpy and search to searchKey. action is not
         * copied.
         */
        public FlightCity transformData() {
            FlightCity city = new FlightCity();
            city.airport = airport;
            city.cname = name_cn;
            city.code = code;
            city.ename = name_en;
            // Only the exact string "1" gives true; "0", "true", null or any other value gives
            // false.
            city.isap = "1".equals(is_airport);
            // Each call builds a new Country from countryIndex and the country string.
            city.country = new Country(countryIndex, country);
            city.jpy = name_cn_short;
            city.qpy = name_py;
            city.seq = seq;
            city.searchKey = search;
            // Recommendations are added only when QArrays.isEmpty reports the list as non-empty,
            // and each one is put into recs keyed by its name with its distance string as the
            // value.
            if (!QArrays.isEmpty(recommend_city)) {
                for (RecommendCity r : recommend_city) {
                    city.recs.put(r.name, r.distance);
                }
            }
            return city;
        }

        @Override
        public String toString() {
            // Lists every field except countryIndex.
            return "FUCity [action=" + action + ", seq=" + seq + ", name_en=" + name_en + ", name_py=" + name_py
                    + ", name_cn_short=" + name_cn_short + ", name_cn=" + name_cn + ", code=" + code
                    + ", is_airport=" + is_airport + ", airport=" + airport + ", country=" + country
                    + ", recommend_city=" + recommend_city + ", search=" + search + "]";
        }



    }

    public static class RecommendCity implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String distance;
    }


    public FlightCitysUpdateData data;



}
