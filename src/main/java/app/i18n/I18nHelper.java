/*
 * Looks up display text for a string resource and treats resource values that begin with "key." as
 * translation keys. getString reads the resource and, when I18nConfig enables it, asks Shark
 * through a reflected getStringWithAppid. Otherwise it maps the key to a LibStringRes field whose
 * int value is a second resource id. The reflected Method is looked up once and cached for both
 * getString and getStringFromShark, whose failures are logged and return an empty string.
 */
package app.i18n;

import android.common.lib.logcat.L;
import android.content.Context;
import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.im.sdk.LibStringRes;

/**
 * I18N 处理类
 */

public class I18nHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static I18nHelper instance;
    private Method getStringMethod;

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static I18nHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5146, new Class[0]);
        if (proxy.isSupported) {
            return (I18nHelper) proxy.result;
        }
        if (instance == null) {
            synchronized (I18nHelper.class) {
                if (instance == null) {
                    instance = new I18nHelper();
                }
            }
        }
        return instance;
    }


    public String getString(Context context, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, this, changeQuickRedirect, false, 5148, new Class[]{Context.class, Integer.TYPE});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A negative id gives an empty string. A null context first falls back to ContextHolder,
        // and an empty string is returned only if that is null too.
        if (resId < 0) {
            return "";
        }
        if (context == null) {
            context = ContextHolder.getContext();
        }
        if (context == null) {
            return "";
        }
        String text;
        try {
            text = context.getString(resId);
        } catch (Exception e) {
            L.e("getI18NString throw exception, " + e.getMessage());
            L.exception(e);
            return "";
        }
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Ordinary text is returned unchanged; only values that begin with "key." are resolved
        // further.
        if (!text.startsWith("key.")) {
            return text;
        }
        try {
            if (I18nConfig.getInstance().isSharkEnabled()) {
                // The Method is cached after the first lookup. It is static, so it is invoked with
                // a null receiver and an empty argument array.
                if (getStringMethod == null) {
                    getStringMethod = Shark.class.getMethod("getStringWithAppid", new Class[]{String.class, String.class, Object[].class});
                }
                String sharkText = (String) getStringMethod.invoke(null, new Object[]{"YOUR_SHARK_APP_ID", text, new Object[0]});
                // A Shark answer that is empty or still looks like a key falls through to the
                // LibStringRes lookup.
                if (!TextUtils.isEmpty(sharkText) && !sharkText.startsWith("key.")) {
                    return sharkText;
                }
            }
            return getResourceString(context, text);
        } catch (Exception e) {
            L.e("getI18NString throw exception, " + e.getMessage());
            L.exception(e);
            return "";
        }
    }

    public String getStringFromShark(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 5147, new Class[]{String.class});
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            if (getStringMethod == null) {
                getStringMethod = Shark.class.getMethod("getStringWithAppid", new Class[]{String.class, String.class, Object[].class});
            }
            String sharkText = (String) getStringMethod.invoke(null, new Object[]{"YOUR_SHARK_APP_ID", key, new Object[0]});
            // Unlike getString, a null or empty Shark answer is returned as it is. Only an answer
            // that begins with "key." falls back to the resource lookup, which uses
            // ContextHolder's context.
            return (TextUtils.isEmpty(sharkText) || !sharkText.startsWith("key.")) ? sharkText : getResourceString(ContextHolder.getContext(), key);
        } catch (Exception e) {
            L.e("getI18NString throw exception, " + e.getMessage());
            L.exception(e);
            return "";
        }
    }

    private String getResourceString(Context context, String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key}, this, changeQuickRedirect, false, 5150, new Class[]{Context.class, String.class});
        // The key becomes a field name, so "key.call.no.sim" becomes "call_no_sim". With no such
        // field, getResourceId returns -1, getString then throws, and the caller's catch returns
        // an empty string.
        return proxy.isSupported ? (String) proxy.result : context.getString(getResourceId(key.replace("key.", "").replace(".", "_")));
    }

    //通过反射获取id
    public int getResourceId(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 5149, new Class[]{String.class});
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            Field field = LibStringRes.class.getDeclaredField(name);
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            // -1 marks a field that is missing or could not be read.
            return -1;
        }
    }
}
