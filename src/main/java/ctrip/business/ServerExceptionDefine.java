package ctrip.business;

import ctrip.business.comm.RequestTask;

/**
 * Text shown for the transport error codes of a SOTP answer: 90002 request failed, 90003 timed
 * out, 90004 bad answer from the server, each followed by the failure code of the task.
 */
public class ServerExceptionDefine {
    public static String getErrorMessageWithFailTask(int errorCode, RequestTask task) {
        String message;
        switch (errorCode) {
            case 90003:
                message = "网络请求超时，请稍后再试";
                break;
            case 90004:
                message = "服务器返回数据异常，请稍后再试";
                break;
            default:
                message = "网络不给力，请稍后再试";
                break;
        }
        if (task != null) {
            message += RequestTask.formatFailureTag(task.getTaskFailure());
        }
        return message;
    }
}
