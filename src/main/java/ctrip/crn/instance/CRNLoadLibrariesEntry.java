/*
 * Loads React Native debug native libraries from a directory and reports the outcome as an int
 * code. It returns -101 when the target directory is missing, -102 when its
 * react_native_debug_libs subdirectory is missing, -103 when c++_shared fails to load, -105 when
 * any listed library fails, and 0 on success. Success also sets a static flag. A debug IP address
 * is stored and read separately.
 */
package ctrip.crn.instance;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class CRNLoadLibrariesEntry {
    /**
     * Set to true only after every library loads; nothing here resets it.
     */
    public static boolean sLoadDebugLibsSuccess = false;
    public static final String MODULE_NAME = "react_native_debug_libs";

    private static String sCurrentLoadIPAddress;

    /************对外接口start************/
    public static String getLibrariesModuleName() {
        return MODULE_NAME;
    }
    public static int gotoLoadDebugLibraries(String targetModuleDir, Context context) {
        new StringBuilder().append("gotoLoadLibraries load library path:").append(targetModuleDir);
        File file = new File(targetModuleDir);
        if(file.exists() && file.isDirectory()) {
            String loadLibPath = file.getAbsolutePath();

            //do load soDir/react_native_debug_libs
            File soDirPath = new File(loadLibPath + File.separator + MODULE_NAME);
            if(!soDirPath.exists() || soDirPath.isDirectory() == false) {
                return -102;
            }
            try {
                // Loaded through System.loadLibrary before the other libraries.
                System.loadLibrary("c++_shared");
            } catch (Throwable e) {
                e.printStackTrace();
                return -103;
            }
            //后续那个库名称变动此处也就需要修改...
            String[] libNames = {"reactnative", "jsi", "hermes", "fbjni", "hermestooling"};
            int successCount = 0;
            try {
                String absoluteSoDirPath = soDirPath.getAbsolutePath();
                for(int j = 0; j < libNames.length; j++) {
                    CustomSoLoader.loadSoFromCustomPath(context, libNames[j], absoluteSoDirPath);
                    successCount++;
                }
            } catch (Throwable e) {
                Log.e("CRNDebugLibraries", "gotoLoadLibraries error(-105):", e);
                return -105;
            }
            new StringBuilder().append("gotoLoadLibraries success count:").append(successCount);
            sLoadDebugLibsSuccess = true;
            return 0;
        }
        return -101;
    }

    public static boolean isDebugLibsLoaded() {
        return sLoadDebugLibsSuccess;
    }

    public static void setCurrentLoadIPAddress(String ipAddress) {
        sCurrentLoadIPAddress = ipAddress;
    }

    public static String getCurrentLoadIPAddress() {
        return sCurrentLoadIPAddress;
    }
}
