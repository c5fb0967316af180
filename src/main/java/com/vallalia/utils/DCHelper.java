/*
 * Manages a disk cache of BaseResult objects, stored as files in an "rcache" folder inside the
 * app's external files directory. putDataToDisk writes an object as fastjson JSON passed through
 * Goblin.ea, and getDataWithCacheKey reads the file back, passes the text through Goblin.da and
 * parses it into the requested class. The Safe variants turn exceptions into null or false.
 * checkDCVersion compares DC_VERSION with the version saved in preferences, wipes the folder when
 * the new version is larger, and then saves the current one. hashKeyForDisk turns any key into an
 * MD5 hex file name, and join builds paths with exactly one slash between the parts.
 */
package com.vallalia.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.QunarApp;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.model.response.BaseResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import qunar.legoOld.compat.CompatUtil;
import qunar.legoOld.utils.CheckUtils;
import qunar.legoOld.utils.Goblin;

public class DCHelper {
    /**
     * 数据缓存的版本号key
     */
    public static final String KEY_DC_VERSION = "version.dc.key.chaos";

    /**
     * 数据缓存的版本
     */
    public static final int DC_VERSION = getNowVersion();

    /**
     * Parses everything after the first four characters of COMMON_DIP as an int, so "xxxx57" gives
     * 57. A value that is too short, not numeric or null falls into the empty catch and gives 0.
     */
    public static int getNowVersion() {
        int v = 0;
        try {
            v = Integer.parseInt(QunarAppConstants.COMMON_DIP.substring(4, QunarAppConstants.COMMON_DIP.length()));
        } catch (Throwable e) {
        }
        return v;
    }


    /**
     * 检查版本号是否一致，防止出现缓存数据不一致的问题；如果不一致则删除所有的缓存文件
     */
    public static void checkDCVersion() {
        // The stored version defaults to 0, so on a first run any positive DC_VERSION clears the
        // cache.
        int dcver = DataUtils.getPreferences(KEY_DC_VERSION, 0);//默认版本号为0

        // Only a strictly larger version clears the cache; an equal or smaller one keeps the
        // existing files.
        if (DC_VERSION > dcver) {
            //如果更新的版本号增大,删除所有的缓存
            delAllCache();
        } else {
            //否则,继续使用原缓存
            QLog.d("DCHelper", "common version...");
        }
        // The current version is saved in both branches, so a lower version also replaces the
        // stored one.
        DataUtils.putPreferences(KEY_DC_VERSION, DC_VERSION);
    }

    /**
     * 删除所有的缓存..
     */
    public static void delAllCache() {
        // Deletes only the direct entries of the folder; the results of delete are ignored, and a
        // subdirectory that still has files is left in place. Calling getDiskCacheDir here creates
        // the folder if it is missing.
        try {
            String dirPath = getDiskCacheDir();
            if (CheckUtils.isEmpty(dirPath)) {
                return;
            }
            File file = new File(dirPath);
            if (file.exists()) {
                File files[] = file.listFiles();
                if (!CheckUtils.isEmpty(files)) {
                    for (File sf : files) {
                        sf.delete();
                    }
                }
            }
        } catch (Exception e) {
            QLog.e(e);
        }
    }

    /**
     * Get the external app files directory.
     */
    @TargetApi(8)
    public static File getExternalFilesDir(Context context) {
        // From Froyo on, the platform method is used; it can return null when external storage is
        // unavailable, and getDiskCacheDir catches the resulting exception.
        if (CompatUtil.hasFroyo()) {
            return context.getExternalFilesDir(null);
        }

        // Before Froyo we need to construct the external files dir ourselves
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/files/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }


    /**
     * 通过缓存的key,将文本数据强转为实体类
     *
     * @param cacheKey
     * @param clazz
     * @return
     * @throws Exception
     */
    public static BaseResult getDataWithCacheKey(String cacheKey, Class<? extends BaseResult> clazz)
            throws Exception {
        // A null path means the cache folder could not be set up, so the lookup is treated as a
        // miss.
        String dirPath = getDiskCacheDir();
        if (dirPath == null) {
            return null;
        }
        File file = new File(join(dirPath, cacheKey));
        if (!file.exists()) {// 如果没有缓存直接返回null
            return null;
        }
        // readLine drops line terminators, so a file with several lines is joined into one string
        // before it is passed to Goblin.da.
        BufferedReader reader = new BufferedReader(new FileReader(file));
        StringBuilder builder = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            reader.close();
        }
        String text = Goblin.da(builder.toString());
        // fastjson builds an instance of clazz, so a class that does not match the stored JSON
        // makes this throw, or gives an object whose fields are not set.
        return JSONObject.parseObject(text, clazz);
    }

    /**
     * 通过缓存的key,将文本数据强转为实体类（安全无crash版本）
     *
     * @param cacheKey
     * @param clazz
     * @return
     */
    public static BaseResult getDataWithCacheKeySafe(String cacheKey, Class<? extends BaseResult> clazz) {
        // Any Exception, including a missing or unparsable file, becomes null; Errors still
        // propagate.
        try {
            return getDataWithCacheKey(cacheKey, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 有exception 不要往外抛！！！
     *
     * @param cacheKey
     * @param baseResult
     * @return
     */
    public static boolean putDataToDiskSafe(String cacheKey, BaseResult baseResult) {
        // Checked and unchecked exceptions from storing are caught here and reported as false.
        try {
            return putDataToDisk(cacheKey, baseResult);
        } catch (Exception e) {
            QLog.e("DCHelper", "put data To disk failure ... " + e.getMessage());
            return false;
        }
    }

    /**
     * 将数据 转成文本存到sdcard中
     *
     * @param cacheKey
     * @param baseResult
     */
    public static boolean putDataToDisk(String cacheKey, BaseResult baseResult) throws IOException {
        String dirPath = getDiskCacheDir();
        if (dirPath == null) {
            return false;
        }

        File file = new File(join(dirPath, cacheKey));

        //如果有老缓存，先删除
        if (file.exists()) {
            // If the old file cannot be deleted, nothing is written and false is returned.
            if (!file.delete()) {
                QLog.e("DCHelper", "delete old cache failure...");
                return false;
            }
        }

        //存储
        // 加密处理下
        String text = Goblin.ea(JSONObject.toJSONString(baseResult));

        // The writer is opened in overwrite mode; if write or flush fails, the file may be left
        // partly written and the IOException goes to the caller.
        FileWriter writer = new FileWriter(file, false);
        try {
            writer.write(text);
            writer.flush();
        } finally {
            writer.close();
        }
        return true;
    }

    /**
     * 设置缓存的文件路径
     *
     * @return
     */
    public static String getDiskCacheDir() {
        // The results of mkdirs are not checked, so the path is returned even if creating the
        // folder failed; an exception, such as a null external dir, is logged and gives null.
        try {
            Context app = QunarApp.getContext();
            // 先使用getExternalFilesDir
            File cacheDir = getExternalFilesDir(app);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            String dirPath = DCHelper.join(cacheDir.getAbsolutePath(), "rcache");
            if (CheckUtils.isEmpty(dirPath)) {
                return null;
            }
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return dirPath;
        } catch (Exception e) {
            QLog.e("DCHelper", "create file error " + e.getMessage());
        }
        return null;
    }

    /**
     * 将root和dir连接在一起。处理 dir 前面带/，或者root后面带/ 的情况，
     *
     * @param root
     * @param dir
     * @return
     */
    public static String join(String root, String dir) {
        // For example, "a/" with "/b", "a" with "b", and "a/" with "b" all give "a/b"; "a" with
        // "/b" is joined as is.
        if (root == null || dir == null) {
            throw new IllegalArgumentException("root or dir is null...");
        }
        boolean ends_root_with_file_separator = root.endsWith("/");
        boolean starts_dir_with_file_separator = dir.startsWith("/");
        if (ends_root_with_file_separator && starts_dir_with_file_separator) {
            return root + dir.substring(1, dir.length());
        }
        if (!ends_root_with_file_separator && !starts_dir_with_file_separator) {
            return root + "/" + dir;
        }
        return root + dir;
    }

    /**
     * A hashing method that changes a string (like a URL) into a hash suitable
     * for using as a disk filename.
     *
     * @param key The key used to store the file
     * @return A unique, disk-friendly hash code
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        if (key == null) {
            return null;
        }
        try {
            // MD5 gives 16 bytes, which become a 32-character hex name; if MD5 is unavailable, the
            // decimal String.hashCode is used instead and can start with '-'. getBytes uses the
            // platform default charset.
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff", and padding turns 5
            // into "05", keeping two characters per byte.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
