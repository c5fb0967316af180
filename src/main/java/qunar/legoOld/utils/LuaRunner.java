/*
 * Bridges to a native Lua runtime from the lua_v1_0_2 library, loaded the same way as Goblin, and
 * adds an RSA helper built on RSAUtils.
 */
package qunar.legoOld.utils;

import com.vallalia.QunarApp;
import com.vallalia.utils.QLog;

import java.util.Map;

public class LuaRunner {

    static {
        // Same two-step loading; a failure of both loads is thrown here.
        try {
            System.loadLibrary("lua_v1_0_2");
        } catch (UnsatisfiedLinkError e) {
            try {
                System.load("/data/data/" + QunarApp.getContext().getPackageName() + "/lib/liblua_v1_0_2.so");
            } catch (UnsatisfiedLinkError fallbackError) {
                throw fallbackError;
            }
        }
    }

    private static final String TAG = LuaRunner.class.getSimpleName();

    public static native Map<String, byte[]> runLua(String encData, String luaScript, Map<String, byte[]> in);

    public static byte[] rsa(byte[] decData, byte[] publicKey, int accKey) {
        QLog.d(TAG, "rsa running...type is " + accKey, new Object[0]);
        // Only type 2 is handled; any other type, or any failure inside it, yields null.
        switch (accKey) {
            case 2:
                try {
                    String publicKeyString = new String(publicKey, "UTF-8");
                    // The key bytes are read as UTF-8 text, and the URL-encoded Base64 result is
                    // turned back into bytes with the platform charset. A null result makes
                    // getBytes throw, and the catch turns that into null.
                    return RSAUtils.encryptByPublicKey(decData, publicKeyString).getBytes();
                } catch (Throwable e) {
                    QLog.e(TAG, "rsa failure..." + e);
                }
        }
        return null;
    }
}
