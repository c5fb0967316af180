package perf.block

/** One slow click or frozen frame of a page: where (view path, bounds, screenshot), when and how long (ms). */
class BlockRecord {
    var xPath: String? = null
    var bound: String? = null
    var screenShot: String? = null
    var startTs: Long = 0L
    var blockTs: Long = 0L
    var transactionId: String? = null
}
