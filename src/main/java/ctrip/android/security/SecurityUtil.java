/*
 * Keeps one process-wide signing key and two device tokens, all set by initContext and read
 * through synchronized methods so callers see them together. initContext must run first: until
 * then both tokens read as "", and bnSimpleSign signs with whatever key it holds at that moment.
 * Signatures are HMAC-SHA256 over the purpose bytes followed by the data, returned as Base64
 * without line breaks, and any failure gives "".
 */
package ctrip.android.security;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Device tokens and request signatures. The signing key is derived from the app's package name,
 * the device's Android ID and the number the app passes to initContext.
 */
public class SecurityUtil {
    private static final SecurityUtil INSTANCE = new SecurityUtil();
    /**
     * Taken once when the class loads, so the token built from it differs from one process run to
     * the next.
     */
    private final long appBootTime = System.currentTimeMillis();
    private byte[] key = new byte[0];
    private String token;
    private String token2;

    public static SecurityUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void initContext(Context context, int number) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        key = sha256((context.getPackageName() + "|" + androidId + "|" + number).getBytes());
        token = Base64.encodeToString(sha256(("t1|" + androidId + "|" + appBootTime).getBytes()), Base64.NO_WRAP);
        // A name-based UUID of the key, so it stays the same across runs for the same package,
        // Android ID and number.
        token2 = UUID.nameUUIDFromBytes(key).toString();
    }

    public long getAppBootTime() {
        return appBootTime;
    }

    public synchronized String bnGetToken() {
        return token == null ? "" : token;
    }

    public synchronized String bnGetToken2() {
        return token2 == null ? "" : token2;
    }

    /** HMAC-SHA256 of the data under the device key and the purpose, Base64. */
    public synchronized String bnSimpleSign(byte[] data, String purpose) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            mac.update(purpose.getBytes());
            return Base64.encodeToString(mac.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] sha256(byte[] in) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(in);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
