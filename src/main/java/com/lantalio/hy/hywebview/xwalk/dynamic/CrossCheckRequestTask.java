/*
 * Builds and sends the form-encoded device report that asks the server whether crosswalk should be
 * used. run sends only when necessary() returns true, and sets status 1 first. sendRequest
 * assembles the body from CrossParam, wraps it in a CrossConductor aimed at CrossWalkInitializer's
 * server URL, and hands it to ChiefGuard with a CrossCheckCallBack bound to this instance. That
 * callback later sets status 2 or 3, so the one shared instance carries the status from request to
 * reply.
 */
package com.lantalio.hy.hywebview.xwalk.dynamic;

import com.lantalio.hy.hywebview.xwalk.dynamic.bean.CrossParam;
import com.lantalio.hy.util.LogTool;
import com.lantalio.libtask.ChiefGuard;
import com.lantalio.libtask.CrossConductor;
import com.lantalio.libtask.TaskCallback;
import com.lantalio.libtask.Ticket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CrossCheckRequestTask extends Task<CrossParam> {
    /**
     * Created eagerly at class load; getInstance only checks that the initializer context exists
     * before handing it out.
     */
    private static CrossCheckRequestTask requestTask = new CrossCheckRequestTask();

    public static CrossCheckRequestTask getInstance() {
        // The same context is passed to ChiefGuard.addTask when sending, so a missing one fails
        // here instead.
        if (CrossWalkInitializer.getContext() == null) {
            throw new RuntimeException("Must call CrossWalkInitializer.getInstatnce() first!");
        }
        return requestTask;
    }

    private CrossCheckRequestTask() {

    }

    @Override
    public void run(CrossParam param) {
        LogTool.i("wt", "request is necessary :" + necessary());
        if (necessary()) {
            setStatus((byte) 1);
            sendRequest(param);
        }
    }

    /**
     * Falls back to the raw String.valueOf text if UTF-8 is reported unsupported; a null value
     * becomes the text "null".
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private void sendRequest(CrossParam param) {
        TaskCallback callback = new CrossCheckCallBack(this);
        StringBuilder builder = new StringBuilder();
        // The body is form text such as
        // "manu=a&model=b&sysVersion=c&hyVersion=d&packageName=e&network=f". Values are
        // URL-encoded.
        builder.append(String.format("manu=%s&" +
                        "model=%s&" +
                        "sysVersion=%s&" +
                        "hyVersion=%s&" +
                        "packageName=%s&" +
                        "network=%s",
                encode(param.manu),
                encode(param.model),
                encode(param.sysVersion),
                encode(param.hyVersion),
                encode(param.packageName),
                encode(param.network)));
        // A version of -1 leaves its pair out; e.g. crossVersion1=5 with crossVersion2=-1 appends
        // only "&crossVersion1=5&crossMd51=" plus the md5. These two pairs are appended without
        // encode.
        if (param.crossVersion1 != -1) {
            builder.append(String.format("&crossVersion1=%s&crossMd51=%s", param.crossVersion1, param.crossMd51));
        }
        if (param.crossVersion2 != -1) {
            builder.append(String.format("&crossVersion2=%s&crossMd52=%s", param.crossVersion2, param.crossMd52));
        }
        LogTool.i("wt", "sendRequest:" + builder.toString());
        // Starts empty, so if the conversion throws, the request is still sent with an empty body.
        byte[] array = new byte[0];
        try {
            array = builder.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CrossConductor conductor = new CrossConductor.Builder()
                .setUrl(CrossWalkInitializer.getServerUrl())
                .setContent(array)
                .addHeader("connection", "keep-alive")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .create(new TaskCallback[]{callback});
        // No request features are passed; the outcome arrives only through the callback given to
        // the conductor.
        ChiefGuard.getInstance().addTask(CrossWalkInitializer.getContext(), conductor, new Ticket.RequestFeature[0]);
    }
}
