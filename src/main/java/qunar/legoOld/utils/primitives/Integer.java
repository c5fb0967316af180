package qunar.legoOld.utils.primitives;

/**
 * This class shares its name with java.lang.Integer, so the JDK type is always written fully
 * qualified.
 */
final class Integer {

    public static java.lang.Integer parseInt(String text) {
        return parseInt(text, 10);
    }

    /**
     * Returns null instead of throwing for null, empty or lone "-" input, a radix outside 2..36, a
     * non-digit (including a leading '+') or an out-of-range value.
     */
    public static java.lang.Integer parseInt(String text, int radix) {
        if (null == text) {
            return null;
        }
        if (radix < 2 || radix > 36) {
            return null;
        }
        final int len = text.length();
        if (len == 0) {
            return null;
        }
        final boolean negative = text.charAt(0) == '-';
        if (negative) {
            if (1 == len) {
                return null;
            }
        }

        return parse(text, negative ? 1 : 0, radix, negative);
    }

    /**
     * Digits accumulate as a negative number because MIN_VALUE has no positive counterpart, e.g.
     * "123" goes 0, -1, -12, -123 and is then negated.
     */
    private static java.lang.Integer parse(String text, int offset, int radix, boolean negative) {
        final int cutoff = java.lang.Integer.MIN_VALUE / radix;
        int result = 0;

        for (int i = offset, length = text.length(); i < length; ) {
            int digit = Character.digit(text.charAt(i++), radix);

            if (digit == -1) {

                return null;
            }

            // check the cutoff
            if (cutoff > result) {

                return null;
            }

            // compute the result
            int next = result * radix - digit;

            // the result must not move back towards zero, else it overflowed
            if (next > result) {

                return null;
            }
            result = next;
        }

        // negate value as it has been computed in negative numbers
        if (!negative && (result = -result) < 0) {
            // MIN_VALUE which is the only value < 2^31 - 1 in absolute mode

            return null;
        }

        if (result > java.lang.Integer.MAX_VALUE || result < java.lang.Integer.MIN_VALUE) return null;
        else return result;
    }

    private Integer(){
    }
}
