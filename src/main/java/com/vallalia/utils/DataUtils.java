/*
 * Static helpers over three stores: the private SharedPreferences file "QunarPreferences", a
 * bitmap cache in memory with a byte limit, and Java-serialized objects in app-private files. Each
 * put overload opens an editor and commits synchronously. JsonParseable and Serializable values
 * are stored as fastjson strings and read back by the class-based getPreferences or by
 * getPreferencesT. The get overloads swallow any exception, such as a key stored under another
 * type, and return the default. saveObject and loadObject pair openFileOutput with openFileInput
 * and delete the file when writing or reading fails with an IOException.
 */
package com.vallalia.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallalia.QunarApp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 封装SharedPreferences的读写、图片内存缓存以及对象的文件存取
 */
public class DataUtils {

    /**
     * SharedPreferences文件主名称
     */
    private static final String PREFERENCE_NAME = "QunarPreferences";
    /**
     * Mode 0 is MODE_PRIVATE. The instance is created when the class loads, so
     * QunarApp.getContext() must already return a context by then.
     */
    public static final SharedPreferences sharedPreferences = QunarApp.getContext().getSharedPreferences(PREFERENCE_NAME, 0);
    public static final LruCache<String, Bitmap> resource;
    /**
     * The limit is 409,600 bytes, so a single 320 by 320 ARGB_8888 bitmap (4 bytes per pixel)
     * fills the whole cache.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 400 * 1024;

    static {
        // sizeOf is overridden to return each bitmap's byte count, so this limits total bytes.
        resource = new LruCache<String, Bitmap>(DEFAULT_MEM_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    // 防止对该类的实例化
    private DataUtils() {
    }

    /**
     * 移除键值对象
     *
     * @param key 键值
     */
    public static void removePreferences(String key) {
        // A null key is ignored.
        if (key != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * 存入SharedPreferences
     *
     * @param object key值下的对象
     * @param key    键值
     */
    public synchronized static void putPreferences(String key, String object) {
        // This String overload is synchronized and ignores a null key or value; the other put
        // overloads do neither.
        if (key == null || object == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, object);
        editor.commit();
    }

    public static void putPreferences(String key, boolean bl) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, bl);
        editor.commit();
    }

    public static void putPreferences(String key, int integer) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, integer);
        editor.commit();
    }

    public static void putPreferences(String key, long llong) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, llong);
        editor.commit();
    }

    public static void putPreferences(String key, float flo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, flo);
        editor.commit();
    }

    public static void putPreferences(String key, JsonParseable object) {
        // The object is stored as a fastjson string under the key, which the class-based
        // getPreferences parses back.
        String json = JSON.toJSONString(object);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, json);
        edit.commit();
    }

    public static void putPreferences(String key, Serializable object) {
        String json = JSON.toJSONString(object);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, json);
        edit.commit();
    }

    /**
     * 获取SharedPreferences中的值,与putPreferences相对应
     *
     * @param key          键值
     * @param defaultValue 默认值,若key值下的对象为空,则返回该值;
     * @return
     */
    public static boolean getPreferences(String key, boolean defaultValue) {
        boolean o = defaultValue;
        try {
            // Reading a key stored with a different type throws ClassCastException, and the empty
            // catch returns the default instead.
            o = sharedPreferences.getBoolean(key, o);
        } catch (Exception e) {
        }
        return o;
    }

    public static int getPreferences(String key, int defaultValue) {
        int o = defaultValue;
        try {
            o = sharedPreferences.getInt(key, o);
        } catch (Exception e) {
        }
        return o;
    }

    public static String getPreferences(String key, String defaultValue) {
        String o = defaultValue;
        try {
            o = sharedPreferences.getString(key, o);
        } catch (Exception e) {
        }
        return o;
    }

    public static long getPreferences(String key, long defaultValue) {
        long o = defaultValue;
        try {
            o = sharedPreferences.getLong(key, o);
        } catch (Exception e) {
        }
        return o;
    }

    public static float getPreferences(String key, float defaultValue) {
        float o = defaultValue;
        try {
            o = sharedPreferences.getFloat(key, o);
        } catch (Exception e) {
        }
        return o;
    }

    public static <T extends JsonParseable> T getPreferences(String key, Class<T> clazz, T defaultValue) {
        T value = defaultValue;
        try {
            // An absent key gives null text, and text that parses to null keeps the default; a
            // parse failure also keeps the default.
            T parsed = JSON.parseObject(sharedPreferences.getString(key, null), clazz);
            if (parsed != null) {
                value = parsed;
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Unlike the class-based overload, this one has no default and returns null when the key is
     * absent or parsing fails.
     */
    public static <T extends Serializable> T getPreferencesT(String key, TypeReference<T> typeReference) {
        T value = null;
        try {
            value = JSON.parseObject(sharedPreferences.getString(key, null), typeReference);
        } catch (Exception e) {
        }
        return value;
    }

    public static Bitmap getResource(String key) {
        // A null key is answered with null, because LruCache rejects null keys.
        if (key == null) return null;
        return resource.get(key);
    }

    public static void putResource(String key, Bitmap bitmap) {
        // Adding an entry can evict the least recently used bitmaps until the total byte count
        // fits the limit; LruCache throws on a null key or bitmap.
        resource.put(key, bitmap);
    }


    /**
     * true is returned as soon as writeObject finishes; the streams are closed in finally and
     * close errors are ignored. An object that is not serializable throws an IOException, so its
     * partly written file is deleted and false is returned.
     */
    public static boolean saveObject(Object ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream os = null;
        try {
            fos = QunarApp.getContext().openFileOutput(file, 0);
            os = new ObjectOutputStream(fos);
            os.writeObject(ser);
            return true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            // 写入失败时删除残缺的文件
            QunarApp.getContext().deleteFile(file);
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * Returns null on any failure. An IOException or ClassCastException deletes the file, but a
     * missing file or a ClassNotFoundException leaves it in place. The caller must cast the
     * result.
     */
    public static Object loadObject(String file) {
        FileInputStream fis = null;
        ObjectInputStream is = null;
        Object object = null;
        try {
            fis = QunarApp.getContext().openFileInput(file);
            is = new ObjectInputStream(fis);
            object = is.readObject();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            // 读取失败时删除损坏的文件
            QunarApp.getContext().deleteFile(file);
        } catch (ClassNotFoundException e) {
        } catch (ClassCastException e) {
            QunarApp.getContext().deleteFile(file);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
            }
        }
        return object;
    }
}
