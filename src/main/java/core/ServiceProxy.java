package core;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stands in for an IM service interface that is not registered (before IMPlusClient has
 * initialised its services, or after logout): every call does nothing, is logged, and returns
 * the type's empty value (null, false, 0).
 */
public final class ServiceProxy<T> {
    private final Class<T> type;

    public ServiceProxy(Class<T> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public T create() {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return objectMethod(proxy, method, args);
            Log.w("ServiceProxy", type.getSimpleName() + "." + method.getName() + " called before the service is ready");
            return emptyValue(method.getReturnType());
        });
    }

    private Object objectMethod(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                return "ServiceProxy(" + type.getName() + ")";
        }
    }

    private static Object emptyValue(Class<?> t) {
        if (!t.isPrimitive() || t == void.class) return null;
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        return 0;
    }
}
