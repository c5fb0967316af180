/*
 * Holds one row of the hotel city table and the table and column names that the DAO uses to build
 * queries and read cursors. Cities sort by jpy ignoring case. Equality and hashing depend only on
 * seq, so two cities with the same seq are equal whatever their other fields hold. getSimpleCity
 * copies cname, jpy and cUrl into a SimpleCity.
 */
package com.vallalia.db;

import com.vallalia.model.SimpleCity;

public class HotelCity implements Comparable<HotelCity> {
    public final static String TABLENAME = "hcitys";
    public final static String INDEX = "seq";
    public final static String COUNTRY = "country";
    public final static String CNAME = "cname";
    public final static String CURL = "curl";
    public final static String ENAME = "ename";
    public final static String QPY = "qpy";
    public final static String JPY = "jpy";
    public final static String ALIAS = "alias";
    public final static String ALIAS_QPY = "alias_qpy";
    public final static String ALIAS_JPY = "alias_jpy";

    public double seq;
    public String cname;
    public String cUrl;
    public String ename;
    public String qpy;
    public String jpy;
    public String alias;
    public String alias_qpy;
    public String alias_jpy;
    /**
     * cursor2Obj fills this with a Country holding only the index read from the country column,
     * and the DAO then replaces it with the record found by that index.
     */
    public Country country;

    public int compareTo(HotelCity another) {
        // Both cities need a non-null jpy, or compareToIgnoreCase throws NullPointerException.
        return this.jpy.compareToIgnoreCase(another.jpy);
    }

    public SimpleCity getSimpleCity() {
        return new SimpleCity(cname, jpy, cUrl);
    }

    @Override
    public int hashCode() {
        long temp;
        temp = Double.doubleToLongBits(seq);
        // Folds the high and low 32 bits of seq's bit pattern into one int.
        return (int) (temp ^ (temp >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HotelCity other = (HotelCity) obj;
        if (seq != other.seq)
            return false;
        return true;
    }


}
