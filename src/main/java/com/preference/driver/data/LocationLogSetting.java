/*
 * Stores location-log values in its own private SharedPreferences file, separate from
 * LocalSettings, and follows the same pattern. Every method first offers its call to PatchProxy
 * and returns the patch result when it reports isSupported; otherwise it reads or commits the
 * value. Besides the typed values keyed by the single Field constant, two methods keep one int per
 * order, keyed by the raw orderId string. Both kinds of key live in the same file, so an orderId
 * spelled like a Field name would share that entry.
 */
package com.preference.driver.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class LocationLogSetting
{

    /**
     * Patch hook read by every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * File name used only by this class; keys written here are not visible through LocalSettings,
     * which opens a different file.
     */
    private final static String DATA_NAME = "preference-location.dat";

    /**
     * LOCATION_ID is the only constant, so every Field-keyed getter and setter here works on that
     * one key, and its value type is set by whichever setter wrote it.
     */
    public enum Field
    {
        LOCATION_ID;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static int getSettingInt(Context context, Field setting, int defValue)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, setting, defValue }, null,
                changeQuickRedirect, true, 6428, new Class[] { Context.class, Field.class, int.class });
        if (result.isSupported) {
            return (Integer) result.result;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        return settings.getInt(setting.name(), defValue);
    }

    /**
     * Looks up an int stored under the orderId itself rather than under a Field name; a null
     * context returns defValue without opening the file.
     */
    public static int getSettingIntByOrderId(Context context, String orderId, int defValue)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, orderId, defValue }, null,
                changeQuickRedirect, true, 6426, new Class[] { Context.class, String.class, int.class });
        if (result.isSupported) {
            return (Integer) result.result;
        }

        // Only the two order-keyed methods check for a null context; the Field-keyed methods call
        // getSharedPreferences on the context directly.
        if (context == null) {
            return defValue;
        }
        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        return settings.getInt(orderId, defValue);
    }

    public static void setSettingInt(Context context, Field setting, int value)
    {
        if (PatchProxy.proxy(new Object[] { context, setting, value }, null, changeQuickRedirect,
                true, 6429, new Class[] { Context.class, Field.class, int.class }).isSupported) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putInt(setting.name(), value);
        target.commit();
    }

    /**
     * Saves one int per order under the orderId string and commits it. A null context makes the
     * call return without storing anything. Each new orderId adds a key that nothing in this class
     * removes.
     */
    public static void setSettingIntByOrderId(Context context, String orderId, int value)
    {
        if (PatchProxy.proxy(new Object[] { context, orderId, value }, null, changeQuickRedirect,
                true, 6427, new Class[] { Context.class, String.class, int.class }).isSupported) {
            return;
        }

        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putInt(orderId, value);
        target.commit();
    }

    /**
     * LOCATION_ID can be read as a string only if it was last written by setSettingString;
     * SharedPreferences keeps the written type, and a mismatched getter throws ClassCastException.
     */
    public static String getSettingString(Context context, Field setting, String defValue)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, setting, defValue }, null,
                changeQuickRedirect, true, 6430, new Class[] { Context.class, Field.class, String.class });
        if (result.isSupported) {
            return (String) result.result;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        return settings.getString(setting.name(), defValue);
    }

    public static void setSettingString(Context context, Field setting, String value)
    {
        if (PatchProxy.proxy(new Object[] { context, setting, value }, null, changeQuickRedirect,
                true, 6431, new Class[] { Context.class, Field.class, String.class }).isSupported) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putString(setting.name(), value);
        target.commit();
    }

    public static long getSettingLong(Context context, Field setting, long defValue)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, setting, defValue }, null,
                changeQuickRedirect, true, 6432, new Class[] { Context.class, Field.class, long.class });
        if (result.isSupported) {
            return (Long) result.result;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        return settings.getLong(setting.name(), defValue);
    }

    public static void setSettingLong(Context context, Field setting, long value)
    {
        if (PatchProxy.proxy(new Object[] { context, setting, value }, null, changeQuickRedirect,
                true, 6433, new Class[] { Context.class, Field.class, long.class }).isSupported) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putLong(setting.name(), value);
        target.commit();
    }

    public static boolean getSettingBoolean(Context context, Field setting, boolean defValue)
    {
        // The boolean default is boxed as a Byte, 1 for true and 0 for false, before it is handed
        // to PatchProxy; the same boxing is used in setSettingBoolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, setting,
                new Byte(defValue ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 6434,
                new Class[] { Context.class, Field.class, boolean.class });
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        return settings.getBoolean(setting.name(), defValue);
    }

    public static void setSettingBoolean(Context context, Field setting, boolean value)
    {
        if (PatchProxy.proxy(new Object[] { context, setting, new Byte(value ? (byte) 1 : (byte) 0) },
                null, changeQuickRedirect, true, 6435, new Class[] { Context.class, Field.class,
                        boolean.class }).isSupported) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putBoolean(setting.name(), value);
        target.commit();
    }
}
