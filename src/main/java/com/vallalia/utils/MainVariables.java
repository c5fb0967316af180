/*
 * Lazily creates one shared holder of session values: guid, sid, dic and two integers defaulting
 * to 10 and 60. The constructor reconciles guid between preferences and a .unique file in the
 * external storage Android directory, writing back through saveGuid when needed, then loads sid.
 * getInstance fills dic via saveLocalDic before publishing through double-checked locking on a
 * volatile field. saveGuid and saveSid write through to preferences, and destroy blanks the fields
 * and drops the instance.
 */
package com.vallalia.utils;

import com.vallalia.yacca.sdk.utils.EqualUtils;
import android.os.Environment;
import android.text.TextUtils;

import com.vallalia.constants.QunarAppConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

// 单例模式 存放全局变量
public class MainVariables {

    public String guid, sid;
    public String dic;
    public int rtsaleds;
    public int rtsearchds;
    /*保存在SD卡的文件名*/
    public static final String FILE_NAME = ".unique";
    private static volatile MainVariables singleInstance = null;

    private MainVariables() {
        guid = "";
        sid = "";
        dic = "";
        rtsaleds = 10;
        rtsearchds = 60;
        /**
         * 先从preference中过去uuid，再尝试从SD卡中读取uuid，两者应该一致（除去第一次安装云云），
         * 如果两者不一致，左为已preference中的uuid为准
         */
        final String tempUUIDFromPref = DataUtils.getPreferences("guid", "");
        // Stays null when storage is not mounted, the file is absent or reading fails, leaving the
        // preference value to decide.
        String uuidFromSDCard = null;
        // 从储存卡中读取
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 如果SD卡存在
                String path = Environment.getExternalStorageDirectory().getPath() + "/Android/";
                File f = new File(path, FILE_NAME);
                if (f.exists()) {
                    FileInputStream fis = null;
                    BufferedReader reader = null;
                    try {
                        fis = new FileInputStream(f);
                        reader = new BufferedReader(new InputStreamReader(fis));
                        // Only the first line is read; closing the reader below also closes the
                        // underlying stream.
                        uuidFromSDCard = reader.readLine();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            QLog.e(e);
        }

        if (EqualUtils.equalsAnyOf(uuidFromSDCard, tempUUIDFromPref)) {
            this.guid = tempUUIDFromPref;
        } else if (!TextUtils.isEmpty(tempUUIDFromPref)) {
            this.guid = tempUUIDFromPref;
            saveGuid(guid);
        } else if (!TextUtils.isEmpty(uuidFromSDCard)) {
            this.guid = uuidFromSDCard;
            saveGuid(guid);
        }

        sid = DataUtils.getPreferences("sid", "");
    }

    public static MainVariables getInstance() {
        if (singleInstance == null) {
            synchronized (MainVariables.class) {
                if (singleInstance == null) {
                    MainVariables instance = new MainVariables();
                    // Publish only after saveLocalDic has set dic, so other threads see a complete instance.
                    instance.saveLocalDic();
                    singleInstance = instance;
                }
            }
        }
        return singleInstance;
    }

    /**
     * Sets the field and preferences first, so they stay updated even when the file write fails;
     * the file is written only while external storage is mounted.
     */
    public void saveGuid(String guid) {
        this.guid = guid;
        QLog.d(guid);
        DataUtils.putPreferences("guid", guid);
        BufferedWriter w = null;
        try {
            //1.生成sdcard下的.unique文件名作为唯一识别标识
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 如果SD卡存在
                String path = Environment.getExternalStorageDirectory().getPath() + "/Android/";
                File f = new File(path, FILE_NAME);
                // false means overwrite, so the file holds just the latest guid.
                w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, false)));
                w.write(guid);
                w.flush();
            }
        } catch (Exception e) {
            QLog.e(e);
        } finally {
            if (w != null) {
                try {
                    w.close(); //最后关闭文件
                } catch (IOException e) {
                }
            }
        }
    }

    public void saveSid(String sid) {
        this.sid = sid;
        DataUtils.putPreferences("sid", sid);
    }

    /**
     * Calls getInstance, so with no instance it builds one from storage only to blank it; the next
     * getInstance after this builds a fresh one.
     */
    public static void destroy() {
        getInstance().guid = "";
        getInstance().sid = "";
        getInstance().dic = "";
        singleInstance = null;
    }

    /**
     * With COMMON_DIC equal to C9999 a stored non-empty dic is kept and an empty one becomes C1001
     * and is saved; any other COMMON_DIC overwrites the stored value, e.g. stored C1001 with
     * COMMON_DIC C2000 yields C2000.
     */
    private void saveLocalDic() {
        String getDic = DataUtils.getPreferences("dic", "");
        if (!getDic.equals("") && QunarAppConstants.COMMON_DIC.equals("C9999")) {
            dic = getDic;
        } else if (getDic.equals("") && QunarAppConstants.COMMON_DIC.equals("C9999")) {
            DataUtils.putPreferences("dic", "C1001");
            dic = "C1001";
        } else {
            DataUtils.putPreferences("dic", QunarAppConstants.COMMON_DIC);
            dic = QunarAppConstants.COMMON_DIC;
        }
    }
}
