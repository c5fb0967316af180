/*
 * Stores per-account settings in SharedPreferences, one file per phone number, keyed by the name
 * of an AccountField constant. The int, long, String and boolean types each have a
 * getSetting/setSetting pair that takes the phone explicitly, plus getMySetting/setMySetting
 * wrappers that ask LoginManager for the logged-in user's phone and delegate. Writes use commit,
 * so they finish before the method returns. getArrayLong and setArrayLong keep a list of longs as
 * one comma-joined string. Every method first offers the call to the Robust PatchProxy and uses
 * its result when the proxy reports it handled.
 */
package com.preference.driver.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 有关用户的基本设置
 *
 */
public final class AccountSettings {
    /**
     * Robust patch hook shared by all static methods here; each passes null as the target and true
     * as the static flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 账号相关的设置项
    public static enum AccountField {
        WORK_STATUS, // 接单状态
        OPEN_VOICE, // 是否提示新任务
        ACCOUNT_ERROR, // 账号是否异常
        ACCOUNT_ERROR_BODY, // 账号信息body
        AUTO_CHECK_PERMISSION,
        AUTO_CHECK_NAME,
        AUTO_CHECK_ID,
        HOME_NEW_WELFARE, // 记录司机首页是否有新福利
        NEW_EVALUATE, // 记录司机是否未评价

        NAVI_VOICE, // 记录导航播报的设置
        CRM_RECEIVE_ORDER, // 记录crmpush推送的订单

        NAVI_SHOW, // 是否展示导航小窗口
        TTS_ORDER_SHOW, // 是否支持播报订单

        HAS_UNREAD_MSG, //是否有未读消息
        FORBID_LOGOUT, //是否禁止登出

        ORDER_SETTINGS_TIPS, //记录专车接单气泡展示次数
        SETTINGS_TIPS, //设置气泡提示
        TIPS_DRIVER_HOME_OIL, //主页的浮层
        TIPS_HOME_FRAGMENT,
        ORDER_GRAB_SETTINGS_TIPS, //记录专车加价抢单气泡展示次数
        DRIVER_PROFILE, //司机个人信息

        SAVE_CURRENT_TIME_MILLIS,
        TIP_LIJIDAN, // 立即拼单logo展示次数
        SAVE_COLLECT_MOBILE_CURRENT_TIME_MILLIS,
        MATCH_ORDER_SETTINGS_DE_UPDATE, // 匹配单设置拦截
        SHOW_BLUE_STANDARD_SCORE_HISTORY_POINT,//展示优质标准分分数记录
        SHOW_BLUE_STANDARD_RULE_POINT;//展示优质标准分规则

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * One file per phone, e.g. phone "12345" gives "taxi-driver-account-12345.dat"; a null phone
     * is concatenated as the text "null".
     */
    private static String getAccountSettingName(String phone) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{phone}, null, changeQuickRedirect, true, 6401, new Class[]{String.class});
        return proxy.isSupported ? (String) proxy.result : "taxi-driver-account-" + phone + ".dat";
    }

    /**
     * Delegates with the phone LoginManager reports, so values written while one account is logged
     * in are not seen after switching to another account.
     */
    public static int getMySettingInt(Context context, AccountField field, int defVal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, field, new Integer(defVal)}, null, changeQuickRedirect, true, 6387, new Class[]{Context.class, AccountField.class, Integer.TYPE});
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        LoginManager lm = LoginManager.getInstance(context);
        String phone = lm.getUserPhone();
        return getSettingInt(context, phone, field, defVal);
    }

    public static int getSettingInt(Context context, String phone, AccountField field, int defVal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, phone, field, new Integer(defVal)}, null, changeQuickRedirect, true, 6395, new Class[]{Context.class, String.class, AccountField.class, Integer.TYPE});
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Mode 0 is Context.MODE_PRIVATE; the platform creates the file on first use and returns
        // the same cached instance for the same name.
        SharedPreferences preferences = context.getSharedPreferences(getAccountSettingName(phone), 0);
        // getInt throws ClassCastException when the key holds another type, e.g. a value written
        // by setSettingLong.
        return preferences.getInt(field.name(), defVal);
    }

    public static void setMySettingInt(Context context, AccountField field, int val) {
        if (PatchProxy.proxy(new Object[]{context, field, new Integer(val)}, null, changeQuickRedirect, true, 6388, new Class[]{Context.class, AccountField.class, Integer.TYPE}).isSupported) {
            return;
        }
        LoginManager lm = LoginManager.getInstance(context);
        String phone = lm.getUserPhone();
        setSettingInt(context, phone, field, val);
    }

    public static void setSettingInt(Context context, String phone, AccountField field, int val) {
        if (PatchProxy.proxy(new Object[]{context, phone, field, new Integer(val)}, null, changeQuickRedirect, true, 6396, new Class[]{Context.class, String.class, AccountField.class, Integer.TYPE}).isSupported) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(getAccountSettingName(phone), 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(field.name(), val);
        // commit writes synchronously on the calling thread, so callers on the main thread wait
        // for the disk write.
        edit.commit();
    }

    public static long getMySettingLong(Context context, AccountField field, long defVal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, field, new Long(defVal)}, null, changeQuickRedirect, true, 6385, new Class[]{Context.class, AccountField.class, Long.TYPE});
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        LoginManager lm = LoginManager.getInstance(context);
        String phone = lm.getUserPhone();
        return getSettingLong(context, phone, field, defVal);
    }

    public static long getSettingLong(Context context, String phone, AccountField field, long defVal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, phone, field, new Long(defVal)}, null, changeQuickRedirect, true, 6393, new Class[]{Context.class, String.class, AccountField.class, Long.TYPE});
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        SharedPreferences preferences = context.getSharedPreferences(getAccountSettingName(phone), 0);
        // All types share one key space per field; reading with getLong a field stored by
        // setSettingInt throws ClassCastException, since no conversion is done.
        return preferences.getLong(field.name(), defVal);
    }

    public static void setMySettingLong(Context context, AccountField field, long val) {
        if (PatchProxy.proxy(new Object[]{context, field, new Long(val)}, null, changeQuickRedirect, true, 6386, new Class[]{Context.class, AccountField.class, Long.TYPE}).isSupported) {
            return;
        }
        LoginManager lm = LoginManager.getInstance(context);
        String phone = lm.getUserPhone();
        setSettingLong(context, phone, field, val);
    }

    public static void setSettingLong(Context context, String phone, AccountField field, long val) {
        if (PatchProxy.proxy(new Object[]{context, phone, field, new Long(val)}, null, changeQuickRedirect, true, 6394, new Class[]{Context.class, String.class, AccountField.class, Long.TYPE}).isSupported) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(getAccountSettingName(phone), 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(field.name(), val);
        edit.commit();
    }

    public static String getMySettingString(Context context, AccountField field, String defVal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, field, defVal}, null, changeQuickRedirect, true, 6383, new Class[]{Context.class, AccountField.class, String.class});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        LoginManager lm = LoginManager.getInstance(context);
        String phone = lm.getUserPhone();
        return getSettingString(context, phone, field, defVal);
    }

    public static String getSettingString(Context context, String phone, AccountField field, String defVal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, phone, field, defVal}, null, changeQuickRedirect, true, 6391, new Class[]{Context.class, String.class, AccountField.class, String.class});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        SharedPreferences preferences = context.getSharedPreferences(getAccountSettingName(phone), 0);
        // When the key is absent defVal is returned as given, so a null default yields null.
        return preferences.getString(field.name(), defVal);
    }

    public static void setMySettingString(Context context, AccountField field, String val) {
        if (PatchProxy.proxy(new Object[]{context, field, val}, null, changeQuickRedirect, true, 6384, new Class[]{Context.class, AccountField.class, String.class}).isSupported) {
            return;
        }
        LoginManager lm = LoginManager.getInstance(context);
        String phone = lm.getUserPhone();
        setSettingString(context, phone, field, val);
    }

    public static void setSettingString(Context context, String phone, AccountField field, String val) {
        if (PatchProxy.proxy(new Object[]{context, phone, field, val}, null, changeQuickRedirect, true, 6392, new Class[]{Context.class, String.class, AccountField.class, String.class}).isSupported) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(getAccountSettingName(phone), 0);
        SharedPreferences.Editor edit = preferences.edit();
        // putString with null removes the key, so a later read returns the caller's default.
        edit.putString(field.name(), val);
        edit.commit();
    }

    public static boolean getMySettingBoolean(Context context, AccountField field, boolean defVal) {
        // The boolean is packed into a Byte (1 or 0) for the proxy argument array, while the class
        // array still declares boolean.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, field, new Byte(defVal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6389, new Class[]{Context.class, AccountField.class, Boolean.TYPE});
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A null context returns false rather than defVal, e.g. defVal true still yields false. Of
        // all the getters and setters, only this one guards against null; the others dereference
        // context either directly or through a delegate.
        if (context == null) {
            return false;
        }
        LoginManager lm = LoginManager.getInstance(context);
        String phone = lm.getUserPhone();
        return getSettingBoolean(context, phone, field, defVal);
    }

    public static boolean getSettingBoolean(Context context, String phone, AccountField field, boolean defVal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, phone, field, new Byte(defVal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6397, new Class[]{Context.class, String.class, AccountField.class, Boolean.TYPE});
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        SharedPreferences preferences = context.getSharedPreferences(getAccountSettingName(phone), 0);
        // Each read opens the preferences by name again; this class caches nothing itself.
        return preferences.getBoolean(field.name(), defVal);
    }

    public static void setMySettingBoolean(Context context, AccountField field, boolean val) {
        if (PatchProxy.proxy(new Object[]{context, field, new Byte(val ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6390, new Class[]{Context.class, AccountField.class, Boolean.TYPE}).isSupported) {
            return;
        }
        LoginManager lm = LoginManager.getInstance(context);
        String phone = lm.getUserPhone();
        setSettingBoolean(context, phone, field, val);
    }

    public static void setSettingBoolean(Context context, String phone, AccountField field, boolean val) {
        if (PatchProxy.proxy(new Object[]{context, phone, field, new Byte(val ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 6398, new Class[]{Context.class, String.class, AccountField.class, Boolean.TYPE}).isSupported) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(getAccountSettingName(phone), 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(field.name(), val);
        edit.commit();
    }

    /**
     * defVal is a fallback string, not a list, and is parsed the same way, e.g. an absent key with
     * defVal "1,2" yields [1, 2].
     */
    public static ArrayList<Long> getArrayLong(Context context, String phone, AccountField field, String defVal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, phone, field, defVal}, null, changeQuickRedirect, true, 6400, new Class[]{Context.class, String.class, AccountField.class, String.class});
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        ArrayList<Long> list = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences(getAccountSettingName(phone), 0);
        String stored = preferences.getString(field.name(), defVal);
        // A null or empty string gives an empty list. split drops trailing empty strings, so the
        // trailing comma written by setArrayLong is harmless, e.g. "5,7," gives [5, 7]. Any
        // non-numeric piece makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(stored)) {
            String[] arr = stored.split(",");
            for (int i = 0; i < arr.length; i++) {
                list.add(Long.parseLong(arr[i]));
            }
        }
        return list;
    }

    public static void setArrayLong(Context context, String phone, AccountField field, List<Long> list) {
        // A null or empty list returns without writing, so the previous value stays; this method
        // cannot clear the field.
        if (PatchProxy.proxy(new Object[]{context, phone, field, list}, null, changeQuickRedirect, true, 6399, new Class[]{Context.class, String.class, AccountField.class, List.class}).isSupported || list == null || list.size() == 0) {
            return;
        }
        String joined = "";
        for (int i = 0; i < list.size(); i++) {
            // Each element gets a trailing comma, e.g. [5, 7] becomes "5,7,"; a null element
            // throws on toString.
            joined += list.get(i).toString() + ",";
        }
        SharedPreferences preferences = context.getSharedPreferences(getAccountSettingName(phone), 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(field.name(), joined);
        edit.commit();
    }
}
