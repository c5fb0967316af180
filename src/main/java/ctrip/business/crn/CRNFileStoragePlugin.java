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
    public static ChangeQuickRedirect changeQuickRedirect;

    @ProguardKeep
    public static class FileStorageParam {
        public byte[] data;
        public String folderPath;
        public String fileName = "";
    }

    @Override
    public String getPluginName() {
        return "CTFileStorage";
    }

    @CRNPluginMethod("readCache")
    public void readCache(Activity activity, String str, ReadableMap readableMap, Callback callback) throws IOException, ClassNotFoundException {
        if (PatchProxy.proxy(new Object[]{activity, str, readableMap, callback}, this, changeQuickRedirect, false, 9445, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            FileStorageParam fileStorageParam = ReactNativeJson.convertToPOJO(readableMap, FileStorageParam.class);
            if (fileStorageParam == null || TextUtils.isEmpty(fileStorageParam.fileName)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Error, fileName cant be Empty!"));
                    return;
                }
                return;
            }
            byte[] readCache = CTFileStorageManager.getInstance().readCache(fileStorageParam.folderPath, fileStorageParam.fileName);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", readCache == null ? null : Base64.encodeToString(readCache, Base64.NO_WRAP));
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(str), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Cant be Null!"));
        }
    }

    @CRNPluginMethod("readFile")
    public void readFile(Activity activity, String str, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, str, readableMap, callback}, this, changeQuickRedirect, false, 9440, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            String filePath = CRNPluginManager.checkValidString(readableMap, "filePath");
            if (TextUtils.isEmpty(filePath)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Error, filePath cant be Empty!"));
                    return;
                }
                return;
            }
            byte[] readFile = CTFileStorageManager.getInstance().readFile(filePath);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", readFile == null ? null : Base64.encodeToString(readFile, Base64.NO_WRAP));
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(str), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Cant be Null!"));
        }
    }

    @CRNPluginMethod("readFileFromSDCard")
    public void readFileFromSDCard(Activity activity, String str, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, str, readableMap, callback}, this, changeQuickRedirect, false, 9443, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            String filePath = CRNPluginManager.checkValidString(readableMap, "filePath");
            if (TextUtils.isEmpty(filePath)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Error, filePath cant be Empty!"));
                    return;
                }
                return;
            }
            byte[] readFileFromSDCard = CTFileStorageManager.getInstance().readFileFromSDCard(filePath);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", readFileFromSDCard == null ? null : Base64.encodeToString(readFileFromSDCard, Base64.NO_WRAP));
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(str), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Cant be Null!"));
        }
    }

    @CRNPluginMethod("removeCache")
    public void removeCache(Activity activity, String str, ReadableMap readableMap, Callback callback) throws IOException {
        if (PatchProxy.proxy(new Object[]{activity, str, readableMap, callback}, this, changeQuickRedirect, false, 9446, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            FileStorageParam fileStorageParam = ReactNativeJson.convertToPOJO(readableMap, FileStorageParam.class);
            if (fileStorageParam == null || TextUtils.isEmpty(fileStorageParam.fileName)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Error, fileName cant be Empty!"));
                    return;
                }
                return;
            }
            boolean removeCache = CTFileStorageManager.getInstance().removeCache(fileStorageParam.folderPath, fileStorageParam.fileName);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", removeCache);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(str), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Cant be Null!"));
        }
    }

    @CRNPluginMethod("writeCache")
    public void writeCache(Activity activity, String str, ReadableMap readableMap, Callback callback) throws IOException {
        if (PatchProxy.proxy(new Object[]{activity, str, readableMap, callback}, this, changeQuickRedirect, false, 9444, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            FileStorageParam fileStorageParam = ReactNativeJson.convertToPOJO(readableMap, FileStorageParam.class);
            if (fileStorageParam == null || fileStorageParam.data == null || TextUtils.isEmpty(fileStorageParam.fileName)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Error, fileName cant be Empty!"));
                    return;
                }
                return;
            }
            boolean writeCache = CTFileStorageManager.getInstance().writeCache(fileStorageParam.data, fileStorageParam.folderPath, fileStorageParam.fileName);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", writeCache);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(str), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Cant be Null!"));
        }
    }

    @CRNPluginMethod("writeFile")
    public void writeFile(Activity activity, String str, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, str, readableMap, callback}, this, changeQuickRedirect, false, 9439, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            FileStorageParam fileStorageParam = ReactNativeJson.convertToPOJO(readableMap, FileStorageParam.class);
            if (fileStorageParam == null || fileStorageParam.data == null || TextUtils.isEmpty(fileStorageParam.fileName)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Error, data & fileName cant be Empty!"));
                    return;
                }
                return;
            }
            boolean writeFile = CTFileStorageManager.getInstance().writeFile(fileStorageParam.data, fileStorageParam.folderPath, fileStorageParam.fileName);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", writeFile);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(str), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Cant be Null!"));
        }
    }

    @CRNPluginMethod("writeFileToSDCard")
    public void writeFileToSDCard(Activity activity, String str, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, str, readableMap, callback}, this, changeQuickRedirect, false, 9442, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        if (readableMap != null) {
            FileStorageParam fileStorageParam = ReactNativeJson.convertToPOJO(readableMap, FileStorageParam.class);
            if (fileStorageParam == null || fileStorageParam.data == null || TextUtils.isEmpty(fileStorageParam.fileName)) {
                if (callback != null) {
                    callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Error, data & fileName cant be Empty!"));
                    return;
                }
                return;
            }
            boolean writeFileToSDCard = CTFileStorageManager.getInstance().writeFileToSDCard(fileStorageParam.data, fileStorageParam.folderPath, fileStorageParam.fileName);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", writeFileToSDCard);
                CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(str), ReactNativeJson.convertJsonToMap(jsonObject));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (callback != null) {
            callback.invoke(CRNPluginManager.buildFailedMap(str, "Params Cant be Null!"));
        }
    }

    @CRNPluginMethod("getPath")
    public void getPath(Activity activity, String str, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, str, readableMap, callback}, this, changeQuickRedirect, false, 9438, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        try {
            String path = CTFileStorageManager.getInstance().getPath();
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(path)) {
                jsonObject.put("result", path);
            }
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(str), ReactNativeJson.convertJsonToMap(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CRNPluginMethod("getSDCardPath")
    public void getSDCardPath(Activity activity, String str, ReadableMap readableMap, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, str, readableMap, callback}, this, changeQuickRedirect, false, 9441, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        try {
            String sdCardPath = CTFileStorageManager.getInstance().getSDCardPath();
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(sdCardPath)) {
                jsonObject.put("result", sdCardPath);
            }
            CRNPluginManager.gotoCallback(callback, CRNPluginManager.buildSuccessMap(str), ReactNativeJson.convertJsonToMap(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
