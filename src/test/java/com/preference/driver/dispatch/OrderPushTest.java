/*
 * Runs order push scenarios end to end under Robolectric. A push intent goes into
 * GexinSdkMsgReceiver, the app fetches order detail over HTTP, and the test opens whichever screen
 * the app started and drives it with clicks and drags. A raw-socket HTTP server on a free port is
 * started before each test and closed after; ApiConfig.PROXY_URL points at it. It records each
 * URL-decoded request body in calls and replies with the first answers entry whose key occurs in
 * the body, else {}. Tests register answers before triggering requests, and some hold an extra
 * connection open to delay replies.
 */
package com.preference.driver.dispatch;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.TodoData;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.service.GexinSdkMsgReceiver;
import com.preference.driver.service.push.OrderPushQueue;
import com.preference.driver.ui.activity.TTSAssignOrderActivity;
import com.preference.driver.ui.activity.TTSDesignateOrderActivity;
import com.preference.driver.ui.activity.TTSNotifyActivity;
import com.preference.driver.ui.activity.TTSOrderActivity;
import com.preference.driver.ui.activity.WelcomeActivity;
import com.preference.driver.ui.activity.fragment.dialog.KongShiBaoZhangDialog;
import com.preference.driver.ui.activity.fragment.dialog.OrderConflictDialog;
import com.preference.driver.ui.activity.fragment.dialog.OrderTODODialog;
import com.preference.driver.ui.activity.fragment.dialog.RelevantFailureDialog;
import com.preference.driver.ui.activity.fragment.ordering.OrderSuccessDialog;
import com.preference.driver.ui.activitys.OrderCastNewActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** DUI-14..23: order pushes reach the offer screens and their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class OrderPushTest {
    /**
     * Order template filled by String.format with an order id; the screens below show its
     * addresses, time and cancel reason, and order_time shows the 18:00 from bookTime.
     */
    private static final String TASK = "{\"orderId\":\"%s\",\"orderType\":1,\"bookTime\":\"2026-12-20 18:00:00\","
            + "\"fromAddress\":\"首都机场T3\",\"toAddress\":\"国贸\",\"castInfo\":\"明天18点 首都机场到国贸\",\"serviceType\":1,"
            + "\"takeOrderAvailable\":1,\"preDicPrice\":\"56\",\"cancelReason\":\"行程有变\"}";
    /**
     * Maps a body substring to its JSON reply; concurrent because the server thread reads it while
     * tests write it.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Every decoded request body in arrival order; a thread-safe list, since the server thread
     * appends while tests read.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private Application app;

    @Before
    public void backend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back into PROXY_URL.
        server = new ServerSocket(0);
        ApiConfig.PROXY_URL = "http://127.0.0.1:" + server.getLocalPort() + "/qb/drivui/proxy";
        // One thread serves one connection at a time, so a client that connects and sends nothing
        // holds up every later request; the late-answer tests rely on this.
        Thread serve = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    StringBuilder head = new StringBuilder();
                    while (!head.toString().endsWith("\r\n\r\n")) head.append((char) in.read());
                    // The header is read byte by byte up to the blank line, then Content-Length
                    // sizes the body read, 0 bytes when the header is absent.
                    Matcher m = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                    // Decoding the form-encoded body lets keys such as car_qb_driv_order_take and
                    // quoted orderId fields be matched as plain text.
                    String body = URLDecoder.decode(new String(in.readNBytes(m.find() ? Integer.parseInt(m.group(1)) : 0), UTF_8), UTF_8);
                    // The first matching key wins, and map order is unspecified, so a body should
                    // match at most one registered key.
                    String json = answers.entrySet().stream().filter(e -> body.contains(e.getKey()))
                            .map(Map.Entry::getValue).findFirst().orElse("{}");
                    // The body is recorded once read, before the reply is written, so calls may
                    // show a request whose reply is still pending.
                    calls.add(body);
                    byte[] b = json.getBytes(UTF_8);
                    OutputStream out = s.getOutputStream();
                    // Connection: close, together with the socket closing at the end of the try,
                    // lets the client read the body to its end.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + b.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
                    out.write(b);
                } catch (Exception ignored) {
                }
            }
        });
        // Daemon, so a blocked accept cannot keep the JVM alive; server.close() in @After makes
        // accept throw, and the loop then ends on isClosed.
        serve.setDaemon(true);
        serve.start();
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    /** A push as the Getui SDK broadcasts it to the app's receiver. */
    private void push(int type, String... orderIds) throws Exception {
        Thread.sleep(250); // order screens opened within 200 ms of each other are queued
        // The payload JSON carries the type and the order ids as data, e.g. push(1, "A1") gives
        // type 1 and data ["A1"]; the message and noReCode ids differ per type.
        Intent intent = new Intent().putExtra("action", 10001).putExtra("taskid", "t").putExtra("messageid", "m" + type)
                .putExtra("payload", ("{\"msgId\":\"m" + type + "\",\"type\":" + type + ",\"noReCode\":\"n" + type
                        + "\",\"data\":[\"" + String.join("\",\"", orderIds) + "\"]}").getBytes(UTF_8));
        // The receiver is called directly with the application as context, so screens it starts
        // are recorded on the application's shadow.
        new GexinSdkMsgReceiver().onReceive(app, intent);
    }

    private Intent nextStarted() throws Exception {
        // Waits up to 200 rounds of 20 ms (about 4 s), idling the main looper each round so posted
        // starts run.
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        // a closing offer returns to the splash when no main screen is under it (none here)
        return next != null && WelcomeActivity.class.getName().equals(next.getComponent().getClassName()) ? nextStarted() : next;
    }

    /**
     * Takes the next started intent, asserts its target class, builds that screen from the same
     * intent and checks that it did not finish at once.
     */
    private <T extends Activity> T open(Class<T> screen) throws Exception {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static String detail(String... orderIds) {
        StringBuilder tasks = new StringBuilder();
        // Comma-joins one TASK per id; for example, detail("A1") gives code 0 and a data array
        // holding one order.
        for (String id : orderIds) tasks.append(tasks.length() > 0 ? "," : "").append(String.format(TASK, id));
        return "{\"bstatus\":{\"code\":0},\"data\":[" + tasks + "]}";
    }

    /** A push whose order detail carries no broadcast score still queues, behind a scored one. */
    @Test
    public void pushWithoutScoreStillQueues() {
        // The queue is a singleton shared across tests, so it is cleared before and after use.
        OrderPushQueue queue = OrderPushQueue.getInstance();
        queue.clear();
        try {
            JPushInfo unscored = new JPushInfo();
            TaskInfo first = com.alibaba.fastjson.JSON.parseObject(String.format(TASK, "S1"), TaskInfo.class);
            // One order has a null broadcastScore and the other has 5; both must enter the pool,
            // giving size 2.
            first.broadcastScore = null;
            unscored.setTaskInfo(first);
            JPushInfo scored = new JPushInfo();
            TaskInfo second = com.alibaba.fastjson.JSON.parseObject(String.format(TASK, "S2"), TaskInfo.class);
            second.broadcastScore = 5;
            scored.setTaskInfo(second);
            queue.add2OrderPushQueue(unscored);
            queue.add2OrderPushQueue(scored);
            assertEquals(2, queue.getPoolSize());
        } finally {
            queue.clear();
        }
    }

    /** A broadcast push opens the offer with the order's detail; a grab sends the take and shows the success dialog; a queued push then opens the slide-to-grab screen. */
    @Test
    public void broadcastPushOpensOfferAndGrabShowsSuccess() throws Exception {
        // Detail and take replies are registered before the push, so the first requests already
        // get them.
        answers.put("car_qb_driv_push_order_detail", detail("A1"));
        answers.put("car_qb_driv_order_take", "{\"bstatus\":{\"code\":0},\"data\":{\"orderId\":\"A1\",\"filterFlag\":1,\"orderStatus\":2}}");
        push(1, "A1");
        TTSOrderActivity offer = open(TTSOrderActivity.class);
        assertEquals("首都机场T3", text(offer, R.id.from_textview_a));
        assertEquals("国贸", text(offer, R.id.to_textview_a));
        // The screen shows only the hour and minute of bookTime.
        assertEquals("18:00", text(offer, R.id.order_time));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        offer.findViewById(R.id.order_grab_btn).performClick();
        OrderSuccessDialog success = open(OrderSuccessDialog.class);
        // took scans from index 0 because no earlier take was sent in this test.
        assertTrue(took("A1", 0));
        assertFalse(((FragmentActivity) success).getSupportFragmentManager().getFragments().isEmpty());

        // a push that came while the offer was up waits in the queue and opens once the offer closes
        JPushInfo queued = new JPushInfo();
        // pushType is set by hand because this push is added straight to the queue, without the
        // receiver.
        queued.pushType = 1;
        queued.setTaskInfo(com.alibaba.fastjson.JSON.parseObject(String.format(TASK, "A2"), TaskInfo.class));
        OrderPushQueue.getInstance().add2OrderPushQueue(queued);
        // A second of virtual time lets the queue start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        OrderCastNewActivity cast = open(OrderCastNewActivity.class);
        assertEquals("右滑抢单", text(cast, R.id.slideRightViewText));
        View slider = cast.findViewById(R.id.slideRightView);
        // Requests before the drags are skipped, so only takes caused by the slider count.
        int before = calls.size();
        // A drag over a fifth of the width must not grab; a drag over four fifths must.
        drag(slider, slider.getWidth() / 5);
        // Gives a stray take request time to reach the server before asserting there was none.
        Thread.sleep(200);
        assertFalse(took("A2", before));
        drag(slider, slider.getWidth() * 4 / 5);
        // Polls up to 100 rounds of 20 ms (about 2 s) for the take.
        for (int i = 0; i < 100 && !took("A2", before); i++) Thread.sleep(20);
        assertTrue(took("A2", before));
    }

    /**
     * A take for an order is a body with the take key and the exact quoted orderId field, searched
     * from index from onward.
     */
    private boolean took(String orderId, int from) {
        return calls.subList(from, calls.size()).stream()
                .anyMatch(c -> c.contains("car_qb_driv_order_take") && c.contains("\"orderId\":\"" + orderId + "\""));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sends DOWN at x=10, MOVE every 10 px up to 10+dx and UP at 10+dx, all at y=30; dx=40, for
     * example, moves at 10, 20, 30, 40 and 50. Event times rise with x, and two seconds of virtual
     * time then let the slider finish reacting.
     */
    private static void drag(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 30, 0));
        for (int x = 10; x <= 10 + dx; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + dx + 20, MotionEvent.ACTION_UP, 10 + dx, 30, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Designated (20), dispatched (18) and user-cancel (9) pushes open their screens with the fetched order. */
    @Test
    public void designatedDispatchedAndCancelPushesOpenTheirScreens() throws Exception {
        // All three pushes are answered with the same B1 detail.
        answers.put("car_qb_driv_push_order_detail", detail("B1"));
        // Each push waits out the 250 ms pause, and open consumes its screen before the next push.
        push(20, "B1");
        open(TTSDesignateOrderActivity.class);
        push(18, "B1");
        open(TTSAssignOrderActivity.class);
        push(9, "B1");
        open(TTSNotifyActivity.class);
    }

    /** A refused designated order is not taken when its auto-take time runs out before the refusal is answered. */
    @Test
    public void refusedDesignatedOrderIsNotAutoTaken() throws Exception {
        JPushInfo designated = new JPushInfo();
        designated.pushType = 20;
        designated.setTaskInfo(com.alibaba.fastjson.JSON.parseObject(String.format(TASK, "D1"), TaskInfo.class));
        // The screen is shown directly with the order, so no detail fetch is needed.
        TTSDesignateOrderActivity.show(app, designated);
        TTSDesignateOrderActivity offer = open(TTSDesignateOrderActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        int before = calls.size();
        // Connecting first takes the server's only accept, so the refusal request waits behind it
        // while virtual time runs past the auto-take time.
        try (Socket busy = new Socket("127.0.0.1", server.getLocalPort())) { // the backend answers the refusal late
            offer.findViewById(R.id.left_btn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the auto-take time
            // Sending a request and reading the whole reply frees the server to answer the queued
            // refusal.
            busy.getOutputStream().write("GET / HTTP/1.1\r\n\r\n".getBytes(UTF_8));
            busy.getInputStream().readAllBytes();
        }
        // Gives a stray take up to 1 s to arrive; the refusal must show up as assign_orderOpr, and
        // no take may follow it.
        for (int i = 0; i < 50 && !took("D1", before); i++) Thread.sleep(20);
        assertTrue(calls.subList(before, calls.size()).stream().anyMatch(c -> c.contains("assign_orderOpr")));
        assertFalse(took("D1", before));
        // The screen must close itself once the refusal is answered.
        for (int i = 0; i < 100 && !offer.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(offer.isFinishing());
    }

    /** A second tap on grab while the first take is still unanswered sends no second take. */
    @Test
    public void secondGrabTapWhileTakingSendsNoSecondTake() throws Exception {
        JPushInfo broadcast = new JPushInfo();
        broadcast.pushType = 1;
        broadcast.setTaskInfo(com.alibaba.fastjson.JSON.parseObject(String.format(TASK, "E1"), TaskInfo.class));
        TTSOrderActivity.showActivity(app, null, broadcast);
        TTSOrderActivity offer = open(TTSOrderActivity.class);
        int before = calls.size();
        // Same hold as above: the take stays unanswered while both taps happen.
        try (Socket busy = new Socket("127.0.0.1", server.getLocalPort())) { // the backend answers the take late
            // The taps are a second apart, each past the double-tap guard, so only the pending
            // take can stop the second one.
            for (int tap = 0; tap < 2; tap++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
                offer.findViewById(R.id.order_grab_btn).performClick();
            }
            busy.getOutputStream().write("GET / HTTP/1.1\r\n\r\n".getBytes(UTF_8));
            busy.getInputStream().readAllBytes();
        }
        // Waits for a possible second take before asserting there was exactly one.
        for (int i = 0; i < 50 && takes("E1", before) < 2; i++) Thread.sleep(20);
        assertEquals(1, takes("E1", before));
        for (int i = 0; i < 100 && !offer.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(offer.isFinishing());
    }

    /**
     * Counting form of took, with the same match rule.
     */
    private long takes(String orderId, int from) {
        return calls.subList(from, calls.size()).stream()
                .filter(c -> c.contains("car_qb_driv_order_take") && c.contains("\"orderId\":\"" + orderId + "\"")).count();
    }

    /** The standby, conflict, reminder and re-dispatch dialogs open over the transparent screen; a confirmed re-dispatch shows its outcome and closes itself. */
    @Test
    public void orderDialogsOpen() throws Exception {
        JPushInfo standby = new JPushInfo();
        // setDataMap takes the standby notice as JSON.
        standby.setDataMap("{\"type\":1,\"pushId\":\"p1\",\"position\":\"首都机场\",\"startTime\":\"2026-12-20 08:00:00\",\"endTime\":\"2026-12-20 12:00:00\"}");
        KongShiBaoZhangDialog.show(standby);
        // Each dialog screen is an activity holding its content as a fragment; a non-empty
        // fragment list shows the content was added.
        assertFalse(open(KongShiBaoZhangDialog.class).getSupportFragmentManager().getFragments().isEmpty());

        TaskInfo order = com.alibaba.fastjson.JSON.parseObject(String.format(TASK, "C1"), TaskInfo.class);
        // The conflict dialog is given an order that carries its conflicting order.
        order.conflictOrder = com.alibaba.fastjson.JSON.parseObject(String.format(TASK, "C2"), TaskInfo.class);
        JPushInfo conflict = new JPushInfo();
        conflict.setTaskInfo(order);
        OrderConflictDialog.show(conflict);
        assertFalse(open(OrderConflictDialog.class).getSupportFragmentManager().getFragments().isEmpty());

        TodoData todo = new TodoData();
        todo.setTaskInfo(order);
        todo.setDataMapString("{\"type\":1}");
        OrderTODODialog.show(todo);
        Robolectric.buildActivity(OrderTODODialog.class, nextStarted()).setup(); // asks the server for the reminder text
        // Polls up to 2 s for the request that carries remind_content.
        for (int i = 0; i < 100 && calls.stream().noneMatch(c -> c.contains("remind_content")); i++) Thread.sleep(20);
        assertTrue(calls.stream().anyMatch(c -> c.contains("remind_content")));

        // Registered before the screen opens, so the confirm request is answered with code 0.
        answers.put("reDispatchConfirm", "{\"bstatus\":{\"code\":0}}");
        RelevantFailureDialog.show(order);
        RelevantFailureDialog redispatch = open(RelevantFailureDialog.class);
        // The first fragment is the confirm dialog; its button1 confirms the re-dispatch.
        DialogFragment ask = (DialogFragment) redispatch.getSupportFragmentManager().getFragments().get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ask.getView().findViewById(R.id.button1).performClick();
        Fragment done = null;
        // Polls up to 4 s for the outcome fragment tagged successDialog.
        for (int i = 0; i < 200 && (done = redispatch.getSupportFragmentManager().findFragmentByTag("successDialog")) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The outcome must show this fixed reason text.
        assertEquals("原因：关联订单等待时间过长", ((TextView) done.getView().findViewById(R.id.terminate_reason)).getText().toString());
        // Seventeen seconds of virtual time let the outcome close its screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        assertTrue(redispatch.isFinishing());
    }

    /** A standby dialog that the system recreates (e.g. on rotation) is shown once, and its screen stays open. */
    @Test
    public void standbyDialogShownOnceAfterRecreation() throws Exception {
        JPushInfo standby = new JPushInfo();
        standby.setDataMap("{\"type\":1,\"pushId\":\"p9\",\"position\":\"首都机场\",\"startTime\":\"2026-12-20 08:00:00\",\"endTime\":\"2026-12-20 12:00:00\"}");
        KongShiBaoZhangDialog.show(standby);
        ActivityController<KongShiBaoZhangDialog> screen = Robolectric.buildActivity(KongShiBaoZhangDialog.class, nextStarted()).setup();
        // recreate destroys and rebuilds the activity as a configuration change does; restored
        // fragments plus a fresh show would give two.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        KongShiBaoZhangDialog again = screen.get();
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KongShiBaoZhangDialog.KongShiBaoZhangDialogFragment).count());
        assertFalse(again.isFinishing());
        // Takes the rebuilt screen through the end of its lifecycle.
        screen.pause().stop().destroy();
    }

    /** A pair offer shows the pair's second order, not the first one again, in its second card. */
    @Test
    public void pairOfferShowsTheSecondOrderInTheSecondCard() throws Exception {
        TaskInfo pair = com.alibaba.fastjson.JSON.parseObject(String.format(TASK, "P1"), TaskInfo.class);
        // orderMatchType 2 makes this a pair; the sub order's from address is replaced with 西单, so
        // the second card can be told apart from the first.
        pair.orderMatchType = 2;
        pair.subOrder = com.alibaba.fastjson.JSON.parseObject(String.format(TASK, "P2").replace("首都机场T3", "西单"), TaskInfo.class);
        JPushInfo broadcast = new JPushInfo();
        broadcast.pushType = 1;
        broadcast.setTaskInfo(pair);
        // Built straight from an intent with the push under activity_extra, bypassing the receiver
        // and the queue.
        ActivityController<OrderCastNewActivity> screen = Robolectric.buildActivity(OrderCastNewActivity.class,
                new Intent(app, OrderCastNewActivity.class).putExtra("activity_extra", broadcast)).setup();
        View second = screen.get().findViewById(R.id.order2);
        assertEquals("西单", ((TextView) second.findViewById(R.id.fromAddress)).getText().toString());
        screen.pause().stop().destroy();
    }
}
