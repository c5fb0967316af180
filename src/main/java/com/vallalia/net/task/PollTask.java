/*
 * Builds the request body for a polling call and turns the reply bytes back into text.
 * buildHttpEntity packs device and session identifiers plus the task key's description into a JSON
 * object sent as "c", serializes the task's own parameters as JSON sent as "b", and joins the two
 * with "&". It stores that string in networkTask.param.url and wraps it in a StringEntity.
 * buildHttpResultString decodes the whole reply as UTF-8 and passes it through Goblin.dPoll before
 * returning it.
 */
package com.vallalia.net.task;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.NetworkTask;
import com.vallalia.net.TaskListener;
import com.vallalia.utils.MainVariables;
import com.vallalia.utils.QLog;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

import qunar.legoOld.utils.Goblin;

/**
 * 用于轮询
 */
@SuppressWarnings("resource")
public class PollTask extends AbstractHttpTask {

    public PollTask(final TaskListener listener, final NetworkTask task) {
        super(task, listener);
    }

    @Override
    protected String buildHttpResultString(byte[] buffer) throws Exception {
        final String reason = new String(buffer, 0, buffer.length, "utf-8");
        return Goblin.dPoll(reason);
    }

    @Override
    protected HttpEntity buildHttpEntity() {
        // The capacity of 11 only pre-sizes the map; nine keys are put below.
        final JSONObject packageData = new JSONObject(11);
        packageData.put("uid", QunarAppConstants.UID);
        packageData.put("model", android.os.Build.MODEL);
        packageData.put("osVersion", android.os.Build.VERSION.RELEASE);
        packageData.put("gid", MainVariables.getInstance().guid);
        packageData.put("sid", MainVariables.getInstance().sid);
        packageData.put("pid", QunarAppConstants.COMMON_DIP);
        packageData.put("cid", MainVariables.getInstance().dic);
        packageData.put("vid", QunarAppConstants.COMMON_DIV);
        packageData.put("t", networkTask.param.key.getDesc());

        final String packageParameter = NetworkParam.convertPollParameter("c", packageData.toString());
        // WriteTabAsSpecial makes fastjson write tab characters inside strings as an escape
        // sequence rather than as a raw tab.
        final String bodyParameter = NetworkParam.convertPollParameter("b", JSON.toJSONString(networkTask.param.param, SerializerFeature.WriteTabAsSpecial));

        // After this line param.url holds the request body, not an address; the entity below is
        // built by reading that field back, so the assignment must come first.
        networkTask.param.url = packageParameter + "&" + bodyParameter;
        HttpEntity result = null;
        try {
            result = new StringEntity(networkTask.param.url);
        } catch (final UnsupportedEncodingException e) {
            QLog.e("error", e.getLocalizedMessage(), e);
        }
        return result;
    }

}
