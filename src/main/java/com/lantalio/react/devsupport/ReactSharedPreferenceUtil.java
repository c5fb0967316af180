/*
 * Static wrappers over the default SharedPreferences of the global environment context, plus JSON
 * storage for the hybridId configuration list and the local log settings. Each put commits
 * synchronously, so a later get on the same key sees the new value. Both JSON readers treat a
 * stored empty string as absent. When the stored text fails to parse, they overwrite it with an
 * empty string and return null, so a bad value is dropped once instead of failing on every read.
 */
package com.lantalio.react.devsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.react.devsupport.log.LocalLogSettings;
import com.lantalio.react.env.EnvType;
import com.lantalio.react.env.QGlobalEnv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReactSharedPreferenceUtil {

    /**
     * Created lazily by getInstance, and every static method goes through it.
     */
    private static ReactSharedPreferenceUtil instance = null;

    public static final String KEY_JS_BUNDLE_LOAD_WAY_DATA = "key_js_bundle_load_way_data";
    public static final String KEY_RN_LOG = "key_rn_log";
    private static final String KEY_FRAME_DEBUG_BUTTON = "is_open_frame_debug_button";

    private SharedPreferences mPreferences;

    private ReactSharedPreferenceUtil(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The second null check inside the lock means two threads arriving together build only one
     * instance.
     */
    public static ReactSharedPreferenceUtil getInstance() {
        if (null == instance) {
            synchronized (ReactSharedPreferenceUtil.class) {
                if (null == instance) {
                    instance = new ReactSharedPreferenceUtil(QGlobalEnv.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public static void putPreferences(String key, String value) {
        getInstance().mPreferences.edit().putString(key, value).commit();
    }

    public static void removePreferences(String key) {
        getInstance().mPreferences.edit().remove(key).commit();
    }

    /**************   key-value operation  **************/
    public static void putPreferences(String key, boolean value) {
        getInstance().mPreferences.edit().putBoolean(key, value).commit();
    }

    public static void putPreferences(String key, int value) {
        getInstance().mPreferences.edit().putInt(key, value).commit();
    }

    public static void putPreferences(String key, long value) {
        getInstance().mPreferences.edit().putLong(key, value).commit();
    }

    public static void putPreferences(String key, float value) {
        getInstance().mPreferences.edit().putFloat(key, value).commit();
    }

    public static boolean getPreferences(String key, boolean b) {
        return getInstance().mPreferences.getBoolean(key, b);
    }

    public static int getPreferences(String key, int b) {
        return getInstance().mPreferences.getInt(key, b);
    }

    public static String getPreferences(String key, String defValue) {
        return getInstance().mPreferences.getString(key, defValue);
    }

    public static long getPreferences(String key, long defValue) {
        return getInstance().mPreferences.getLong(key, defValue);
    }

    public static float getPreferences(String key, float defValue) {
        return getInstance().mPreferences.getFloat(key, defValue);
    }


    /**
     * Looks up an entry by exact hybridId. When none matches, a new RELEASE entry for that id is
     * appended and the whole list is saved before it is returned, so asking for an unknown id both
     * creates and stores it. A null or empty id returns null without touching storage.
     */
    public static HybridIdConfigure getHybridIdDetailFromId(String hybridId) {

        if (hybridId == null || "".equals(hybridId)) {
            return null;
        }

        List<HybridIdConfigure> list = getHybridIdList();

        if (list != null) {
            for (Iterator<HybridIdConfigure> it = list.iterator(); it.hasNext(); ) {
                HybridIdConfigure conf = it.next();
                if (hybridId.equals(conf.hybridId)) {
                    return conf;
                }
            }
        } else {
            // Nothing is stored yet, so the new entry starts a fresh list of one.
            list = new ArrayList<>();
        }

        HybridIdConfigure addedConf = new HybridIdConfigure(hybridId);
        addedConf.envType = EnvType.RELEASE;
        list.add(addedConf);
        saveHybridIdList(list);

        return addedConf;
    }


    public static void saveHybridIdList(List<HybridIdConfigure> list) {
        // A null list is ignored instead of clearing the stored value; an empty list is stored as
        // an empty JSON array.
        if (list == null) {
            return;
        }
        Object array = JSONArray.toJSON(list);
        String json = array.toString();
        putPreferences(KEY_JS_BUNDLE_LOAD_WAY_DATA, json);
    }


    public static List<HybridIdConfigure> getHybridIdList() {
        // The empty string is both the default and the reset marker, so null here means the list
        // was never saved or was discarded after a parse failure.
        String json = getPreferences(KEY_JS_BUNDLE_LOAD_WAY_DATA, "");
        if ("".equals(json)) {
            return null;
        }
        try {
            return JSONArray.parseArray(json, HybridIdConfigure.class);
        } catch (Exception e) {
            putPreferences(KEY_JS_BUNDLE_LOAD_WAY_DATA, "");
            return null;
        }
    }


    public static void saveLocalLogSettings(LocalLogSettings settings) {
        // A null settings object stores an empty string, which getLogSettingModule then reads back
        // as null.
        String json = settings == null ? "" : JSONObject.toJSON(settings).toString();
        putPreferences(KEY_RN_LOG, json);
    }

    public static LocalLogSettings getLogSettingModule() {
        String json = getPreferences(KEY_RN_LOG, "");
        if ("".equals(json)) {
            return null;
        }
        try {
            LocalLogSettings res = JSONObject.parseObject(json, LocalLogSettings.class);
            return res;
        } catch (Exception e) {
            putPreferences(KEY_RN_LOG, "");
            return null;
        }
    }

    public static void setFloatViewShowState(boolean isOpen) {
        putPreferences(KEY_FRAME_DEBUG_BUTTON, isOpen);
    }

    /**
     * Defaults to true, so the float view counts as shown until it is set otherwise.
     */
    public static boolean isFloatViewShow() {
        return getPreferences(KEY_FRAME_DEBUG_BUTTON, true);
    }

}
