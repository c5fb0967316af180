package com.lantalio.react.utils;

import android.content.Context;

import java.io.File;

/** Where the RN modules keep their files: the app's private files folder. */
public class Storage {
    public static File getFileDir(Context context) {
        return context.getFilesDir();
    }
}
