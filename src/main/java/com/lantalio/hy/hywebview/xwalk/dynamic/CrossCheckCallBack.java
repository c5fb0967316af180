/*
 * Handles the reply to the crosswalk check request sent by CrossCheckRequestTask, and turns the
 * server's JSON into flags stored through CrossSpUtils. The end, cancel, result and error
 * callbacks all record the check flag as true. Only a reply with ret 0 and a non-null data object
 * also records whether crosswalk should be used and sets the task status to 2. Cancels and failed
 * replies set status 3, failed replies doing so through onMsgError.
 */
package com.lantalio.hy.hywebview.xwalk.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantalio.hy.hywebview.xwalk.dynamic.bean.CrossResult;
import com.lantalio.hy.util.LogTool;
import com.lantalio.libtask.AbsConductor;
import com.lantalio.libtask.TaskCallback;
import com.lantalio.tools.log.QLog;

import java.io.UnsupportedEncodingException;

public class CrossCheckCallBack implements TaskCallback {

    /**
     * The task whose status this callback moves to 2 or 3; it is the instance that built this
     * callback and sent the request.
     */
    private CrossCheckRequestTask mRequestTask;

    public CrossCheckCallBack(CrossCheckRequestTask task) {
        mRequestTask = task;
    }

    @Override
    public void onMsgStart(AbsConductor task, boolean fromCache) {

    }

    @Override
    public void onMsgEnd(AbsConductor task, boolean fromCache) {
        CrossSpUtils.putCheck(true);
    }

    @Override
    public void onMsgCancel(AbsConductor task, boolean fromCache) {
        // A cancel is handled like an error: status 3, and the check is still marked done.
        mRequestTask.setStatus((byte) 3);
        CrossSpUtils.putCheck(true);
    }

    @Override
    public void onMsgCacheHit(AbsConductor task, boolean fromCache) {

    }

    @Override
    public void onMsgRequest(AbsConductor task, boolean fromCache) {

    }

    @Override
    public void onMsgResult(AbsConductor task, boolean fromCache) {
        // Set before the body is inspected, so the check counts as done even when the body is null
        // or empty, in which case the status is left unchanged.
        CrossSpUtils.putCheck(true);
        byte[] result = (byte[]) task.getResult();
        if (result != null && result.length != 0) {
            JSONObject jsonObject = null;
            String crossResult = null;
            try {
                crossResult = new String(result, "utf-8");
                jsonObject = JSON.parseObject(crossResult);
                // A non-zero ret, e.g. {"ret":1}, is handled as an error before any data is read.
                if (jsonObject.getIntValue("ret") != 0) {//服务器请求错误
                    onMsgError(task, fromCache);
                    return;
                }
                LogTool.i("wt", "request Call back result:" + jsonObject.toString());

                // A reply without a "data" member gives null here and is routed to the error path.
                CrossResult result1 = jsonObject.getObject("data", CrossResult.class);
                if (result1 == null) {
                    onMsgError(task, fromCache);
                    return;
                }
                // Stores the server's verdict; CrossSpUtils.isUserCrossWalk combines it with the
                // check flag.
                if (result1.isVersion1Valid()) {
                    CrossSpUtils.putUse(true);
                    LogTool.i("wt", "request Call back result  use crosswalk: true");
                } else {
                    CrossSpUtils.putUse(false);
                }
                mRequestTask.setStatus((byte) 2);
            } catch (Exception e) {
                // Any failure while decoding or parsing, such as malformed JSON, ends in
                // onMsgError and status 3.
                QLog.e(e);
                onMsgError(task, fromCache);
            }
        }
    }

    @Override
    public void onMsgError(AbsConductor task, boolean fromCache) {
        LogTool.i("wt", "request call back onMsgError");
        mRequestTask.setStatus((byte) 3);
        CrossSpUtils.putCheck(true);

    }

    @Override
    public void onMsgProgress(AbsConductor task, boolean fromCache) {

    }
}
