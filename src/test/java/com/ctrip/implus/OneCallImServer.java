package com.ctrip.implus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ctrip.implus.kit.view.activity.ChatActivity;
import com.ctrip.implus.lib.logtrace.UBTModeType;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.ConfigInfo;
import com.ctrip.implus.lib.model.LoginInfo;
import com.ctrip.implus.lib.sdkenum.AccountType;
import com.ctrip.implus.lib.sdkenum.IMPlusEnv;

import com.preference.driver.constants.AppConstants;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;
import sdk.ImplusSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** An IM server on this machine for one call: the IM requests go to it, it answers success and keeps what was sent. */
public final class OneCallImServer implements AutoCloseable {
    /** The success status that every IM answer starts with. */
    public static final String OK = "\"ResponseStatus\":{\"Ack\":\"Success\"},\"bizResponseStatus\":{\"resultCode\":\"Success\"}";
    private final ServerSocket server;
    private final CompletableFuture<String> request;
    private final String answer;

    public OneCallImServer() throws IOException {
        this("");
    }

    /** Answers success with these extra JSON members (e.g. {@code "questions":[...]}) after the status. */
    public OneCallImServer(String extra) throws IOException {
        answer = "{" + OK + (extra.isEmpty() ? "" : "," + extra) + "}";
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        request = CompletableFuture.supplyAsync(this::answerOnce);
        System.setProperty("implus.soa.base", "http://127.0.0.1:" + server.getLocalPort() + "/");
    }

    /** The request line, headers and body of the call. */
    public String awaitRequest() throws Exception {
        return request.get(10, TimeUnit.SECONDS);
    }

    /** Signs driver d1 in to the IM SDK as DriverBaseActivity.loginCtripIM does (init, then connect). */
    public static void signIn(Context app) {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy(); // a client another test left signed in
        ImplusSdk.getInstance().init(app, new LoginInfo("d1", "tk", AccountType.B),
                new ConfigInfo("5206", "d1", "3.0.1", IMPlusEnv.PRO, false, true, "implus-car", UBTModeType.USEUBT_APP, true));
        ImplusSdk.getInstance().connect(app, null);
    }

    /** Signs in against the IM server {@code im} and opens the chat as ChatActivity.start does; returns once its history was asked for. */
    public static ChatActivity openChat(LocalBackend im, Conversation conversation) throws InterruptedException {
        System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
        im.replies.putIfAbsent("/16037/getAgentInfo", "{" + OK + ",\"agentInfo\":{\"uid\":\"d1\",\"c2BCloseTransferMasterAgentBizTypes\":[]}}");
        im.replies.putIfAbsent("/16037/getHistoryMessages", "{" + OK + ",\"haveRest\":false,\"messageList\":[]}");
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        ChatActivity.start(app, conversation);
        ChatActivity page = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleUntil(() -> im.requests.toString().contains("/16037/getHistoryMessages"));
        return page;
    }

    /** Runs the main looper until the condition holds (at most 10 s, for a loaded machine). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("implus.soa.base");
        server.close();
    }

    /** The calls that signing in makes (agent info, online status, conversation sync) are answered too; the first other call is kept. */
    private String answerOnce() {
        String call;
        do {
            call = answerCall();
        } while (call.startsWith("POST /16037/getAgentInfo ") || call.startsWith("POST /16037/setOnlineStatus ")
                || call.endsWith("{\"lastUpdateTime\":0}"));
        return call;
    }

    private String answerCall() {
        try (Socket s = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder head = new StringBuilder();
            int length = 0;
            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                head.append(line).append('\n');
                if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
            }
            char[] body = new char[length];
            for (int n = 0; n < length; ) n += in.read(body, n, length - n);
            byte[] answer = this.answer.getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(answer);
            out.flush();
            return head + new String(body);
        } catch (Exception e) {
            return e.toString();
        }
    }
}
