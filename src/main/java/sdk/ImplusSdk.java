/*
 * Entry point for the host app: a lazily created singleton that validates login details,
 * initialises IMPlusClient, connects, registers custom message holders and opens the chat screens.
 * init must run first; it keeps loginInfo and configInfo only when uid and token are present, and
 * checkInit reuses those stored values to retry initialisation. Most entry points log a trace
 * event before calling into the chat UI or the client, with tokens and cookies replaced by "***".
 */
package sdk;

import android.common.lib.logcat.L;
import android.content.Context;
import android.text.TextUtils;

import com.ctrip.implus.car.view.activity.VendorChatActivity;
import com.ctrip.implus.car.view.activity.VendorConActivity;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.ConfigInfo;
import com.ctrip.implus.lib.model.LoginInfo;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.chat.ctl01.Ctl01ViewHolderFactory;
import app.chat.holder.MessageHolderFactory;
import chat.custom.CustomMsgHandler;
import chat.listener.H5UrlOpener;
import app.im.sdk.ConnectionApi;
import app.im.sdk.IMPlusClient;

import java.util.Map;

/**
 * IM+ sdk
 */
public class ImplusSdk implements H5UrlOpener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ImplusSdk instance;
    /**
     * Set only by initSdk after validation; checkInit reads it when it retries.
     */
    private LoginInfo loginInfo;
    private ConfigInfo configInfo;

    /**
     * Runs once per created instance, so the VendorChatActivity class name is registered with
     * ChatPageConfig a single time.
     */
    private ImplusSdk() {
        // 初始化的时候注册
        ChatPageConfig.getInstance().register("com.ctrip.implus.car.view.activity.VendorChatActivity");
    }

    public static ImplusSdk getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1, new Class[0]);
        if (proxy.isSupported) {
            return (ImplusSdk) proxy.result;
        }
        if (instance == null) {
            synchronized (ImplusSdk.class) {
                if (instance == null) {
                    instance = new ImplusSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 sdk
     */
    public void init(Context context, LoginInfo loginInfo, ConfigInfo configInfo) {
        if (PatchProxy.proxy(new Object[]{context, loginInfo, configInfo}, this, changeQuickRedirect, false, 2, new Class[]{Context.class, LoginInfo.class, ConfigInfo.class}).isSupported) {
            return;
        }
        // A validation failure in initSdk is not reported here; the logging and the CTL01 handler
        // registration below still run.
        initSdk(context, loginInfo, configInfo);

        if (loginInfo != null) {
            // token 不写入日志
            LogTraceUtils.logBusEvent("implus/init", new Object[]{loginInfo.getUid(), "***", loginInfo.getAccountType().toString(), loginInfo.getTicketName()});
        } else {
            LogTraceUtils.logBusEvent("implus/init", null);
        }

        LogTraceUtils.logLogin103773(loginInfo);

        // 添加自定义通知
        registerHandler("CTL01", CustomMessage.class, new Ctl01ViewHolderFactory(context));
    }

    private void initSdk(Context context, LoginInfo loginInfo, ConfigInfo configInfo) {
        if (PatchProxy.proxy(new Object[]{context, loginInfo, configInfo}, this, changeQuickRedirect, false, 13, new Class[]{Context.class, LoginInfo.class, ConfigInfo.class}).isSupported) {
            return;
        }
        // Rejects a null loginInfo and an empty uid or token without touching the stored fields,
        // so a failed call keeps any earlier valid login.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getUid()) || TextUtils.isEmpty(loginInfo.getToken())) {
            SdkLogger.getInstance().log("uid or token is null, sdk init failed");
            return;
        }
        this.loginInfo = loginInfo;
        this.configInfo = configInfo;
        // The application context is passed, so the client holds that rather than the caller's
        // context.
        IMPlusClient.getInstance().init3(context.getApplicationContext(), loginInfo, configInfo);
    }

    /**
     * Returns true at once if the client is already initialised; otherwise it retries initSdk with
     * the stored login and config. Example: if init was only ever called with an empty token,
     * loginInfo is still null, so the retry fails validation again and this returns false.
     */
    public boolean checkInit(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 14, new Class[]{Context.class});
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (IMPlusClient.getInstance().isInited()) {
            return true;
        }
        SdkLogger.getInstance().log("implus sdk not init, init again");
        initSdk(context, this.loginInfo, this.configInfo);
        return IMPlusClient.getInstance().isInited();
    }

    /**
     * Unlike checkInit, this only reports the state and never retries.
     */
    public boolean isSdkReady() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15, new Class[0]);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return IMPlusClient.getInstance().isInited();
    }

    /**
     * 连接服务端
     */
    public void connect(Context context, ResultCallBack resultCallBack) {
        if (PatchProxy.proxy(new Object[]{context, resultCallBack}, this, changeQuickRedirect, false, 3, new Class[]{Context.class, ResultCallBack.class}).isSupported) {
            return;
        }

        LogTraceUtils.logBusEvent("implus/connect", null);
        LogTraceUtils.logEvent103776();

        // When the SDK cannot be initialised, connect returns without calling resultCallBack, so
        // the caller gets no result in that case.
        if (!checkInit(context)) {
            SdkLogger.getInstance().log("implus sdk not init");
            return;
        }

        // The login callback logs the status, then forwards status, result and message unchanged;
        // a null resultCallBack is tolerated.
        IMPlusClient.getService(ConnectionApi.class).login(new ResultCallBack<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode statusCode, Object result, String msg) {
                if (PatchProxy.proxy(new Object[]{statusCode, result, msg}, this, changeQuickRedirect, false, 17, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                L.d("implus sdk connect StatusCode = " + statusCode);

                if (resultCallBack != null) {
                    resultCallBack.onResult(statusCode, result, msg);
                }
            }
        });
    }

    public void startGroupChatB2C(Context context, String userId, String userToken, String bizType, String sourceId, String cookie,
                                  String vendorId, String carId, String sourceType, String city, Map<String, Object> extraData) {
        if (PatchProxy.proxy(new Object[]{context, userId, userToken, bizType, sourceId, cookie, vendorId, carId, sourceType, city, extraData}, this, changeQuickRedirect, false, 10, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Map.class}).isSupported) {
            return;
        }
        // Needs a context plus non-empty userId, userToken and sourceId; otherwise it returns
        // silently, without logging.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(userToken)
                || TextUtils.isEmpty(sourceId)) {
            return;
        }

        // token 与 cookie 不写入日志
        LogTraceUtils.logBusEvent("implus/startGroupChatB2C", new Object[]{userId, "***", bizType, sourceId, "***", vendorId, carId, sourceType, city});

        VendorChatActivity.startB2C(context, userId, userToken, bizType, sourceId, cookie, vendorId, carId, sourceType, city, extraData);
    }

    public void startGroupChatB2O(Context context, String userId, String userToken, String bizType, String sourceId, String cookie, String inquiryToken, Map<String, Object> extraData) {
        if (PatchProxy.proxy(new Object[]{context, userId, userToken, bizType, sourceId, cookie, inquiryToken, extraData}, this, changeQuickRedirect, false, 11, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, Map.class}).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        // B2O needs only userId and userToken; unlike startGroupChatB2C, sourceId may be empty
        // here.
        if (TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(userToken)) {
            return;
        }

        // token 与 cookie 不写入日志
        LogTraceUtils.logBusEvent("implus/startGroupChatB2O", new Object[]{userId, "***", bizType, sourceId, "***", "***"});

        VendorChatActivity.startB2O(context, userId, userToken, bizType, sourceId, cookie, inquiryToken, extraData);
    }

    /**
     * 打开服务器建好的群聊 (如司机与乘客的订单群). groupId 为空时不打开.
     */
    public void startGroupChat(Context context, String groupId) {
        // Unlike the other entry points, this method has no PatchProxy check, so its body always
        // runs.
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        LogTraceUtils.logBusEvent("implus/startGroupChat", new Object[]{groupId});

        // Opens the kit's generic ChatActivity with the group id as partner and GROUP as the
        // conversation type, rather than the vendor screens used by the B2C and B2O methods.
        com.ctrip.implus.kit.view.activity.ChatActivity.startWithPartner(context, groupId,
                com.ctrip.implus.lib.sdkenum.ConversationType.GROUP);
    }

    /**
     * 注册自定义消息 viewHolder 工厂
     */
    public void registerHandler(String customType, Class<?> clazz, CustomMsgHandler customMsgHandler) {
        if (PatchProxy.proxy(new Object[]{customType, clazz, customMsgHandler}, this, changeQuickRedirect, false, 12, new Class[]{String.class, Class.class, CustomMsgHandler.class}).isSupported) {
            return;
        }
        LogTraceUtils.logAction103781(customType);
        // Logs the custom type first; the registration itself is delegated to
        // MessageHolderFactory.
        MessageHolderFactory.registerCustomType(customType, clazz, customMsgHandler);
    }

    /**
     * 带返回按钮的聊天窗口
     */
    public void startConversationWithBack(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7, new Class[]{Context.class}).isSupported) {
            return;
        }
        LogTraceUtils.logBusEvent("implus/startConversationWithBack", null);

        // Opens VendorConActivity in its "with_back" mode.
        VendorConActivity.start(context, "with_back");
    }

    @Override
    public void openH5Url(Context context, String url, String cookie) {
        if (PatchProxy.proxy(new Object[]{context, url, cookie}, this, changeQuickRedirect, false, 16, new Class[]{Context.class, String.class, String.class}).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

}
