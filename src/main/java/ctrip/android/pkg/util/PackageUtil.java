/*
 * Answers which package versions the app has for a product across three places: the APK's asset
 * list, the download folder and the installed work dir. It also reads and writes the version file
 * that describes an installed dir. Package ids are compared as integers, and anything unparsable
 * counts as 0, so the newest download is the one with the largest numeric id. Every lookup
 * rebuilds its data: the asset list is re-read and parsed, and the download folder is re-listed on
 * each call. Read failures give empty results or null instead of exceptions.
 */
package ctrip.android.pkg.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.common.install.PathConfig;
import ctrip.foundation.FoundationContextHolder;

/**
 * Where the offline packages live and which versions are there:
 * - in the APK: assets "webapp/download_records.json" lists them, each "webapp/<product>-<pkgId>-<buildId>.zip";
 * - downloaded: files/webapp/download/<product>/<pkgId>.zip;
 * - installed (in use): the work dir of PathConfig, described by its "_xmcd_version.cfg" JSON.
 */
public class PackageUtil {
    public static final String VERSION_FILE = "_xmcd_version.cfg";

    static Context context() {
        return FoundationContextHolder.getContext();
    }

    /**
     * Resolves under the app's private files dir; for example, root("download") is
     * <filesDir>/webapp/download.
     */
    private static File root(String kind) {
        return new File(new File(context().getFilesDir(), "webapp"), kind);
    }

    /** The root of the installed packages; each product has its own folder in it. */
    public static File getWebappWorkDirByModule(String productName) {
        return new File(PathConfig.AITask.getWorkDir());
    }

    public static String getHybridModuleDirectoryPath(String productName) {
        return PathConfig.AITask.modelWorkDir(productName);
    }

    public static File getDownloadDir(String productName) {
        return new File(root("download"), productName);
    }

    /** The newest full package downloaded for the product, or null. */
    public static String inDownloadDirFullPathForProduct(String productName) {
        File best = null;
        File[] files = getDownloadDir(productName).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Example: with "12.zip", "9.zip" and "abc.zip", 12 beats 9 and "abc" counts as 0. The
            // comparison is strict, so on equal ids the file listed first stays.
            if (files[i].getName().endsWith(".zip") && (best == null || toInt(idOf(files[i])) > toInt(idOf(best)))) {
                best = files[i];
            }
        }
        return best == null ? null : best.getAbsolutePath();
    }

    public static String inDownloadDirFullPkgIdForProduct(String productName) {
        String path = inDownloadDirFullPathForProduct(productName);
        return path == null ? "" : idOf(new File(path));
    }

    private static String idOf(File zip) {
        String name = zip.getName();
        // Strips the 4-character ".zip" suffix; callers pass only names that end with it.
        return name.substring(0, name.length() - 4);
    }

    /**
     * Null, empty, non-numeric or out-of-int-range ids all become 0.
     */
    static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getFileContentFromAPK(String assetPath) {
        try (InputStream in = context().getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the asset in 8 KB chunks and decodes it as UTF-8; a missing asset or a read
            // error yields null.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** The packages the APK carries, by product. */
    public static HashMap<String, PackageModel> inAppPackageInfoDict() {
        HashMap<String, PackageModel> dict = new HashMap<>();
        String json = getFileContentFromAPK("webapp/download_records.json");
        try {
            // A missing list parses as an empty array. An exception on one entry ends the loop but
            // keeps the entries already added. Entries with an empty pkgName are skipped, and a
            // later entry for the same product replaces an earlier one.
            JSONArray array = new JSONArray(json == null ? "[]" : json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PackageModel model = new PackageModel();
                model.productName = o.optString("pkgName");
                model.packageID = o.optString("pkgId");
                model.packageType = o.optString("pkgType");
                model.buildId = o.optString("buildId");
                model.hbcVersion = o.optString("hbcVersion");
                model.useHermes = o.optBoolean("useHermes");
                if (model.productName.length() > 0) {
                    dict.put(model.productName, model);
                }
            }
        } catch (Exception ignored) {
        }
        return dict;
    }

    public static List<PackageModel> getInAppPackagesVersionConfigV2() {
        // The order follows HashMap iteration and is therefore unspecified.
        return new ArrayList<>(inAppPackageInfoDict().values());
    }

    public static String inApkFullPkgIdForProduct(String productName) {
        PackageModel model = inAppPackageInfoDict().get(productName);
        return model == null ? "" : model.packageID;
    }

    public static String inApkFullBuildIdForProduct(String productName) {
        PackageModel model = inAppPackageInfoDict().get(productName);
        return model == null ? "" : model.buildId;
    }

    /** The newest package the app has for the product, downloaded or in the APK. */
    public static String inAppFullPkgIdForProduct(String productName) {
        String download = inDownloadDirFullPkgIdForProduct(productName);
        String apk = inApkFullPkgIdForProduct(productName);
        // Examples: download "15" and APK "12" give "15"; download "" and APK "12" give "12"
        // because the empty id fails the length test. On a tie, such as "12" and "12", the
        // download wins.
        return toInt(download) >= toInt(apk) && download.length() > 0 ? download : apk;
    }

    public static String getAssetNameByModuleInfo(String assetsDir, String productName) {
        return assetsDir + ".zip";
    }

    /** The installed package of the product, read from its version file, or null. */
    public static PackageModel getInUsePackageIfo(String productName) {
        return readVersionFile(productName, new File(getHybridModuleDirectoryPath(productName)));
    }

    /** The package described by the version file in dir, or null. */
    public static PackageModel readVersionFile(String productName, File dir) {
        File versionFile = new File(dir, VERSION_FILE);
        if (!versionFile.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(versionFile)) {
            // The buffer is sized to the file's length, and Math.max keeps a -1 read result from
            // becoming a negative string length.
            byte[] data = new byte[(int) versionFile.length()];
            int read = in.read(data);
            JSONObject o = new JSONObject(new String(data, 0, Math.max(read, 0), "UTF-8"));
            PackageModel model = new PackageModel();
            // productName comes from the argument because writeVersionFile does not store it in
            // the file.
            model.productName = productName;
            model.packageID = o.optString("pkgId");
            model.packageType = o.optString("pkgType");
            model.buildId = o.optString("buildId");
            model.hbcVersion = o.optString("hbcVersion");
            model.useHermes = o.optBoolean("useHermes");
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    public static String inUsePkgIdForProduct(String productName) {
        PackageModel model = getInUsePackageIfo(productName);
        return model == null ? "" : model.packageID;
    }

    /** Every product with a full package in the download directory. */
    public static List<PackageModel> getDownloadedFullPackageModels() {
        List<PackageModel> list = new ArrayList<>();
        // Each entry under the download root is treated as a product. Entries without a .zip,
        // including plain files, give an empty id and are skipped.
        File[] products = root("download").listFiles();
        for (int i = 0; products != null && i < products.length; i++) {
            String id = inDownloadDirFullPkgIdForProduct(products[i].getName());
            if (id.length() > 0) {
                PackageModel model = new PackageModel();
                model.productName = products[i].getName();
                model.packageID = id;
                // Only the name and id are filled in; type, build id and the Hermes fields keep
                // their defaults.
                model.isDownloadedFromServer = true;
                list.add(model);
            }
        }
        return list;
    }

    /** Writes the version file describing the package now in dir. */
    public static void writeVersionFile(File dir, PackageModel model) throws Exception {
        JSONObject o = new JSONObject();
        o.put("pkgId", model.packageID);
        o.put("pkgType", model.packageType);
        o.put("buildId", model.buildId);
        o.put("hbcVersion", model.hbcVersion);
        // These keys mirror those read by readVersionFile. org.json's put drops a key whose value
        // is null, which optString then reads back as "".
        o.put("useHermes", model.useHermes);
        // Overwrites any version file already in dir.
        try (java.io.FileWriter out = new java.io.FileWriter(new File(dir, VERSION_FILE))) {
            out.write(o.toString());
        }
    }
}
