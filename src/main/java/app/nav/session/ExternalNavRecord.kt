package app.nav.session

/**
 * 外跳记录
 */
data class ExternalNavRecord(
    val app: String,
    val packageName: String,
    val oid: String,
    val latitude: Double?,
    val longitude: Double?,
    val launchedAt: Long,
)
