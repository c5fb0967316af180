package qunar.legoOld.utils;

/**
 * Byte array helpers: join two arrays, cut a range out of one.
 */
public class ArrayUtils {

    /** A new array with the elements of array1 followed by those of array2; null counts as empty. */
    public static byte[] addAll(byte[] array1, byte[] array2) {
        byte[] a = array1 == null ? new byte[0] : array1;
        byte[] b = array2 == null ? new byte[0] : array2;
        byte[] joined = new byte[a.length + b.length];
        System.arraycopy(a, 0, joined, 0, a.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }

    /**
     * The elements from startIndexInclusive up to endIndexExclusive; indexes are clamped to the
     * array, so an end past the last element stops at the end.
     */
    public static byte[] subarray(byte[] array, int startIndexInclusive, int endIndexExclusive) {
        if (array == null) {
            return null;
        }
        int start = Math.max(0, startIndexInclusive);
        int end = Math.min(array.length, endIndexExclusive);
        if (end <= start) {
            return new byte[0];
        }
        byte[] sub = new byte[end - start];
        System.arraycopy(array, start, sub, 0, end - start);
        return sub;
    }
}
