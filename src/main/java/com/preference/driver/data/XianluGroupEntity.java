/*
 * Models a named route group that holds a list of stop entries. Each stop carries its kind,
 * coordinates, times, notice state and the passengers boarding there. The list getters create an
 * empty list on first call instead of returning null, so callers can iterate or add at once. Stops
 * compare equal, and hash, by id alone.
 */
package com.preference.driver.data;

import com.preference.driver.tools.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class XianluGroupEntity {
    public String name;
    private ArrayList<XianluChildEntity> childList;

    public ArrayList<XianluChildEntity> getChildList() {
        // The created list is kept in the field, so items added to the returned list stay in this
        // group.
        if (childList == null) {
            childList = new ArrayList<XianluChildEntity>(0);
        }
        return childList;
    }

    public void setChildList(ArrayList<XianluChildEntity> childList) {
        this.childList = childList;
    }

    public static class XianluChildEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Values for the type field: start point, pass-through point, stay point and end point.
         */
        public static final int AREA_START = 1;
        public static final int AREA_PASS = 2;
        public static final int AREA_STAY = 3;
        public static final int AREA_END = 4;

        /**
         * Values for notifyFlag.
         */
        public static final int need_notice = 1;
        public static final int has_noticed = 2;
        public String startTime;
        public String delayInMin;
        public int id;
        public String name;
        public int type;//1:起点，2:途经点，3:停靠点，4:终点,
        public String picUrl;
        public int dotBackground;
        public double longitude;
        public double latitude;
        /**
         * 停靠点
         */
        public int stayTime;//停靠时间
        public int notifyFlag;//1 需要提示用户，2 已经提示过用户,除了停靠点这个字段都是0
        public boolean isNode;//是否是导航点
        public int index;
        public String arriveTime;
        public String day;
        public String actualArriveTime;
        private String actualDepardTime;
        public String arriveTimeSection;
        public ArrayList<XianluChildUserEntity> aboardUsers;

        public void setActualDepardTime(String actualDepardTime) {
            this.actualDepardTime = actualDepardTime;
        }

        public String getActualDepardTime() {
            // Formats the stored raw time through DateUtils; a null result becomes an empty
            // string, so this getter does not return null.
            String startDrivetime = DateUtils.getStartDrivetime(actualDepardTime);
            if (startDrivetime == null) {
                return "";
            } else {
                return startDrivetime;
            }
        }

        @Override
        public boolean equals(Object o) {
            // Two stops with the same id are equal whatever their other fields, so lists and sets
            // treat them as one stop.
            if (o instanceof XianluChildEntity && o != null) {
                if (this.id == ((XianluChildEntity) o).id) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The id itself is the hash, which keeps this consistent with equals.
            return id;
        }

        public ArrayList<XianluChildUserEntity> getUserList() {
            // Same lazy empty list as getChildList. Direct reads of the public aboardUsers field
            // can still see null before this has run.
            if (aboardUsers == null) {
                aboardUsers = new ArrayList<XianluChildUserEntity>(0);
            }
            return aboardUsers;
        }


        /**
         * One passenger order boarding at a stop, with its phone and head count.
         */
        public static class XianluChildUserEntity implements Serializable {
            private static final long serialVersionUID = 1L;
            public String userOrderId;
            public String passengerPhone;
            public int passengerCount;
        }


    }


}
