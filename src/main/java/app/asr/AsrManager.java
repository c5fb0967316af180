/*
 * Handles ASR call messages in both directions. Incoming call-info payloads go through
 * handleAsrInfo, which uses AsrXmlParser to turn XML or JSON into a flat JSONObject and then
 * routes on its "type" value to ConversationManager updates or to the current call's xcid.
 * Outgoing actions (move out, transfer, come back, timeouts) take the event from getCurrentEvent
 * and stamp it with an ASRAction. sendEvent serializes it to XML and sends it through CallManager.
 * A lazily created main-looper Handler is shared by scheduleMoveOutTimeout, cancelCallbacks and
 * reset, which clear each other's pending timeout runnables.
 */
package app.asr;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.model.PBXASRInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.CallInfoType;
import com.ctrip.basebiz.phonesdk.wrap.utils.CallInfoUtils;

import ctrip.voip.callkit.util.CallStateListener;
import ctrip.voip.callkit.visualization.asrenum.ASRAction;
import ctrip.voip.uikit.plugin.ConversationManager;

import voipcore.CallManager;
import app.payload.ChooseOrderDetail;
import app.payload.RequestParams;
import app.payload.StringBundle;
import app.voip.order.ChooseOrderRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * 处理ASR事件
 */
public class AsrManager {
    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance never sees a partly
     * constructed instance.
     */
    private static volatile AsrManager instance;
    private StringBundle asrInfo;
    private List<Object> asrItems;
    List<ChooseOrderDetail> infoList;
    ChooseOrderDetail currentInfo;
    private View asrView;
    private String sessionId;
    private Handler handler;
    /**
     * scheduleMoveOutTimeout posts nothing unless both moveOutDelay and moveOutTimeout are above
     * zero, so the zero values set here and in reset leave the move-out timeouts switched off.
     */
    private long moveOutDelay = 0L;
    private long moveOutTimeout = 0L;

    private static final Object lock = new Object();

    /**
     * 使用DoubleCheck构建单例模式
     *
     * @return 返回单例实体
     */
    public static AsrManager getInstance() {
        // The first null check skips locking once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AsrManager();
                }
            }
        }
        return instance;
    }

    private AsrManager() {
    }

    public void init() {
    }

    public View getAsrView(Activity activity) {
        return null;
    }

    public View getAsrTipView(Activity activity) {
        return null;
    }

    /**
     * When isSendEvent is false this does nothing. When it is true, reportMissingInfo is handed a
     * null info object and a callback whose two branches are empty, so no outcome reaches the
     * caller.
     */
    public void handleBackground(Context context, boolean isSendEvent) {
        if (isSendEvent) {
            JSONObject currentASRInfo = null;
            reportMissingInfo(currentASRInfo, new ChooseOrderRequest.OrderCallback() {
                @Override
                public void onOrdersLoaded(List<ChooseOrderDetail> choiceInfos) {
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                }
            });
        }
    }

    public void clear() {
        reset();
    }

    /**
     * Ignores currentASRInfo and reports failure code -1 with a fixed message. A null callback is
     * tolerated and produces no call.
     */
    private void reportMissingInfo(JSONObject currentASRInfo, ChooseOrderRequest.OrderCallback choiceInfoCallback) {
        if (choiceInfoCallback != null) {
            choiceInfoCallback.onFailed(-1, "currentASRInfo is null");
        }
    }

    /**
     * Both parsers return an empty JSONObject rather than null on bad input, so optString("type")
     * gives "" and no branch matches. "vvac" is the type that buildXmlEvent writes on outgoing
     * events, and messages with that type are dropped here.
     */
    public void handleAsrInfo(PBXASRInfo asrInfo) {
        JSONObject json;
        if (asrInfo.getType() == CallInfoType.XML) {
            json = AsrXmlParser.getInstance().parseXml(asrInfo.getData());
        } else {
            json = AsrXmlParser.getInstance().parseJson(asrInfo.getData());
        }
        String type = json.optString("type");
        if (AsrXmlParser.getInstance().isVvacType(type)) {
            return;
        } else if (AsrXmlParser.getInstance().isAgentType(type)) {
            String pictureUrl = json.optString("pictureUrl");
            String name = json.optString("name");
            String xcid = json.optString("xcid");
            String buCode = json.optString("buCode");
            // From XML the value arrives as the text "true" or "false", which optBoolean also
            // accepts. A missing key or any other text gives false.
            boolean isGrade = json.optBoolean("isGrade", false);
            String gradeUrl = json.optString("gradeUrl");
            // The call's xcid is overwritten only by a non-empty value, so a message without one
            // keeps the previous xcid.
            if (!TextUtils.isEmpty(xcid)) {
                CallInfoUtils.setCurrentTalkingCallXCID(xcid);
            }
            ConversationManager.getInstance().updateCallInfo(pictureUrl, name, type, buCode, isGrade, gradeUrl);
        } else if (AsrXmlParser.getInstance().isInfoType(type)) {
            String xcid = json.optString("xcid");
            if (!TextUtils.isEmpty(xcid)) {
                CallInfoUtils.setCurrentTalkingCallXCID(xcid);
            }
        } else if (AsrXmlParser.getInstance().isTranslateType(type)) {
            String state = json.optString("state");
            String pictureUrl = json.optString("pictureUrl");
            String name = json.optString("name");
            String xcid = json.optString("xcid");
            String buCode = json.optString("buCode");
            boolean isGrade = json.optBoolean("isGrade", false);
            String gradeUrl = json.optString("gradeUrl");
            // Translation is switched on only when state is exactly "1". Any other state,
            // including "0", changes nothing here.
            if (!TextUtils.isEmpty(state) && "1".equals(state)) {
                ConversationManager.getInstance().enableTranslate(true);
                ConversationManager.getInstance().setTranslateActive(true, pictureUrl, name, buCode, isGrade, gradeUrl);
            }
        }
    }

    /**
     * Sends MOVE_OUT_BK and then arms the two-stage move-out timeout. Nothing is sent or armed
     * when no current event is available.
     */
    public void sendMoveOutBk() {
        LogWriter.i("ASRManager, sendMoveOutBK");
        RequestParams event = getCurrentEvent();
        if (event != null) {
            event.actionType = ASRAction.MOVE_OUT_BK;
            sendEvent(event);
            scheduleMoveOutTimeout();
        }
    }

    /**
     * Unlike the move-out actions, this arms no timeout and ends the ASR session in
     * ConversationManager after sending.
     */
    public void sendTransferAgent() {
        LogWriter.i("ASRManager, transferAgent");
        RequestParams event = getCurrentEvent();
        if (event != null) {
            event.actionType = ASRAction.TRANSFER_AGENT;
            sendEvent(event);
            ConversationManager.getInstance().onAsrFinish();
        }
    }

    public void sendMoveOutShrink() {
        LogWriter.i("ASRManager, sendMoveOutShrink");
        RequestParams event = getCurrentEvent();
        if (event != null) {
            event.actionType = ASRAction.MOVE_OUT_SHRINK;
            sendEvent(event);
            scheduleMoveOutTimeout();
        }
    }

    public void sendComeBack() {
        LogWriter.i("ASRManager, sendComeBack");
        RequestParams event = getCurrentEvent();
        if (event != null) {
            event.actionType = ASRAction.COMEBACK;
            sendEvent(event);
        }
        // Pending timeouts are cancelled even when no event could be built.
        cancelCallbacks();
    }

    public void sendAction(ASRAction action) {
        RequestParams event = getCurrentEvent();
        if (event != null && action != null) {
            event.actionType = action;
            sendEvent(event);
        }
    }

    /**
     * Outgoing events are always sent as XML. event.actionType must be non-null because
     * buildXmlEvent reads its val directly. The listener is notified after the send call returns.
     */
    public void sendEvent(RequestParams event) {
        CallManager.getInstance().sendCallInfo(CallInfoType.XML, AsrXmlParser.getInstance().buildXmlEvent(event));
        CallStateListener.onAsrEventSent(event);
    }

    private RequestParams getCurrentEvent() {
        return null;
    }

    public void scheduleMoveOutTimeout() {
        if (moveOutDelay > 0 && moveOutTimeout > 0) {
            if (handler != null) {
                // Clearing all pending work first makes a repeated move-out restart both timers
                // instead of stacking a second pair.
                handler.removeCallbacksAndMessages(null);
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // Example: with moveOutDelay 3000 and moveOutTimeout 5000, MOVE_OUT_TIMEOUT1 is sent
            // at about 3 s and MOVE_OUT_TIMEOUT2 at about 8 s. Both run on the main thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendAction(ASRAction.MOVE_OUT_TIMEOUT1);
                    // The second stage is posted only when the first one runs. Cancelling before
                    // the first stage fires therefore stops both, and cancelling afterwards stops
                    // only the second.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendAction(ASRAction.MOVE_OUT_TIMEOUT2);
                        }
                    }, moveOutTimeout);
                }
            }, moveOutDelay);
        }
    }

    public void setCallback(AsrStateListener callback) {
    }

    /**
     * Malformed JSON throws inside the try and is only printed. An empty or missing orderId leaves
     * ConversationManager untouched.
     */
    public void setOrderIdFromExt(String ext) {
        try {
            JSONObject jsonObject = new JSONObject(ext);
            String orderId = jsonObject.optString("orderId");
            if (!TextUtils.isEmpty(orderId)) {
                LogWriter.i("ASRManager, setOrderIdFromExt");
                ConversationManager.getInstance().setOrderId(orderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the per-session fields, zeroes both timeout values and drops any pending runnables.
     * The Handler itself is kept for reuse.
     */
    public void reset() {
        asrItems = null;
        currentInfo = null;
        asrView = null;
        sessionId = null;
        moveOutDelay = 0L;
        moveOutTimeout = 0L;
        cancelCallbacks();
    }

    /**
     * A null token removes every pending callback and message on this handler, including both
     * move-out stages.
     */
    public void cancelCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
