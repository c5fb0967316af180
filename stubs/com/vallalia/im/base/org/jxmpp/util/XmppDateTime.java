// Stands in for the jxmpp utilities repackaged inside the app under com.vallalia.im.base.org (no registry serves this copy): written from its callers in com/vallalia/im.
package com.vallalia.im.base.org.jxmpp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * XEP-0082 date-time strings: writes UTC with milliseconds, reads UTC or offset forms with or
 * without fractions, and the legacy XEP-0091 form (yyyyMMddTHH:mm:ss).
 */
public final class XmppDateTime {
    private XmppDateTime() {
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String formatXEP0082Date(Date date) {
        return utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(date);
    }

    public static Date parseDate(String dateString) throws ParseException {
        if (dateString == null) {
            throw new ParseException("null date", 0);
        }
        String s = dateString.trim();
        if (s.matches("\\d{8}T\\d{2}:\\d{2}:\\d{2}")) {
            return utc("yyyyMMdd'T'HH:mm:ss").parse(s);
        }
        // Bring the zone into the +hhmm form SimpleDateFormat reads, and the fraction to 3 digits.
        s = s.replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.*T\\d{2}:\\d{2}:\\d{2})(\\.(\\d+))?([+-]\\d{4})$").matcher(s);
        if (!m.matches()) {
            throw new ParseException("Unknown date format: " + dateString, 0);
        }
        String fraction = m.group(3) == null ? "000" : (m.group(3) + "000").substring(0, 3);
        return utc("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(m.group(1) + "." + fraction + m.group(4));
    }
}
