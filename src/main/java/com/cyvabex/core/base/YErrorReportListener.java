/*
 * Each report carries the YCore of the instance at fault, so one listener can tell instances
 * apart; the JS reports also pass an error code, the error details and a severity.
 */
package com.cyvabex.core.base;

import com.facebook.react.bridge.ReadableArray;

/** Receives the JS and native errors of an RN instance. */
public interface YErrorReportListener {
    void reportJsFatalException(YCore core, String errorCode, ReadableArray errorInfos, int severity);

    void reportJsSoftException(YCore core, String errorCode, ReadableArray errorInfos, int severity);

    void updateJsExceptionMessage(YCore core, String errorCode, ReadableArray errorInfos, int severity);

    void reportNativeException(YCore core, Throwable error);
}
