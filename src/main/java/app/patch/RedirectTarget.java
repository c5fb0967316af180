/*
 * Immutable value holding a code, a name and a value, created only through its static factories.
 * Each factory first passes its arguments to PatchProxy; if the result reports isSupported, the
 * patched result is returned instead of running the code that follows.
 */
package app.patch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RedirectTarget {
    /**
     * Shared by all three factories; each passes it to PatchProxy together with its own method
     * number and parameter types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int code;

    private final String name;

    private final String value;

    private RedirectTarget(int code, String name, String value) {
        this.code = code;
        this.name = name;
        this.value = value;
    }

    /**
     * 创建跳转目标
     */
    public static RedirectTarget of(int code, String name, String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{code, name, value}, null,
                changeQuickRedirect, true, 1189, new Class[]{int.class, String.class, String.class});
        if (proxy.isSupported) {
            return (RedirectTarget) proxy.result;
        }
        return new RedirectTarget(code, name, value);
    }

    public static RedirectTarget ofDefault(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect,
                true, 1187, new Class[]{String.class});
        if (proxy.isSupported) {
            return (RedirectTarget) proxy.result;
        }
        // Default target: code 0 and a null value.
        return new RedirectTarget(0, name, null);
    }

    public static RedirectTarget ofName(String nativeName, String nativeModule) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nativeName, nativeModule}, null,
                changeQuickRedirect, true, 1188, new Class[]{String.class, String.class});
        if (proxy.isSupported) {
            return (RedirectTarget) proxy.result;
        }
        // Goes through of, so the call passes a second patch check there; it uses code -1 and
        // stores nativeModule as the value.
        return RedirectTarget.of(-1, nativeName, nativeModule);
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
