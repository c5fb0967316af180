package qunar.legoOld.utils;

import java.util.Collection;
import java.util.Map;

/** Emptiness checks: null, "" (any CharSequence), empty array, collection or map. */
public class CheckUtils {
    public static boolean isEmpty(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        if (o.getClass().isArray()) return java.lang.reflect.Array.getLength(o) == 0;
        return false;
    }

    public static boolean isExist(Object o) {
        return !isEmpty(o);
    }

    /** Whether the array is empty or holds an empty element. */
    public static boolean isContainsEmpty(Object[] array) {
        if (isEmpty(array)) return true;
        for (Object o : array) if (isEmpty(o)) return true;
        return false;
    }
}
