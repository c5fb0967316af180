/*
 * Holds one log record: a main name, a sub name and a map of extra values keyed by the LogName
 * enum. The putExtras overloads turn ints, nullable Integers and booleans into strings and funnel
 * them into one String overload. That overload creates the map on first use and drops null or
 * empty values. All writers synchronize on the instance, while getExtras hands out the live map
 * without locking.
 */
package com.preference.driver.data;

import android.text.TextUtils;

import java.util.HashMap;

public class LogEntity {
    /**
     * Stays null until the first putExtras call. After that, the map exists even if every value
     * put so far was empty.
     */
    private HashMap<LogName, String> mExtras;
    /**
     * Fixed set of keys for the extras map, so producers and readers share one spelling per key.
     */
    public enum LogName {
        PushReceive, NewOrderArrive, NewOrderReceive, OrderDetail, OrderQueueChanged, OrderShow,NetChange,
        bdLoc, aMapLoc, aMapDriverRoute, locType, LocRate,satellites,type,ChangeWorkStatus,DriverHomeOption,DriverOptionName,DriverReport,
        CallServer,CarBreakDown,CarBreakDownConfirm,RouteChange,RouteChangeConfirm,ChangeOut,PassengerBreak,PassengerBreakConfirm,
        ArriveLate,ArriveLateConfirm,ChangeBusStop,ChangeBusStopConfirm,saleType,dialogConfirm,CheckBusStop,drivingStatus,HappyNewYear,CallServerOnline,page,
        LocationServiceNotExist,
        OrderService,goFirstSpot,arriveFirstSpot,startService,arriveSpot,goToSpot,finishService,lat,lng,spotId,spotTime,id,pushType,status,from,result,showCode,
        netType,noReCode,workStatus,duid,orderSaleType,orderServiceType,subOrderId,subDuid,subNoRecode,orderKey,uuid,matchType,clickFrom,
        queueChanged,pushLogUUID,newOrder,msgId,DialBox,count,errorCode,errorMsg,SMSPermission,SMSTYPE,Volume,SimCard,Service,restart,
        cameraCode,battery,boot,action,contacts,Code,FaceLoginFailed,FaceLoginSuccess,FaceSuccess,FaceFailed,
        agreementNo,userId,appId,userSign,nonce,sdk
    }
    public String MainName;
    public LogName subName;
    public static final int ORDER_ADD = 0;
    public static final int ORDER_ADD_FIRST = 1;
    public static final int ORDER_UPDATE = 2;
    public static final int ORDER_REMOVE_OLD = 3;
    public static final int ORDER_NOTHING = 4;
    public static final int ORDER_ADD_AGAIN = 5;

    /**
     * Returns the live map, not a copy, so changes by the caller show up in this entity. The
     * result is null if putExtras was never called.
     */
    public HashMap<LogName, String> getExtras() {
        return mExtras;
    }

    /**
     * Null or empty values are skipped, so they never overwrite or clear an earlier value under
     * the same key. A non-empty value replaces any existing one.
     */
    public synchronized void putExtras(LogName key, String value) {
        if (mExtras == null) {
            mExtras = new HashMap<>();
        }
        if (!TextUtils.isEmpty(value)) {
            mExtras.put(key, value);
        }
    }

    public synchronized void putExtras(LogName key, int value) {
        putExtras(key, String.valueOf(value));
    }

    /**
     * A null Integer is ignored here, before string conversion, so it never becomes the text
     * "null".
     */
    public synchronized void putExtras(LogName key, Integer value) {
        if (value != null) {
            putExtras(key, String.valueOf(value));
        }
    }

    /**
     * Stored as "1" or "0"; for example, true becomes "1".
     */
    public synchronized void putExtras(LogName key, boolean value) {
        putExtras(key, value ? "1" : "0");
    }
}
