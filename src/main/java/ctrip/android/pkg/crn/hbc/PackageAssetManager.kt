/*
 * Lazily parses the embedded package records in webapp/download_records.json inside the APK into a
 * map keyed by package name, and answers lookups from that map. getInAssetPackageHBCVersion goes
 * through getInAssetPackageInfo, which goes through getInAssetPackageDict. So the first lookup
 * triggers the parse, and later calls reuse the map kept in this object's public field.
 */
package ctrip.android.pkg.crn.hbc

import ctrip.android.pkg.util.PackageUtil
import ctrip.foundation.util.StringUtil
import org.json.JSONArray
import org.json.JSONException

/**
 * 离线包 Asset 管理信息
 * 主要记录//assets/webapp中离线包加载信息
 * 这是因为需要从assets/webapp中获取离线包Hbc版本信息
 */
object PackageAssetManager {

    /**
     * 内嵌离线包字典信息
     * key：pkgName
     */
    var g_inAssetPackageDict: HashMap<String, InAssetPackageInfo> = hashMapOf()

    /**
     * 资产离线包
     */
    fun getInAssetPackageDict(): HashMap<String, InAssetPackageInfo> {
        // Parsing runs only while the map is empty. If the file is missing, unparsable or yields
        // no named entries, every later call reads and parses it again.
        if (g_inAssetPackageDict.isEmpty()) {
            // A null read becomes an empty string, so the emptiness check below skips parsing
            // instead of failing.
            val jsonString =
                PackageUtil.getFileContentFromAPK("webapp/download_records.json") ?: ""
            if (!StringUtil.emptyOrNull(jsonString)) {
                try {
                    val jsArray = JSONArray(jsonString)
                    // Entries are built in a fresh map and assigned to the field only after the
                    // whole array parses. A JSONException partway through therefore leaves the
                    // previous map in place, not a partial one.
                    val dictionary = hashMapOf<String, InAssetPackageInfo>()

                    for (index in 0 until jsArray.length()) {
                        val jsResultDic = jsArray.getJSONObject(index)
                        val key = jsResultDic.optString("pkgName", "")
                        val pkgId = jsResultDic.optString("pkgId", "")
                        val pkgType = jsResultDic.optString("pkgType", "")
                        val buildId = jsResultDic.optString("buildId", "")
                        val hbcVersion = jsResultDic.optString("hbcVersion", "")
                        val useHermes = jsResultDic.optBoolean("useHermes", false)

                        // Records without a pkgName are dropped. When two records share a name,
                        // the later one in the array overwrites the earlier one.
                        if (StringUtil.emptyOrNull(key)) {
                            continue
                        }

                        val inAssetPkgModel = InAssetPackageInfo(
                            pkgName = key,
                            pkgId = pkgId,
                            pkgType = pkgType,
                            buildId = buildId,
                            hbcVersion = hbcVersion,
                            useHermes = useHermes
                    )
                    dictionary[key] = inAssetPkgModel
                    }
                    g_inAssetPackageDict = dictionary
                } catch (e: JSONException) {
                    // 解析失败时保留原有字典
                }
            }
        }

        return g_inAssetPackageDict
    }

    /**
     * 资产包的hbc版本信息
     */
    fun getInAssetPackageHBCVersion(pkgName: String): String {
        val pkgInfo = getInAssetPackageInfo(pkgName)
        // Yields "" both for an unknown package and for a record whose hbcVersion is null.
        return pkgInfo?.hbcVersion ?: ""
    }

    /**
     * 当前资产包基础信息（离线包 + Hbc版本）
     */
    fun getInAssetPackageInfo(pkgName: String): InAssetPackageInfo? {
        // An empty name returns null without loading the map.
        if (StringUtil.emptyOrNull(pkgName)) {
            return null
        }

        val inAssetDic = getInAssetPackageDict()
        return inAssetDic[pkgName]
    }

    /**
     * Parsing passes optString results with an empty-string default, so none of these fields is
     * null after loading.
     */
    class InAssetPackageInfo(
        //资产模块名称
        var pkgName: String?,
        //资产模块id
        var pkgId: String,
        //模块类型
        var pkgType: String?,
        //模块版本
        var buildId: String?,
        //hbc版本
        var hbcVersion: String?,
        //是否开启hermes
        var useHermes: Boolean,
    ) {
        override fun toString(): String {
            return "InAssetPackageInfo{" +
                    "pkgName='" + pkgName + '\'' +
                    ", pkgId='" + pkgId + '\'' +
                    ", pkgType='" + pkgType + '\'' +
                    ", buildId='" + buildId + '\'' +
                    ", hbcVersion='" + hbcVersion + '\'' +
                    ", useHermes=" + useHermes +
                    '}'
        }
    }
}
