/*
 * Finishes a page summary on the monitor handler. It adds the fluency JSON from buildReport and up
 * to three module values to the map that may already hold memoryV3, then logs
 * o_page_summary_report with the page info merged in.
 */
package perf.hitch

import ctrip.foundation.util.LogUtil
import ctrip.foundation.util.UBTLogUtil

class SummaryReportTask(
    private val pageInfo: Map<String, String>,
    private val monitor: PageHitchMonitor,
    private val frameSummary: FrameSummary,
    private val summaryMap: MutableMap<String, String>
) : Runnable {
    override fun run() {
        val thransactionID = pageInfo["thransactionID"] ?: ""
        monitor.buildReport(thransactionID, frameSummary, pageInfo)?.let {
            summaryMap["fluency"] = it
        }
        monitor.fetchModuleInfo("memoryv2") { summaryMap["memory"] = it }
        monitor.fetchModuleInfo("openUrl") { summaryMap["openUrl"] = it }
        monitor.fetchModuleInfo("quickClick") {
            summaryMap["quickClick"] = it
        }
        // Nothing is logged when neither fluency nor any module gave a value, so page info alone
        // is never sent.
        if (summaryMap.isNotEmpty()) {
            summaryMap.putAll(pageInfo)
            UBTLogUtil.logMetric("o_page_summary_report", 1.0, summaryMap)
            if (LogUtil.xlgEnabled()) {
                LogUtil.e("CTMonitorHitch", "o_page_summary_report: $summaryMap")
            }
        }
    }
}
