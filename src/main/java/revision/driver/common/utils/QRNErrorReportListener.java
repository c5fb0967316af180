/*
 * Receives React Native error callbacks from YCore and forwards each to Bugly's CrashReport as a
 * caught exception. The three JS callbacks share one formatter that writes the error code and the
 * error array; native errors become their message and cause. Before posting, the text is prefixed
 * with the last RN module's name, lifecycle state and init props, then the hybrid package version,
 * each part ending in '*'.
 */
package revision.driver.common.utils;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.lantalio.hy.res.HybridManager;
import com.lantalio.hy.res.model.HybridInfo;
import com.lantalio.react.base.QReactViewModule;
import com.preference.driver.tools.ActivityStack;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyvabex.core.base.YCore;
import com.cyvabex.core.base.YErrorReportListener;

/**
 * 收口rn的错误日志上报
 */
public class QRNErrorReportListener implements YErrorReportListener {

    private static QRNErrorReportListener instance;

    /**
     * Created on first call; the class keeps no per-instance state, so any instance behaves the
     * same.
     */
    public static QRNErrorReportListener getInstance(){
        if (instance == null){
            instance = new QRNErrorReportListener();
        }
        return instance;
    }

    @Override
    public void reportJsFatalException(YCore core, String errorCode, ReadableArray errorInfos, int severity) {
        reportJsError(core, errorCode, errorInfos);
    }

    @Override
    public void reportJsSoftException(YCore core, String errorCode, ReadableArray errorInfos, int severity) {
        reportJsError(core, errorCode, errorInfos);
    }

    @Override
    public void updateJsExceptionMessage(YCore core, String errorCode, ReadableArray errorInfos, int severity) {
        reportJsError(core, errorCode, errorInfos);
    }

    @Override
    public void reportNativeException(YCore core, Throwable error) {
        reportNativeError(core, error);
    }

    private void reportJsError(YCore core, String errorCode, ReadableArray errorInfos) {
        StringBuilder sb = new StringBuilder();
        // Code E1 gives '#head:E1', followed directly by 'desc:' and the array text when infos is
        // non-null, with no separator between them.
        sb.append("#head:" + errorCode);
        if (errorInfos != null) {
            sb.append("desc:" + errorInfos.toString());
        }
        postToCrashReport(sb.toString());
    }

    private void reportNativeError(YCore core, Throwable error) {
        if (error != null) {
            // A null error is dropped; a null message or cause is written as the text null, e.g.
            // 'timeout*null'.
            postToCrashReport(error.getMessage() + "*"+error.getCause());
        }
    }

    /**
     * 收口上报，并带上当前RN模块信息和 QP版本号
     */
    private void postToCrashReport(String errorMsg) {
        // Empty text is not reported; it is never null here since both callers build it by
        // concatenation.
        if (!TextUtils.isEmpty(errorMsg)) {
            StringBuilder content = new StringBuilder();
            // Module details are best-effort: any failure reading them is printed and the report
            // continues without that prefix.
            try {
                QReactViewModule lastModule = ActivityStack.getInstance().getLastRNModule();
                if (lastModule != null) {
                    String moduleName = lastModule.getModuleName();
                    String initProps = lastModule.getInitProps().getString("qJsonInitProps", "");
                    // States are checked in the order init, ready, show, hide; the first true one
                    // wins, and 'unknow' stays if none holds.
                    String lifeState = "unknow";
                    if (lastModule.isInitState()) {
                        lifeState = "init";
                    } else if (lastModule.isReadyState()) {
                        lifeState = "ready";
                    } else if (lastModule.isShownState()) {
                        lifeState = "show";
                    } else if (lastModule.isHideState()) {
                        lifeState = "hide";
                    }
                    content.append(moduleName + ":" + lifeState + ":" + initProps + "*");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If fetching the version or posting throws, the fallback posts only the raw error
            // text, without module or version prefix.
            try {
                HybridInfo qrnInfo = HybridManager.getInstance().getHybridInfoById("c_dpecial_driver_rn_android");
                if (qrnInfo != null) {
                    content.append("qp:" + qrnInfo.version + "*");
                }
                content.append(errorMsg);
                CrashReport.postCatchedException(new Exception(content.toString()));
            } catch (Exception e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(errorMsg)) {
                    CrashReport.postCatchedException(new Exception(errorMsg));
                }
            }
        }
    }

}
