package ctrip.foundation.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Request signing with a client key made from the installed package (APK path, install and modify times). */
public class EncodeUtil {
    private static boolean enabled;
    private static Context context;
    private static String clientKey = "";

    public static void setInfo(boolean enable, Context ctx) {
        enabled = enable;
        context = ctx;
    }

    public void init(String apkPath, long firstInstallTime, long lastModified) {
        clientKey = StringUtil.getMD5((apkPath + "|" + firstInstallTime + "|" + lastModified).getBytes(StandardCharsets.UTF_8));
    }

    /** Hex HMAC-SHA256 of "value|timestamp" under the client key ("" when signing is off). */
    public String getSignClientKey(String value, long timestamp) {
        if (!enabled) return "";
        try {
            String key = clientKey.isEmpty() && context != null ? context.getPackageName() : clientKey;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal((value + "|" + timestamp).getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
