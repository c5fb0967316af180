/*
 * Paged rating request. It pages by type, startTime and startPos, where type and startPos may be
 * null.
 */
package com.preference.driver.data.send;

public class RatingParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String phoneSign;
    public int driverId;
    public Integer type;
    public String startTime;
    public Integer startPos;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof RatingParam)) {
            return false;
        }
        RatingParam other = (RatingParam) o;
        // startPos and type are compared null-safely, so two nulls count as equal. startTime must
        // be non-null on this side and equal on the other, otherwise there is no match.
        return (startPos == null ? other.startPos == null : startPos.equals(other.startPos)) && startTime != null
                && startTime.equals(other.startTime) && (type == null ? other.type == null : type.equals(other.type));
    }
}
