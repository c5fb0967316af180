package com.lantalio.react.utils;

import android.content.Context;

import java.io.File;

/** Says, for each native library the RN side needs, whether and where the app has it. */
public class SoFileAnalyzer {
    public static String analyze(Context context, String[] soFileNames) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        StringBuilder sb = new StringBuilder("nativeLibraryDir=").append(dir);
        for (String name : soFileNames) {
            File f = new File(dir, "lib" + name + ".so");
            sb.append("; ").append(f.getName()).append(f.exists() ? " " + f.length() + " bytes" : " missing");
        }
        return sb.toString();
    }
}
