package com.vallalia.pay.utils;

import android.text.TextUtils;

import com.vallalia.model.response.pay.PayInfo;

import java.util.List;

/** Small helpers of the cashier and the pay web page. */
public class Utils {

    /**
     * The ID number the order already holds for the named passenger with the given ID type, so the
     * card holder's ID can be filled in; null when no passenger matches.
     */
    public static String getID(String idType, String name, List<PayInfo.Passenger> passengers) {
        if (passengers == null || TextUtils.isEmpty(name)) {
            return null;
        }
        for (PayInfo.Passenger p : passengers) {
            if (p != null && name.equals(p.customerName) && (idType == null || idType.equals(p.iDType))) {
                return p.iDCard;
            }
        }
        return null;
    }

    /** Whether the url starts with one of the prefixes. */
    public static boolean containsByStartsWith(String url, List<String> prefixes) {
        if (url == null || prefixes == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
