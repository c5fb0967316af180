/*
 * Stores small typed values for the app in one private SharedPreferences file, using the name of a
 * Field constant as the key. Every accessor first hands its arguments to PatchProxy along with
 * changeQuickRedirect. When the result reports isSupported, a getter returns the patched result
 * and a setter returns at once; otherwise the method runs its own body. Setters write through an
 * editor and call commit, which writes before returning. Lists are kept as one comma-joined
 * string, so each list getter must be paired with its own setter on the same Field.
 */
package com.preference.driver.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public final class LocalSettings
{

    /**
     * Patch hook read by every PatchProxy call in this class; each method runs its own body unless
     * the proxy result for that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Name of the SharedPreferences file; every method opens it with mode 0, the private mode, so
     * all Field keys share this single file.
     */
    private final static String DATA_NAME = "preference-driver.dat";

    /**
     * Keys come from name(), so renaming or removing a constant leaves any value stored under the
     * old name unreachable; reordering constants has no effect on storage.
     */
    public enum Field
    {
        USER_PHONE,
        DRIVER_ID,
        PHONE_SIGN,
        USER_NAME,
        CARTYPE_NAME,
        CAR_LICENSE,
        CAR_CORP_NAME,
        PIC_URL,
        COOP_MODE,
        DRIVER_ZONE,
        LOGIN_SUCCESS,
        PHONE_GID,
        GEXIN_GID,
        GEXIN_GID_REGISTED,
        YACCA_GID,
        YACCA_GID_REGISTED,
        AUTOCHECKPERM,
        UNAUDITING_COUNT,
        HAS_ERROR_LOG,
        LOGIN_SET_LOACTIONLIS,
        PAY_SUPPORT_BANK_LIST,
        CITYCODE,
        INSTALL_APP,
        CAR_TYPE_ID,
        GUID_TAB_ORDER,
        GUID_FILTER_ORDER,
        DRIVER_LEVEL,
        DRIVER_TOKEN,
        ENTER_HOME,
        BUId,
        BTICKET,
        APP_PUSH_TOKEN,
        GUIDE_ID,
        LOGIN_ROLE_TYPE,
        NEW_PROCESS,
        AUTH,
        CTRIP_USERID,
        USER_ID;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Reads a list written by setArraylong. The stored string, or defValue when the key is absent,
     * is split on commas and each piece is parsed as a long. With no stored value and a null
     * defValue, the list comes back empty.
     */
    public static ArrayList<Long> getArrayLong(Context context, Field setting, String defValue)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, setting, defValue }, null,
                changeQuickRedirect, true, 6409, new Class[] { Context.class, Field.class, String.class });
        if (result.isSupported) {
            return (ArrayList<Long>) result.result;
        }

        ArrayList<Long> list = new ArrayList<Long>();
        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        String old = settings.getString(setting.name(), defValue);
        if (old != null) {
            // String.split drops trailing empty strings, so the trailing comma written by
            // setArraylong is harmless, e.g. "3,15," gives [3, 15].
            String[] strs = old.split(",");
            for (int i = 0; i < strs.length; i++) {
                list.add(Long.parseLong(strs[i]));
            }
        }
        return list;
    }

    /**
     * Joins the values with a comma after each one, e.g. [3, 15] becomes "3,15,", and commits the
     * result under the Field's name.
     */
    public static void setArraylong(Context context, Field setting, ArrayList<Long> arry)
    {
        if (PatchProxy.proxy(new Object[] { context, setting, arry }, null, changeQuickRedirect,
                true, 6408, new Class[] { Context.class, Field.class, ArrayList.class }).isSupported) {
            return;
        }

        // A null or empty list writes nothing, so the previously stored value stays in place
        // rather than being cleared.
        if (arry == null || arry.size() == 0) {
            return;
        }
        String old = "";
        for (int i = 0; i < arry.size(); i++) {
            old = old + arry.get(i).toString() + ",";
        }
        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putString(setting.name(), old);
        target.commit();
    }

    /**
     * Reads a list written by setArrayStirng; a missing key falls back to defValue, and a null or
     * empty string yields an empty list.
     */
    public static ArrayList<String> getArrayStirng(Context context, Field setting, String defValue)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, setting, defValue }, null,
                changeQuickRedirect, true, 6411, new Class[] { Context.class, Field.class, String.class });
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }

        ArrayList<String> list = new ArrayList<String>();
        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        String old = settings.getString(setting.name(), defValue);
        if (!TextUtils.isEmpty(old)) {
            String[] strs = old.split(",");
            for (int i = 0; i < strs.length; i++) {
                // Empty pieces are skipped, so doubled or trailing commas are ignored, e.g.
                // "a,,b," gives [a, b]; an element that itself held a comma comes back as two
                // elements.
                if (!strs[i].equals("")) {
                    list.add(strs[i]);
                }
            }
        }
        return list;
    }

    /**
     * Unlike setArraylong, there is no early return for an empty list: an empty list is stored as
     * "", which getArrayStirng reads back as an empty list.
     */
    public static void setArrayStirng(Context context, Field setting, ArrayList<String> arry)
    {
        if (PatchProxy.proxy(new Object[] { context, setting, arry }, null, changeQuickRedirect,
                true, 6410, new Class[] { Context.class, Field.class, ArrayList.class }).isSupported) {
            return;
        }

        // Each element is appended by string concatenation followed by a comma, so ["a", "b"] is
        // stored as "a,b,".
        String old = "";
        for (int i = 0; i < arry.size(); i++) {
            old = old + arry.get(i) + ",";
        }
        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putString(setting.name(), old);
        target.commit();
    }

    /**
     * SharedPreferences keeps each key with the type it was written with. A Field must therefore
     * be read with the getter that matches the setter that stored it; reading an int key through
     * getSettingLong, for example, fails with a ClassCastException.
     */
    public static int getSettingInt(Context context, Field setting, int defValue)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, setting, defValue }, null,
                changeQuickRedirect, true, 6406, new Class[] { Context.class, Field.class, int.class });
        if (result.isSupported) {
            return (Integer) result.result;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        return settings.getInt(setting.name(), defValue);
    }

    public static void setSettingInt(Context context, Field setting, int value)
    {
        if (PatchProxy.proxy(new Object[] { context, setting, value }, null, changeQuickRedirect,
                true, 6407, new Class[] { Context.class, Field.class, int.class }).isSupported) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putInt(setting.name(), value);
        // commit blocks until the value is written and returns a success flag, which is ignored
        // here.
        target.commit();
    }

    /**
     * Reads the same file and key as getSettingString, so a value saved with setToken or
     * setSettingString can be read with either getter.
     */
    public static String getToken(Context context, Field setting, String defValue)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, setting, defValue }, null,
                changeQuickRedirect, true, 6418, new Class[] { Context.class, Field.class, String.class });
        if (result.isSupported) {
            return (String) result.result;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        return settings.getString(setting.name(), defValue);
    }

    public static void setToken(Context context, Field setting, String value)
    {
        if (PatchProxy.proxy(new Object[] { context, setting, value }, null, changeQuickRedirect,
                true, 6419, new Class[] { Context.class, Field.class, String.class }).isSupported) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putString(setting.name(), value);
        target.commit();
    }

    public static String getSettingString(Context context, Field setting, String defValue)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, setting, defValue }, null,
                changeQuickRedirect, true, 6412, new Class[] { Context.class, Field.class, String.class });
        if (result.isSupported) {
            return (String) result.result;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        return settings.getString(setting.name(), defValue);
    }

    public static void setSettingString(Context context, Field setting, String value)
    {
        if (PatchProxy.proxy(new Object[] { context, setting, value }, null, changeQuickRedirect,
                true, 6413, new Class[] { Context.class, Field.class, String.class }).isSupported) {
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
                changeQuickRedirect, true, 6414, new Class[] { Context.class, Field.class, long.class });
        if (result.isSupported) {
            return (Long) result.result;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        return settings.getLong(setting.name(), defValue);
    }

    public static void setSettingLong(Context context, Field setting, long value)
    {
        if (PatchProxy.proxy(new Object[] { context, setting, value }, null, changeQuickRedirect,
                true, 6415, new Class[] { Context.class, Field.class, long.class }).isSupported) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putLong(setting.name(), value);
        target.commit();
    }

    public static boolean getSettingBoolean(Context context, Field setting, boolean defValue)
    {
        // The boolean default is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false,
        // while the declared parameter class stays boolean.class.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { context, setting,
                new Byte(defValue ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, 6416,
                new Class[] { Context.class, Field.class, boolean.class });
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        return settings.getBoolean(setting.name(), defValue);
    }

    public static void setSettingBoolean(Context context, Field setting, boolean value)
    {
        // The boolean is boxed as a Byte here too before it is handed to PatchProxy.
        if (PatchProxy.proxy(new Object[] { context, setting, new Byte(value ? (byte) 1 : (byte) 0) },
                null, changeQuickRedirect, true, 6417, new Class[] { Context.class, Field.class,
                        boolean.class }).isSupported) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(DATA_NAME, 0);
        SharedPreferences.Editor target = settings.edit();
        target.putBoolean(setting.name(), value);
        target.commit();
    }

}
