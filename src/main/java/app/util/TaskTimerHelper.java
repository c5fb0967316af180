package app.util;

import java.lang.reflect.Method;

/**
 * Small reflection helper: {@code on(className)} wraps a class, {@code call(name, args...)} runs a
 * static method of it (or a method of the wrapped object) and wraps the result, {@code get()}
 * returns the wrapped value. A failed lookup or call wraps null.
 */
public class TaskTimerHelper {
    private final Class<?> type;
    private final Object object;

    private TaskTimerHelper(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static TaskTimerHelper on(String className) {
        try {
            return new TaskTimerHelper(Class.forName(className), null);
        } catch (Throwable e) {
            return new TaskTimerHelper(null, null);
        }
    }

    public TaskTimerHelper call(String name, Object... args) {
        Class<?> target = object != null ? object.getClass() : type;
        if (target == null) {
            return new TaskTimerHelper(null, null);
        }
        for (Method method : target.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterTypes().length != args.length) {
                continue;
            }
            try {
                Object result = method.invoke(object, args);
                return new TaskTimerHelper(result == null ? null : result.getClass(), result);
            } catch (Throwable ignored) {
                // try the next overload
            }
        }
        return new TaskTimerHelper(null, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}
