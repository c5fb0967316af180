/*
 * Lets React Native code read and write byte data through CTFileStorageManager in three places (a
 * cache, plain files and the SD card), remove cache entries, and ask for the plain and SD card
 * root paths. Every method follows the same route: the PatchProxy check, a null-map check,
 * parameter checks, one storage call, then a {"result": ...} JSONObject converted to a map and
 * sent as the third argument of gotoCallback. Byte results go out as single-line Base64 text.
 * Failed checks call back with a failed map, while an exception after the storage call is only
 * printed and leaves the callback uncalled.
 */
package ctrip.business.crn;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.filestorage.CTFileStorageManager;

import java.io.IOException;

import org.json.JSONObject;

public class CRNFileStoragePlugin implements CRNPlugin {
    /**
     * Patch slot passed to every PatchProxy.proxy call in this class; a supported result ends the
     * method before its body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request shape for the methods addressed by folder and file name, filled from the map by
     * ReactNativeJson.convertToPOJO.
     */
    @ProguardKeep
    public static class FileStorageParam {
        /**
         * Only the write methods read this, and they reject null; the read and remove methods
         * ignore it.
         */
        public byte[] data;
        /**
         * Never checked here, so null or empty goes to the storage manager exactly as given.
         */
        public String folderPath;
        /**
         * Defaults to empty, so a request without fileName fails the isEmpty checks instead of
         * reaching storage; a null set by conversion is rejected the same way.
         */
        public String fileName = "";
    }

    @Override
    public String getPluginName() {
        return "CTFileStorage";
    }

    /**
     * Reads the cache entry for folderPath and fileName. A null map, a failed conversion or an
     * empty fileName calls back with a failed map. If storage returns null, the reply is still a
     * success but has no result key, because JSONObject.put removes the mapping when given null.
     */
    @CRNPluginMethod("readCache")
    public void readCache(Activity activity, String functionName, ReadableMap readableMap, Callback callback) throws IOException, ClassNotFoundException {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9445, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            FileStorageParam fileStorageParam = ReactNativeJson.convertToPOJO(readableMap, FileStorageParam.class);
            if (fileStorageParam == null || TextUtils.isEmpty(fileStorageParam.fileName)) {
                // With a null callback the failure is silent, since both branches return without
                // reporting.
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Error, fileName cant be Empty!"));
                    return;
                }
                return;
            }
            byte[] cacheData = CTFileStorageManager.getInstance().readCache(fileStorageParam.folderPath, fileStorageParam.fileName);
            try {
                JSONObject jsonObject = new JSONObject();
                // NO_WRAP keeps the Base64 text on one line; for example, the bytes 0x01 0x02 0x03
                // encode to "AQID".
                jsonObject.put("result", cacheData == null ? null : Base64.encodeToString(cacheData, Base64.NO_WRAP));
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // Reached only when the map itself is null.
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Cant be Null!"));
        }
    }

    /**
     * Same flow as readCache, but addressed by one filePath taken from the map by
     * checkValidString; a path that comes back null or empty fails before storage is touched.
     */
    @CRNPluginMethod("readFile")
    public void readFile(Activity activity, String functionName, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9440, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            String filePath = CRNPluginManager.checkValidString(readableMap, "filePath");
            if (TextUtils.isEmpty(filePath)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Error, filePath cant be Empty!"));
                    return;
                }
                return;
            }
            // A null array from storage leaves result out of the reply while still reporting
            // success.
            byte[] fileData = CTFileStorageManager.getInstance().readFile(filePath);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", fileData == null ? null : Base64.encodeToString(fileData, Base64.NO_WRAP));
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Cant be Null!"));
        }
    }

    /**
     * Mirrors readFile but reads through readFileFromSDCard, with the same path rule and reply
     * shape.
     */
    @CRNPluginMethod("readFileFromSDCard")
    public void readFileFromSDCard(Activity activity, String functionName, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9443, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            String filePath = CRNPluginManager.checkValidString(readableMap, "filePath");
            if (TextUtils.isEmpty(filePath)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Error, filePath cant be Empty!"));
                    return;
                }
                return;
            }
            byte[] fileData = CTFileStorageManager.getInstance().readFileFromSDCard(filePath);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", fileData == null ? null : Base64.encodeToString(fileData, Base64.NO_WRAP));
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Cant be Null!"));
        }
    }

    /**
     * Removes the cache entry named by folderPath and fileName and sends the storage manager's
     * boolean back as result. A false still arrives inside a success reply, so JS must read result
     * to learn whether anything was removed.
     */
    @CRNPluginMethod("removeCache")
    public void removeCache(Activity activity, String functionName, ReadableMap readableMap, Callback callback) throws IOException {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9446, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            FileStorageParam fileStorageParam = ReactNativeJson.convertToPOJO(readableMap, FileStorageParam.class);
            if (fileStorageParam == null || TextUtils.isEmpty(fileStorageParam.fileName)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Error, fileName cant be Empty!"));
                    return;
                }
                return;
            }
            boolean removed = CTFileStorageManager.getInstance().removeCache(fileStorageParam.folderPath, fileStorageParam.fileName);
            try {
                JSONObject jsonObject = new JSONObject();
                // put(String, boolean) stores a Boolean, so JS sees true or false rather than
                // text.
                jsonObject.put("result", removed);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Cant be Null!"));
        }
    }

    /**
     * Needs both data and a non-empty fileName, and both failures give the same fileName message.
     * The write's boolean comes back as result inside a success reply.
     */
    @CRNPluginMethod("writeCache")
    public void writeCache(Activity activity, String functionName, ReadableMap readableMap, Callback callback) throws IOException {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9444, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            FileStorageParam fileStorageParam = ReactNativeJson.convertToPOJO(readableMap, FileStorageParam.class);
            if (fileStorageParam == null || fileStorageParam.data == null || TextUtils.isEmpty(fileStorageParam.fileName)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Error, fileName cant be Empty!"));
                    return;
                }
                return;
            }
            // Only data and fileName are checked; folderPath goes to the storage manager as given,
            // null included.
            boolean written = CTFileStorageManager.getInstance().writeCache(fileStorageParam.data, fileStorageParam.folderPath, fileStorageParam.fileName);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", written);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Cant be Null!"));
        }
    }

    /**
     * Same checks as writeCache but stores through writeFile, addressed by folder and file name
     * rather than the single filePath that readFile takes.
     */
    @CRNPluginMethod("writeFile")
    public void writeFile(Activity activity, String functionName, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9439, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            FileStorageParam fileStorageParam = ReactNativeJson.convertToPOJO(readableMap, FileStorageParam.class);
            if (fileStorageParam == null || fileStorageParam.data == null || TextUtils.isEmpty(fileStorageParam.fileName)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Error, data & fileName cant be Empty!"));
                    return;
                }
                return;
            }
            boolean written = CTFileStorageManager.getInstance().writeFile(fileStorageParam.data, fileStorageParam.folderPath, fileStorageParam.fileName);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", written);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Cant be Null!"));
        }
    }

    /**
     * Same checks and reply as writeFile, writing through writeFileToSDCard.
     */
    @CRNPluginMethod("writeFileToSDCard")
    public void writeFileToSDCard(Activity activity, String functionName, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9442, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            FileStorageParam fileStorageParam = ReactNativeJson.convertToPOJO(readableMap, FileStorageParam.class);
            if (fileStorageParam == null || fileStorageParam.data == null || TextUtils.isEmpty(fileStorageParam.fileName)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Error, data & fileName cant be Empty!"));
                    return;
                }
                return;
            }
            boolean written = CTFileStorageManager.getInstance().writeFileToSDCard(fileStorageParam.data, fileStorageParam.folderPath, fileStorageParam.fileName);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", written);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(functionName, "Params Cant be Null!"));
        }
    }

    /**
     * Takes no parameters, so a null map is fine here. A null or empty path gives a success reply
     * without result, and any exception is printed with no reply.
     */
    @CRNPluginMethod("getPath")
    public void getPath(Activity activity, String functionName, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9438, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        try {
            String path = CTFileStorageManager.getInstance().getPath();
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(path)) {
                jsonObject.put("result", path);
            }
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), ReactNativeJson.convertJsonToMap(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like getPath but asks for the SD card root; a null or empty answer likewise leaves
     * result out.
     */
    @CRNPluginMethod("getSDCardPath")
    public void getSDCardPath(Activity activity, String functionName, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, functionName, readableMap, callback}, this, changeQuickRedirect, false, 9441, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        try {
            String sdCardPath = CTFileStorageManager.getInstance().getSDCardPath();
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(sdCardPath)) {
                jsonObject.put("result", sdCardPath);
            }
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(functionName), ReactNativeJson.convertJsonToMap(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
