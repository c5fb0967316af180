/*
 * Sorts each launch into first install, install over an older build, or normal start, by comparing
 * a caller-supplied version id with the one stored in private preferences.
 */
package com.lantalio.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 可以判断项目是首次安装还是覆盖安装
 */
public class EnterTypeUtil {
    private static final String INSTALLATION_SP_NAME = "installation_sp";
    private static final String KEY_VID = "type";

    public static InstallationType getEnterType(Context context, String vid) {
        SharedPreferences sp = context.getSharedPreferences(INSTALLATION_SP_NAME,
                Context.MODE_PRIVATE);
        // 之前保存的值
        String oldVersionId = sp.getString(KEY_VID, null);
        boolean isCovered = false;
        // vid must not be null, because equals is called on it. Any change, including the first
        // run, stores the new id with apply, which writes asynchronously.
        if (vid.equals(oldVersionId)) {
            // 值没变
            isCovered = false;
        } else {
            isCovered = true;
            // 更新保存的值
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(KEY_VID, vid);
            edit.apply();
        }
        // No stored value means FIRST_INSTALL, even though a value was just written. After that, a
        // changed id gives COVER_INSTALL and the same id gives NORMAL.
        if (oldVersionId == null) {
            return InstallationType.FIRST_INSTALL;
        } else {
            return isCovered ? InstallationType.COVER_INSTALL : InstallationType.NORMAL;
        }
    }

    public enum InstallationType {
        FIRST_INSTALL, COVER_INSTALL, NORMAL
    }
}
