/*
 * Builds the endpoint URLs for the localization services from the current Shark configuration.
 * Each call re-reads the environment type and region flag, with nothing cached, so a configuration
 * change affects the next URL built. serviceBaseUrl picks one of three bases, and the public
 * getters append a fixed service path to it. The pack download base is chosen separately, by
 * business type and region.
 */
package shark.api

import android.text.TextUtils
import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.cfg.SharkEnvType
import kotlin.jvm.JvmStatic

/**
 * API 接口 URL 常量
 *
 * 统一管理远程接口地址，并根据应用环境选择正式/测试地址
 */
object ServiceUrls {
    // 配置接口
    private val CONFIG_URL = BASE_URL + "13848/" + "appacquireconfig"
    /**
     * The suffixes are joined directly to a base that ends in a slash, so none of them starts with
     * one.
     */
    private const val LANG_PACKAGE_SUFFIX = "16250/queryLanguagePackByLocale"
    private const val INC_TRANS_SUFFIX = "16250/incrQueryTrans"
    private const val RECENT_USED_KEY_SUFFIX = "16250/reportRecentUsedKey"

    /**
     * 获取服务基础 URL
     * @return 服务基础 URL(通过环境判断自动返回对应的 URL 地址)
     */
    private fun serviceBaseUrl(): String {
        return when (Shark.getConfiguration().getEnvType()) {
            // Only PROD picks between an international and a domestic host; every other
            // environment type shares one test gateway, whatever isInternational says.
            SharkEnvType.PROD -> if (Shark.getConfiguration().isInternational()) "https://api-intl.example/restapi/soa2/" else "https://api-cn.example/restapi/soa2/"
            else -> "http://gateway.qa.example/restapi/soa2/"
        }
    }

    private const val BASE_URL = "https://api-cn.example/restapi/soa2/"

    /**
     * 获取完整的语言包下载 URL(服务基础 URL + 语言包后缀)
     * @return 语言包下载 URL(通过环境判断自动返回对应的 URL 地址)
     */
    @JvmStatic
    fun languagePackUrl(): String {
        // In PROD with isInternational true, this gives the international base followed by
        // "16250/queryLanguagePackByLocale".
        return serviceBaseUrl() + LANG_PACKAGE_SUFFIX
    }

    /**
     * 获取完整的增量翻译 URL(服务基础 URL + 增量翻译后缀)
     * @return 增量翻译 URL(通过环境判断自动返回对应的 URL 地址)
     */
    @JvmStatic
    fun incrementalTransUrl(): String {
        return serviceBaseUrl() + INC_TRANS_SUFFIX
    }

    /**
     * 获取重试 URL
     *
     * @param currentUrl 当前使用的 URL
     * @param retryTimes 当前重试次数
     * @return 重试 URL(目前即当前 URL)
     */
    @JvmStatic
    fun resolveRetryUrl(currentUrl: String, retryTimes: Int): String {
        Shark.getConfiguration().getRetryBaseUrl()
        val retryUrl = ""
        // A non-empty retryUrl takes the place of the current URL; otherwise currentUrl comes back
        // unchanged.
        if(!TextUtils.isEmpty(retryUrl)){
            return retryUrl
        }

        return currentUrl
    }

    @JvmStatic fun recentUsedKeyUrl(): String {
        return serviceBaseUrl() + RECENT_USED_KEY_SUFFIX
    }

    fun sharkPackDownloadBaseUrl(): String {
        val businessType = Shark.getConfiguration().getBusinessType()
        // Only business type "37" chooses the host by region and uses the v2 pack path; any other
        // type gets the non-v2 path on the international host.
        return when(businessType) {
            "37" -> {
                if (Shark.getConfiguration().isInternational()) {
                    "https://download-intl.example/sharkapplanpacksv2/"
                } else{
                    "https://download-cn.example/sharkapplanpacksv2/"
                }
            }
            else -> "https://download-intl.example/sharkapplanpacks/"
        }
    }
}
