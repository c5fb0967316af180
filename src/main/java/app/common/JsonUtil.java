/*
 * Wraps fastjson parsing and serialization. The parsers return null on failure, and the array
 * check returns false, instead of throwing. parseObject and parseArray print the stack trace of
 * any exception. isJsonArray probes by attempting a parse, and fromJson forwards to parseObject.
 */
package app.common;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.StringUtil;

import java.util.List;

public class JsonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> T parseObject(String jsonString, Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString, clazz}, null, changeQuickRedirect, true, 7522, new Class[]{String.class, Class.class});
        if (result.isSupported) {
            return (T) result.result;
        }
        try {
            return JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null on any parse exception, so they cannot tell a parse failure from a
            // null the parser itself returns.
            return null;
        }
    }

    public static <T> List<T> parseArray(String jsonString, Class<T> clazz) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString, clazz}, null, changeQuickRedirect, true, 7523, new Class[]{String.class, Class.class});
        if (result.isSupported) {
            return (List) result.result;
        }
        try {
            return JSON.parseArray(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            // Same contract as parseObject: any exception is printed and becomes null.
            return null;
        }
    }

    public static boolean isJsonArray(String jsonString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString}, null, changeQuickRedirect, true, 7528, new Class[]{String.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (StringUtil.isEmpty(jsonString)) {
            return false;
        } else {
            try {
                // The parsed array is discarded; only whether parseArray throws decides the
                // answer.
                JSON.parseArray(jsonString);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static String toJson(Object data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 7524, new Class[]{Object.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unlike the parsers, this method does not catch serialization errors, so they reach the
        // caller.
        return JSON.toJSONString(data);
    }

    /** 同 parseObject */
    public static <T> T fromJson(String jsonString, Class<T> clazz) {
        return parseObject(jsonString, clazz);
    }
}
