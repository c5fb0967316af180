/*
 * Holds one city record for flight search, with constants naming the columns of the fcitys table.
 * Cities sort by jpy, ignoring case, while equality and hashing depend only on seq. getSimpleCity
 * copies the name fields into a smaller SimpleCity.
 */
package com.vallalia.db;

import com.vallalia.model.SimpleCity;

import java.util.LinkedHashMap;

public class FlightCity implements Comparable<FlightCity> {
    public static final String TABLENAME = "fcitys";
    public String code;
    public String jpy;
    public String cname;
    public String searchKey;
    /**
     * A LinkedHashMap keeps entries in the order they were added; the constructor sets it, so it
     * starts empty and not null.
     */
    public LinkedHashMap<String, String> recs;
    public static final int TYPE_DOMESTIC = 0;
    public static final int TYPE_INTERNATIONAL = 1;

    public static final String COUNTRY = "country";
    public static final String DIS = "dis";
    public static final String CODE = "code";
    public static final String ENAME = "ename";
    public static final String CNAME = "cname";
    public static final String INDEX = "seq";
    public static final String JPY = "jpy";
    public static final String RECS = "recs";
    public static final String AIRPORT = "airport";
    public static final String QPY = "qpy";
    public static final String ISAP = "isap";
    public static final String SEARCH_KEY = "searchKey";

    public FlightCity() {
        recs = new LinkedHashMap<String, String>();
    }

    public String ename;
    public Country country;
    public String airport;
    public String qpy;
    public boolean isap;
    public double seq;

    @Override
    public int compareTo(FlightCity another) {
        // Both jpy values must be non-null, or this throws NullPointerException.
        return this.jpy.compareToIgnoreCase(another.jpy);
    }

    public SimpleCity getSimpleCity() {
        return new SimpleCity(cname, jpy,searchKey);
    }

    @Override
    public int hashCode() {
        long temp;
        // Folds the 64 bits of seq into an int with the same xor of high and low halves that
        // Double.hashCode uses, so equal seq bit patterns give equal hashes.
        temp = Double.doubleToLongBits(seq);
        int result = (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        FlightCity other = (FlightCity) obj;
        // Only seq is compared, so two cities with the same seq are equal even when their codes
        // and names differ.
        if (seq != other.seq) return false;
        return true;
    }
}
