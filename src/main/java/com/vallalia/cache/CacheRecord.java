/*
 * Plain data holder for a cached entry. Its identity is the timestamp alone: equals and hashCode
 * look only at timestamp, while compareTo orders by name ignoring case, so sorting and equality
 * can disagree.
 */
package com.vallalia.cache;

import java.util.LinkedHashMap;

public final class CacheRecord implements Comparable<CacheRecord> {

    public double timestamp;
    public String url;
    public String title;
    public String name;
    public String summary;
    public String imageUrl;

    public String note;
    public String tag;
    public boolean pinned;
    public NamedItem category;

    /**
     * Insertion-ordered map, so iteration returns extras in the order they were put.
     */
    public LinkedHashMap<String, String> extras = new LinkedHashMap<String, String>();

    @Override
    public int compareTo(CacheRecord
            cr) {
        // Throws NullPointerException if either record's name is null.
        return name.compareToIgnoreCase(cr.name);
    }

    @Override
    public int hashCode() {
        long temp;
        temp = Double.doubleToLongBits(timestamp);
        // Folds the 64-bit bit pattern of the timestamp into 32 bits by XOR of its high and low
        // halves.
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
        CacheRecord other = (CacheRecord) obj;
        if (timestamp != other.timestamp)
            return false;
        return true;
    }
}
