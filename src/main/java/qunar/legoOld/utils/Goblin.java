/*
 * Declares native methods implemented by the goblin_2_5 library. The static initializer loads that
 * library when the class is first initialized, so the first call to any of these methods triggers
 * the load.
 */
package qunar.legoOld.utils;

import com.vallalia.QunarApp;

public class Goblin {

    static {
        // Falls back to the app's own lib directory. If both loads fail the error is thrown here.
        try {
            System.loadLibrary("goblin_2_5");
        } catch (UnsatisfiedLinkError e) {
            try {
                // The fallback path is built from the package name, so the app context must
                // already exist when this class is first used.
                System.load("/data/data/" + QunarApp.getContext().getPackageName() + "/lib/libgoblin_2_5.so");
            } catch (UnsatisfiedLinkError fallbackError) {
                // Because the error leaves the initializer, later uses of the class throw
                // NoClassDefFoundError.
                throw fallbackError;
            }
        }
    }

    public static native byte[] eg(byte[] data);

    public static native String SHR();

    public static native String dPoll(String str);

    public static native String d(String str, String str2);

    public static native String dn(byte[] data, String str2);

    public static native byte[] dn1(byte[] data, String str2);

    public static native String duch(String str2);

    public static native String e(String str, String str2);

    public static native String ve(String str2);

    public static native String es(String str2);

    public static native String da(String str2);

    public static native String ea(String str2);

    public static native String ePoll(String str);

    public static native String getPayKey();

    public static native int getCrc32(String str);
}
