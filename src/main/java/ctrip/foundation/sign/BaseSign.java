/*
 * Forwards signing calls to a handler the host app installs with setBaseSignHandler. Only getToken
 * is exposed here, and it returns an empty string when no handler is set or the handler gives
 * null.
 */
package ctrip.foundation.sign;

import android.content.Context;

/** Signing entry points; the host app supplies the security implementation as a handler. */
public class BaseSign {
    private static IBaseSignHandler handler;

    public interface IBaseSignHandler {
        int getCrackStatus();

        String getToken();

        String getTokenV2();

        String getSimpleSign(byte[] dataBytes, String extraInfo);

        String bnGetLabelV2();

        boolean initSign(Context context);
    }

    public static void setBaseSignHandler(IBaseSignHandler h) {
        handler = h;
    }

    public static String getToken() {
        String t = handler == null ? null : handler.getToken();
        return t == null ? "" : t;
    }
}
