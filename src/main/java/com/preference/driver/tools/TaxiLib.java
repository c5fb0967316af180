/*
 * Loads the native TaxiDriver library when the class is first used and declares three native
 * string methods bound to it. If loading by name fails, it tries a fixed path under the app's data
 * directory. If that fails too, it kills its own process.
 */
package com.preference.driver.tools;

import android.os.Process;

import com.meituan.robust.ChangeQuickRedirect;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TaxiLib {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MessageDigest sha1Digest = null;

    static {

        try {
            System.loadLibrary("TaxiDriver");
        } catch (UnsatisfiedLinkError e) {
            try {
                System.load("/data/data/com.preference.driver/lib/lib" + "TaxiDriver" + ".so");
            } catch (UnsatisfiedLinkError e1) {
                Process.killProcess(Process.myPid());
            }
        }

        try {
            // A missing SHA-1 provider only prints the stack trace and leaves sha1Digest null.
            sha1Digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }
    }

    public static native String eLocal(String str);

    public static native String dLocal(String str);

    public static native String getPubKeyFromJNI();
}
