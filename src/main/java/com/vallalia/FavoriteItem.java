/*
 * A favorite record whose identity is its trimmed URL and whose ordering comes from its time.
 */
package com.vallalia;

import com.vallalia.utils.QLog;

/**
 * 收藏记录
 */
public class FavoriteItem implements Comparable<FavoriteItem> {
    private static final String LOG_TAG = "browser/FavoriteItem";
    public String url;
    public String title;
    public String postData;
    public Long time;

    /**
     * Orders by time. A null own time logs and returns -1, and a null other time returns 1, so 5
     * against null gives 1 and null against 5 gives -1.
     */
    @Override
    public int compareTo(final FavoriteItem another) {
        int compareTo = -1;

        if(time != null) {
            compareTo = another.time == null ? 1 : time.compareTo(another.time);
        } else {
            QLog.e(LOG_TAG, "time is null!");
        }

        return compareTo;
    }

    /**
     * Hash and equals both use the trimmed url, so "a " and "a" match; a null url falls back to
     * identity.
     */
    @Override
    public int hashCode() {
        return url == null ? super.hashCode() : url.trim().hashCode();
    }

    @Override
    public boolean equals(final Object that) {
        if(this == that) {
            return true;
        }
        if(that == null || getClass() != that.getClass()) {
            return false;
        } else {
            final FavoriteItem f = (FavoriteItem)that;
            if(url != null && f.url != null) {
                return url.trim().equals(f.url.trim());
            }
            return false;
        }
    }
}
