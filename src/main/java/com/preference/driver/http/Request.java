package com.preference.driver.http;

/**
 * 司机端老接口 (ServiceMap) 请求: RequestSender.startRequest 的回调.
 */
public class Request {

    public interface RequestCallback {
        /** 请求开始 (主线程), 按 task.uiProperty 显示等待框 */
        void onHttpStart(NetworkTask task);

        void onHttpProgress(Integer progress);

        /** 请求结束 (主线程): task.result 为解析结果, 网络失败时 bstatus.code 为 Integer.MIN_VALUE */
        void onHttpResult(NetworkTask task);
    }
}
