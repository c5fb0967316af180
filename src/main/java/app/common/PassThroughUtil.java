/*
 * Returns the given URL unchanged; the tag argument is never read.
 */
package app.common;

import com.meituan.robust.ChangeQuickRedirect;

public class PassThroughUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String passThrough(String url, String tag) {
        return url;
    }
}
