/*
 * Supplies the localized strings for the download flow of the TTS model resources: the
 * confirmation dialog, toasts and progress notifications. getTexts reads the device's first
 * configured locale, and resolve maps its language code to one of four prebuilt Texts bundles.
 * Most fields are fixed strings. Two fields are formatter functions that insert runtime values
 * such as sizes, and each bundle binds them to private functions of this object by reference. The
 * bundles are created once when the object initializes and are shared by every caller, so the
 * object keeps no other state.
 */
package com.preference.driver.tts.sherpaonnx

import android.content.Context
import java.util.Locale

object DownloadTextProvider {
    // Languages without their own texts fall back to English.
    private fun resolve(locale: Locale): Texts {
        // Lowercasing with Locale.US keeps the match from depending on the device's own casing
        // rules. Only the language subtag is compared, so region and script are ignored: zh-TW and
        // zh-CN both get chineseTexts, and fr-FR falls to englishTexts.
        return when (locale.language.lowercase(Locale.US)) {
            "zh" -> chineseTexts
            "vi" -> vietnameseTexts
            "ko" -> koreanTexts
            else -> englishTexts
        }
    }

    /**
     * The locale is read again on every call, so a locale change shows up on the next call. The
     * returned instance is one of the shared bundles, not a new copy.
     */
    fun getTexts(context: Context): Texts {
        return resolve(getDeviceLocale(context))
    }

    private fun getDeviceLocale(context: Context): Locale {
        val locales = context.resources.configuration.locales
        // An empty LocaleList falls back to the JVM default locale, and the elvis operator covers
        // a null first entry the same way. Only the first, highest-priority locale is considered,
        // even when the user lists several languages.
        return if (locales.isEmpty) Locale.getDefault() else locales[0] ?: Locale.getDefault()
    }

    /**
     * Every field is a required constructor parameter with no default, so adding a field means
     * adding it to all four bundles. Callers fill the two function fields at display time.
     * dialogMessage takes a size string and a network sentence, and notificationDownloaded takes a
     * downloaded amount and a total that may be null.
     */
    data class Texts(
        val dialogTitle: String,
        val dialogMessage: (remainingSize: String, networkText: String) -> String,
        val wifiNetworkPrompt: String,
        val mobileNetworkPrompt: String,
        val unknownSize: String,
        val downloadButton: String,
        val cancelButton: String,
        val startToast: String,
        val readyToast: String,
        val wifiAutoToast: String,
        val networkConfirmToast: String,
        val networkAutoToast: String,
        val failToastPrefix: String,
        val notificationChannelName: String,
        val notificationDownloadingTitle: String,
        val notificationDownloaded: (downloaded: String, total: String?) -> String,
        val notificationCompleteTitle: String,
        val notificationCompleteText: String,
        val notificationPausedTitle: String,
        val notificationPausedText: String,
        val notificationFailTitle: String,
        val notificationFailText: String,
    )

    /**
     * The English bundle is also the fallback for every unlisted language, so its wording is what
     * most locales will see.
     */
    private val englishTexts =
        Texts(
            dialogTitle = "Download resources",
            dialogMessage = ::englishDialogMessage,
            wifiNetworkPrompt = "You are on Wi-Fi. Download now?",
            mobileNetworkPrompt = "You are on mobile data. Download now?",
            unknownSize = "size pending",
            downloadButton = "Download",
            cancelButton = "Cancel",
            startToast = "TTS model download started",
            readyToast = "TTS model is ready",
            wifiAutoToast = "Wi-Fi auto download is on. Download will start after Wi-Fi connects.",
            networkConfirmToast = "Download will resume after network returns. Mobile data will ask first.",
            networkAutoToast = "Download will resume after network returns.",
            failToastPrefix = "TTS model download failed",
            notificationChannelName = "Voice guidance resource download",
            notificationDownloadingTitle = "Downloading voice resources",
            notificationDownloaded = ::englishNotificationDownloaded,
            notificationCompleteTitle = "Voice resources downloaded",
            notificationCompleteText = "Resources are ready",
            notificationPausedTitle = "Voice resource download paused",
            notificationPausedText = "Download will resume when the network returns",
            notificationFailTitle = "Voice resource download failed",
            notificationFailText = "Please try again later",
        )

    private val chineseTexts =
        Texts(
            dialogTitle = "资源下载",
            dialogMessage = ::chineseDialogMessage,
            wifiNetworkPrompt = "当前为 WiFi 网络，是否现在下载？",
            mobileNetworkPrompt = "当前为移动网络，是否现在下载？",
            unknownSize = "大小待确认",
            downloadButton = "下载",
            cancelButton = "取消",
            startToast = "TTS 模型开始下载",
            readyToast = "TTS 模型已就绪",
            wifiAutoToast = "已开启 WiFi 自动下载，连接 WiFi 后将自动开始",
            networkConfirmToast = "网络恢复后将继续准备下载，移动网络下会先确认",
            networkAutoToast = "网络恢复后将自动继续下载",
            failToastPrefix = "TTS 模型下载失败",
            notificationChannelName = "语音播报资源下载",
            notificationDownloadingTitle = "语音播报资源下载中",
            notificationDownloaded = ::chineseNotificationDownloaded,
            notificationCompleteTitle = "语音播报资源下载完成",
            notificationCompleteText = "资源已就绪",
            notificationPausedTitle = "语音播报资源下载已暂停",
            notificationPausedText = "网络恢复后将自动继续",
            notificationFailTitle = "语音播报资源下载失败",
            notificationFailText = "请稍后重试",
        )

    private val vietnameseTexts =
        Texts(
            dialogTitle = "Tải tài nguyên",
            dialogMessage = ::vietnameseDialogMessage,
            wifiNetworkPrompt = "Bạn đang dùng Wi-Fi. Tải ngay bây giờ?",
            mobileNetworkPrompt = "Bạn đang dùng dữ liệu di động. Tải ngay bây giờ?",
            unknownSize = "đang xác định dung lượng",
            downloadButton = "Tải xuống",
            cancelButton = "Hủy",
            startToast = "Đã bắt đầu tải mô hình TTS",
            readyToast = "Mô hình TTS đã sẵn sàng",
            wifiAutoToast = "Đã bật tự động tải qua Wi-Fi. Tải xuống sẽ bắt đầu khi có Wi-Fi.",
            networkConfirmToast = "Sẽ chuẩn bị tải tiếp khi có mạng. Dữ liệu di động sẽ hỏi trước.",
            networkAutoToast = "Sẽ tự động tải tiếp khi có mạng.",
            failToastPrefix = "Tải mô hình TTS thất bại",
            notificationChannelName = "Tải tài nguyên giọng nói",
            notificationDownloadingTitle = "Đang tải tài nguyên giọng nói",
            notificationDownloaded = ::vietnameseNotificationDownloaded,
            notificationCompleteTitle = "Đã tải xong tài nguyên giọng nói",
            notificationCompleteText = "Tài nguyên đã sẵn sàng",
            notificationPausedTitle = "Đã tạm dừng tải tài nguyên giọng nói",
            notificationPausedText = "Sẽ tải tiếp khi có mạng",
            notificationFailTitle = "Tải tài nguyên giọng nói thất bại",
            notificationFailText = "Vui lòng thử lại sau",
        )

    /**
     * Named arguments make the order of fields irrelevant, which is why networkAutoToast can come
     * before networkConfirmToast here without changing which text goes to which field.
     */
    private val koreanTexts =
        Texts(
            dialogTitle = "리소스 다운로드",
            dialogMessage = ::koreanDialogMessage,
            wifiNetworkPrompt = "현재 Wi-Fi를 사용 중입니다. 지금 다운로드할까요?",
            mobileNetworkPrompt = "현재 모바일 데이터를 사용 중입니다. 지금 다운로드할까요?",
            unknownSize = "크기 확인 중",
            downloadButton = "다운로드",
            cancelButton = "취소",
            startToast = "TTS 모델 다운로드를 시작했습니다",
            readyToast = "TTS 모델이 준비되었습니다",
            wifiAutoToast = "Wi-Fi 자동 다운로드가 켜졌습니다. Wi-Fi 연결 후 시작됩니다.",
            networkAutoToast = "네트워크가 복구되면 자동으로 다운로드를 계속합니다.",
            networkConfirmToast = "네트워크가 복구되면 다운로드를 준비합니다. 모바일 데이터에서는 먼저 확인합니다.",
            failToastPrefix = "TTS 모델 다운로드 실패",
            notificationChannelName = "음성 안내 리소스 다운로드",
            notificationDownloadingTitle = "음성 리소스 다운로드 중",
            notificationDownloaded = ::koreanNotificationDownloaded,
            notificationCompleteTitle = "음성 리소스 다운로드 완료",
            notificationCompleteText = "리소스가 준비되었습니다",
            notificationPausedTitle = "음성 리소스 다운로드 일시 중지됨",
            notificationPausedText = "네트워크가 복구되면 자동으로 계속됩니다",
            notificationFailTitle = "음성 리소스 다운로드 실패",
            notificationFailText = "나중에 다시 시도해 주세요",
        )

    /**
     * Size text is inserted as passed in, with no formatting here. The trailing space after the
     * first sentence separates it from the next append. Example: ("12 MB", "You are on Wi-Fi.
     * Download now?") gives "…About 12 MB remains. …keep using the app.", then a blank line, then
     * the network sentence unchanged.
     */
    private fun englishDialogMessage(remainingSize: String, networkText: String): String {
        return buildString {
            append("Download voice guidance resources to hear order details. ")
            append("About $remainingSize remains. The download will continue in the background, and you can keep using the app.")
            append("\n\n")
            append(networkText)
        }
    }

    /**
     * A null total drops the denominator instead of printing "null". For example, ("3 MB", "10
     * MB") gives "Downloaded 3 MB / 10 MB", while ("3 MB", null) gives "Downloaded 3 MB".
     */
    private fun englishNotificationDownloaded(downloaded: String, total: String?): String {
        return if (total != null) {
            "Downloaded $downloaded / $total"
        } else {
            "Downloaded $downloaded"
        }
    }

    /**
     * The Chinese sentences end with full-width periods, so no separating spaces are appended
     * between the three pieces. This differs from the English and Vietnamese builders.
     */
    private fun chineseDialogMessage(remainingSize: String, networkText: String): String {
        return buildString {
            append("下载订单信息播报资源后，您将可以听到订单细节信息播报。")
            append("当前剩余下载量约 $remainingSize。")
            append("下载将在后台进行，过程中可继续使用 App。")
            append("\n\n")
            append(networkText)
        }
    }

    /**
     * Same null rule as the English version: ("3 MB", null) gives "已下载 3 MB" with no slash.
     */
    private fun chineseNotificationDownloaded(downloaded: String, total: String?): String {
        return if (total != null) {
            "已下载 $downloaded / $total"
        } else {
            "已下载 $downloaded"
        }
    }

    /**
     * Built the same way as the English message: the remaining size is inserted as given, a blank
     * line follows, and then the network sentence.
     */
    private fun vietnameseDialogMessage(remainingSize: String, networkText: String): String {
        return buildString {
            append("Tải tài nguyên giọng nói để nghe chi tiết đơn hàng. ")
            append("Còn khoảng $remainingSize. Quá trình tải sẽ chạy trong nền và bạn vẫn có thể tiếp tục dùng ứng dụng.")
            append("\n\n")
            append(networkText)
        }
    }

    /**
     * A null total omits the slash and the denominator, just as in the other languages.
     */
    private fun vietnameseNotificationDownloaded(downloaded: String, total: String?): String {
        return if (total != null) {
            "Đã tải $downloaded / $total"
        } else {
            "Đã tải $downloaded"
        }
    }

    /**
     * The size sits before "남았습니다" because Korean puts the verb after the amount. The network
     * sentence still follows a blank line, as in every other builder.
     */
    private fun koreanDialogMessage(remainingSize: String, networkText: String): String {
        return buildString {
            append("주문 상세 안내를 들으려면 음성 안내 리소스를 다운로드하세요. ")
            append("약 $remainingSize 남았습니다. 다운로드는 백그라운드에서 진행되며 앱은 계속 사용할 수 있습니다.")
            append("\n\n")
            append(networkText)
        }
    }

    /**
     * Korean puts the amounts before the verb, so ("3 MB", "10 MB") gives "3 MB / 10 MB 다운로드됨" and
     * ("3 MB", null) gives "3 MB 다운로드됨".
     */
    private fun koreanNotificationDownloaded(downloaded: String, total: String?): String {
        return if (total != null) {
            "$downloaded / $total 다운로드됨"
        } else {
            "$downloaded 다운로드됨"
        }
    }
}
