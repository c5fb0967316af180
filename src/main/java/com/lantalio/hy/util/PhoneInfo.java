/*
 * Keeps a TelephonyManager obtained in init and exposes the device ID plus a few Build fields
 * through one lazily created instance.
 */
package com.lantalio.hy.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneInfo
{

    private static PhoneInfo mPhoneInfo = null;

    private Context mContext = null;

    private TelephonyManager tm = null;

    private PhoneInfo()
    {

    }

    public static PhoneInfo getInstance()
    {
        if (mPhoneInfo == null)
        {
            mPhoneInfo = new PhoneInfo();
        }
        return mPhoneInfo;
    }

    /**
     * Must run before getIMEI. Until then tm is null, and getIMEI throws NullPointerException.
     */
    public void init(Context context)
    {
        mContext = context;
        tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getIMEI()
    {
        String imei = "";
        // TelephonyManager.getDeviceId may return null.
        imei = tm.getDeviceId();
        // May be null, since the "" set above is always overwritten. getDeviceId throws
        // SecurityException without the phone-state permission.
        return imei;
    }

    /**
     * This getter and the two below read Build constants and need no init.
     */
    public String getFingerPrint()
    {
        return Build.FINGERPRINT;
    }

    public String getModel()
    {
        return Build.MODEL;
    }

    public String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

}
