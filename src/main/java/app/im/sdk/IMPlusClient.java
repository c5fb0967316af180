/*
 * Process-wide entry point of the IM SDK: one client object sets up global settings, logging,
 * HTTP, image loading, the local cache and notifications, and maps each public API interface to
 * the manager that serves it. A host calls initSdk or init3 once and then connect, which fills the
 * user session, issues the login and tracks the connected flag. disconnect2 and destroy clear the
 * shared singletons and reset the flags, so the whole sequence can start again. Callers get
 * implementations through getService, which reads the map that initServices fills. Three
 * AtomicBoolean flags, each also used as its own lock, make each setup step run once per cycle.
 */
package app.im.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.ImageLoaderOptions;
import android.common.lib.logcat.L;
import android.common.lib.network.okhttp.OkHttpUtils;
import android.common.lib.network.okhttp.log.LoggerInterceptor;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.ActionTracker;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.logtrace.UBTModeType;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.model.ConfigInfo;
import com.ctrip.implus.lib.model.LoginInfo;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.IMPlusEnvUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

import cache.CacheManager;
import core.AgentManager;
import app.i18n.ChannelRegistry;
import app.i18n.IMPlusChatManager;
import app.i18n.ConversationChangeNotifier;
import app.i18n.GroupListRefresher;
import app.i18n.ImFacade;
import core.GroupManager;
import core.ServiceProxy;
import app.i18n.ChatSettings;
import app.i18n.UserSession;

/**
 * IM接入入口
 */
public class IMPlusClient {
    /**
     * 单例模式，双重效验锁
     */
    private static IMPlusClient instance;
    /**
     * 接口的map集合
     */
    private Map<Class<?>, Object> serviceMap = new HashMap<>();
    /**
     * True once initSdk or init3 has run every step. It is set last, so an exception partway
     * through leaves it false and a later call retries. connect refuses to run while it is false,
     * and disconnect2 and destroy reset it.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Raised by connect before the login result is known. It is lowered when that login reports
     * any code other than SUCCESS, or by disconnect2 and destroy.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Lets initImageLoader initialise the loader once; destroy resets it, but disconnect2 leaves
     * it set.
     */
    private final AtomicBoolean imageLoaderReady = new AtomicBoolean(false);
    /**
     * 构造器私有化
     */
    private IMPlusClient() {
    }

    /**
     * 获取当前类的单例
     * @return 当前类的单例
     */
    public static synchronized IMPlusClient getInstance() {
        // The method already holds the class lock, so one thread at a time runs this check and the
        // construction. The first call creates the client and every later call returns that same
        // object.
        if (instance == null) {
            synchronized (IMPlusClient.class) {
                if (instance == null) {
                    instance = new IMPlusClient();
                }
            }
        }
        return instance;
    }

    /**
     * 根据Class对象获取对应Class接口的具体实现对象
     * 目前支持连接、会话、消息、客服、群组，在initServices方法中注册Class和具体对象的映射
     * @param clazz mClass对象
     * @param <T> 通过泛型制定操作
     * @return 获取对应Class接口的具体实现对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        // Creates the client on first use, so a service can be requested before any init call.
        if (instance == null) {
            instance = IMPlusClient.getInstance();
        }
        // The map is created with the client. While it is empty, every lookup
        // falls through to a ServiceProxy.
        if (instance.serviceMap == null) {
            instance.serviceMap = new HashMap<>();
        }

        // Only interfaces are accepted, matching the interface keys that initServices registers; a
        // class argument throws before the map is touched.
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("Only accept interface: " + clazz);
        }

        // Lookup and insertion hold the same lock that initServices holds while it rebuilds the
        // map, so a request cannot see the map half filled. When no entry exists, a ServiceProxy
        // for the interface is created and cached. For example, getService(MessageApi.class)
        // before initSdk returns such a proxy, while after initServices it returns
        // IMPlusChatManager's instance. Any exception here is rethrown as IllegalArgumentException
        // naming the interface.
        synchronized (instance.serviceMap) {
            T t = null;
            try{
                t = (T) instance.serviceMap.get(clazz);
                if (t == null) {
                    t = new ServiceProxy<>(clazz).create();
                    instance.serviceMap.put(clazz, t);
                }
            }catch (Exception e){
                throw new IllegalArgumentException("unRegister interface: " + clazz);
            }
            return t;
        }
    }

    /**
     * Copies the login data into the UserSession singleton: uid becomes the account, getToken the
     * session id, getTicketName the token and getExtension the extra info. The log entry masks two
     * of its four values. A null account type keeps whatever type the session already holds. The
     * account must be set before initCache, which names the cache after it.
     */
    private void initAccount(LoginInfo loginInfo) {
        // 令牌不写入日志
        LogTraceUtils.logBusEvent("implus/initAccount",loginInfo == null ? null : new Object[]{loginInfo.getUid(),"***",String.valueOf(loginInfo.getAccountType()),"***"});
        UserSession.getInstance().setAccount(loginInfo.getUid());
        UserSession.getInstance().setSessionId(loginInfo.getToken());
        UserSession.getInstance().setToken(loginInfo.getTicketName());
        UserSession.getInstance().setExtraInfo(loginInfo.getExtension());
        if(loginInfo.getAccountType() != null){
            UserSession.getInstance().setAccountType(loginInfo.getAccountType());
        }
    }
    /**
     * Requests agent info from AgentManager and routes whatever result arrives to
     * onAgentStatusChanged. init3 and connect call this after their other setup steps.
     */
    private void registerStatusListener() {
        AgentManager.getInstance().getAgentInfo((code, info, message) ->
                IMPlusClient.onAgentStatusChanged(code, info, message));
    }

    /**
     * 注册缓存
     */
    private void initCache() {
        // The cache name is built from the current account, so account u1 gives implus_u1;
        // initAccount must run first.
        CacheManager.getInstance().init(ContextHolder.getContext(), "implus_" + UserSession.getInstance().getAccount());
    }
    
    /**
     * 初始化UBT相关设置
     * 如果没有在外部设置UBTMode，则使用USEUBT_APP
     */
    private void initUbt(){
        // connect uses this path: a stored mode, such as the one initSdk copied from ConfigInfo,
        // is kept, and only a null is replaced by USEUBT_APP.
        if (ChatSettings.getInstance().getUbtModeType() == null){
            ChatSettings.getInstance().setUbtModeType(UBTModeType.USEUBT_APP);
        }
        ActionTracker.getInstance().init();
    }
    
    /**
     * 初始化带有配置信息的UBT模式
     *
     * @param configInfo 配置信息对象，包含UBT相关配置
     */
    private void initUbtMode(@NonNull ConfigInfo configInfo){
        // Used by init3: the configured mode always overwrites the stored one, falling back to
        // USEUBT_APP when ConfigInfo gives none.
        UBTModeType ubtModeType = UBTModeType.USEUBT_APP;
        if (configInfo.getUbtModeType() != null){
            ubtModeType = configInfo.getUbtModeType();
        }
        ChatSettings.getInstance().setUbtModeType(ubtModeType);
        ActionTracker.getInstance().init();
    }
    
    /**
     * 初始化日志设置
     */
    private void initLog(){
        L.setTag("IMPlus");
        L.setContext(ContextHolder.getContext());
        // Reads the debug flag that initSdk or init3 has just copied from ConfigInfo, which is why
        // initLog follows those setters.
        L.setEnableDebug(IMPlusEnvUtils.isDebugEnable());
    }

    /**
     * Builds one OkHttp client with 15 s connect and read timeouts, a logging interceptor and a 25
     * s ping interval, and installs it in OkHttpUtils for the process. Each init call installs a
     * fresh client.
     */
    private void initHttpClient() {
        // okhttp配置
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor(null, true))
                .pingInterval(25000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);

    }
    /**
     * 创建通知通道
     * @param context 上下文
     */
    private void createNotificationChannel(@NonNull Context context) {
        // Depends on setEnableMsgNotify having run, so it comes after the settings in both initSdk
        // and init3; with notifications off no channel is created.
        if(!ChatSettings.getInstance().isEnableMsgNotify()){
           return;
        }
        // 在API 26及以上版本上创建通知通道
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // 通知通道的ID，你可以在后面指定通知时使用
            String channelId = "channel_im";
            // 通知通道的名称，用户在设置中看到的名称
            CharSequence name = "IM咨询消息";
            // 通知通道的重要性，决定了通知的显示方式
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Notification channels exist only from API 26, so older devices skip this block.
            // Notifications must carry the id channel_im to be posted through this channel.
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
                // 设置用户看到的通道描述
                notificationChannel.setDescription("您有新消息啦，快去看看吧。");
                // 启用通道的震动和/或灯光效果
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setSound(Uri.parse(Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
                        Notification.AUDIO_ATTRIBUTES_DEFAULT);
                // 将通道注册到系统
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Rebuilds the interface-to-manager map under its lock. The map is cleared first, so any
     * ServiceProxy that getService cached before init drops out of the map, although callers
     * already holding one keep it. The five APIs are then mapped to ImFacade, AgentManager,
     * ConversationChangeNotifier, IMPlusChatManager and GroupManager, and each manager is called
     * next to its registration in the order shown.
     */
    private void initServices() {
        L.d("enter initService method");
        if (instance == null) {
            return;
        }
        if (instance.serviceMap == null) {
            instance.serviceMap = new HashMap<>();
        }

        synchronized (instance.serviceMap) {
            instance.serviceMap.clear();

            //初始化客服服务
            AgentManager.getInstance().init();
            instance.serviceMap.put(ConnectionApi.class, ImFacade.getInstance());
            ImFacade.getInstance().unregisterFromChannel();

            instance.serviceMap.put(AgentApi.class, AgentManager.getInstance());
            AgentManager.getInstance().init();
            instance.serviceMap.put(ConversationApi.class,
                    ConversationChangeNotifier.getInstance());
            ConversationChangeNotifier.getInstance().init();
            //初始化消息服务
            instance.serviceMap.put(MessageApi.class, IMPlusChatManager.getInstance());
            IMPlusChatManager.getInstance().release();
            instance.serviceMap.put(GroupApi.class, GroupManager.getInstance());
            GroupManager.getInstance().init();
        }
    }

    /**
     * 各类Android接入配置.例如注册通道,环境日志配置等
     * @param context 传入上下文
     */
    public void initSdk(@NonNull Context context, @NonNull ConfigInfo configInfo) {
        // Fast path without locking; the check repeats under the lock so two threads cannot both
        // run the setup.
        if (initialized.get()) {
            L.d("implus sdk is already inited");
            return;
        }
        synchronized (initialized) {
            if (initialized.get()) {
                L.d("implus sdk is already inited");
                return;
            }
            // Settings are copied before initLog and createNotificationChannel because those steps
            // read the debug flag and the notification switch. Unlike init3, no account, cache or
            // channels are set up here; connect does that later.
            ContextHolder.setContext(context);
            IMPlusEnvUtils.setDebugEnable(configInfo.isDebug());
            IMPlusEnvUtils.setEnvType(configInfo.getEnvironment());
            ChatSettings.getInstance().setSubEnv(configInfo.getSubEnv());
            ChatSettings.getInstance().setEnableMsgNotify(configInfo.isEnableMsgNotify());
            ChatSettings.getInstance().setAppId(configInfo.getAppId());
            ChatSettings.getInstance().setAppVersion(configInfo.getAppVersion());
            ChatSettings.getInstance().setClientId(configInfo.getClientId());
            ChatSettings.getInstance().setChannel(configInfo.getChannel());
            ChatSettings.getInstance().setNeedI18N(configInfo.isNeedI18N());
            ChatSettings.getInstance().setUbtModeType(configInfo.getUbtModeType());
            ChatSettings.getInstance().setBizCustomParams(configInfo.getBizCustomParams());
            initLog();
            initHttpClient();
            initImageLoader();
            initServices();
            createNotificationChannel(context);
            // Set only after every step has finished, so a thrown exception leaves the SDK
            // uninitialised and the next call repeats the whole sequence.
            initialized.set(true);
        }
    }
    

    /**
     * 各类Android接入配置.例如注册通道,环境日志配置等
     * @param context 传入上下文
     * @param loginInfo 登录信息
     * @param configInfo 配置信息
     */
    public void init3(@NonNull Context context, @NonNull LoginInfo loginInfo, @NonNull ConfigInfo configInfo){
        if (initialized.get()) {
            LogTraceUtils.logBusEvent("implus/initReturn1",null);
            return;
        }
        synchronized (initialized){
            if (initialized.get()) {
                LogTraceUtils.logBusEvent("implus/initReturn2",null);
                return;
            }
            // uid and token are checked inside the lock before any global state changes, so a
            // LoginInfo missing either throws IllegalArgumentException and leaves the SDK
            // untouched.
            if (TextUtils.isEmpty(loginInfo.getUid())) {
                throw new IllegalArgumentException("empty uid");
            }
            if (TextUtils.isEmpty(loginInfo.getToken())) {
                throw new IllegalArgumentException("empty token");
            }
            ContextHolder.setContext(context);
            IMPlusEnvUtils.setDebugEnable(configInfo.isDebug());
            IMPlusEnvUtils.setEnvType(configInfo.getEnvironment());
            ChatSettings.getInstance().setSubEnv(configInfo.getSubEnv());
            ChatSettings.getInstance().setEnableMsgNotify(configInfo.isEnableMsgNotify());
            ChatSettings.getInstance().setAppId(configInfo.getAppId());
            ChatSettings.getInstance().setAppVersion(configInfo.getAppVersion());
            ChatSettings.getInstance().setClientId(configInfo.getClientId());
            ChatSettings.getInstance().setChannel(configInfo.getChannel());
            ChatSettings.getInstance().setNeedI18N(configInfo.isNeedI18N());
            ChatSettings.getInstance().setBizCustomParams(configInfo.getBizCustomParams());

            initLog();
            // Order matters: the account must exist before initCache names the cache, and the
            // context set above must exist before the image loader and the cache use it.
            initAccount(loginInfo);
            initHttpClient();
            ChannelRegistry.getInstance().initChannels();
            initImageLoader();
            initCache();
            initServices();
            initUbtMode(configInfo);
            createNotificationChannel(context);

            // init3 marks the SDK initialised but leaves connected false, so a later connect still
            // loads the session and issues the login; the status listener is registered only after
            // the flag is set.
            initialized.set(true);
            registerStatusListener();
            LogTraceUtils.logBusEvent("implus/initSuccess", null);
        }

    }

    /**
     * 启动连接服务 先做登录操作，再做连接操作
     * @param loginInfo 登录信息
     * @param callback  回调函数
     */
    public void connect(LoginInfo loginInfo, ResultCallBack<Object> callback) {
        // Without initSdk or init3, the caller gets FAILED with the message please init first and
        // nothing else happens. A null callback is allowed on every path.
        if (!initialized.get()) {
            if (callback != null) {
                callback.onResult(ResultCallBack.StatusCode.FAILED, "", "please init first");
            }
            return;
        }
        if (connected.get()) {
            L.d("implus sdk is already connected");
            if (callback != null) {
                callback.onResult(ResultCallBack.StatusCode.SUCCESS, "", "success");
            }
            return;
        }
        synchronized (connected) {
            // A caller that loses the race at this point is reported as SUCCESS as well.
            if (connected.get()) {
                L.d("implus sdk is already connected");
                if (callback != null) {
                    callback.onResult(ResultCallBack.StatusCode.SUCCESS, "", "success");
                }
                return;
            }

            // Account, channels, cache and UBT are set up here because initSdk does not do them;
            // after init3 they run a second time with the LoginInfo passed here.
            initAccount(loginInfo);
            ChannelRegistry.getInstance().initChannels();
            initCache();
            initUbt();

            // Set before login is issued and cleared again if the login callback reports a failure.
            connected.set(true);
            ImFacade.getInstance().login((code, data, message) -> {
                if (code != ResultCallBack.StatusCode.SUCCESS) {
                    connected.set(false);
                }
                if (callback != null) {
                    callback.onResult(code, data, message);
                }
            });

            // Registered right after login is issued, without waiting for its result.
            registerStatusListener();
        }
    }
    /**
     * 初始化图片加载
     */
    public void initImageLoader() {
        // Repeated calls return early. The check is repeated under the flag's own lock, so the
        // Fresco-based loader initialises once until destroy resets the flag. It uses
        // ContextHolder's context, so both init paths call it after setContext.
        if (imageLoaderReady.get()) {
            return;
        }
        synchronized (imageLoaderReady) {
            if (imageLoaderReady.get()) {
                return;
            }
            ImageLoaderOptions options = new ImageLoaderOptions.Builder().setLoaderEngine(ImageLoaderOptions.LoaderEngine.FRESCO).build();
            ImageLoaderManager.getInstance().init(ContextHolder.getContext(), options);
            imageLoaderReady.set(true);
        }
    }

    /**
     * 退出登陆，断开im，切换用户或者退出登陆时调用
     */
    public void disconnect2() {
        // Closes the IM connection first, then clears the same singletons as destroy and lowers
        // both flags, so the host must run initSdk or init3 again before connect. The image loader
        // flag and the service map are kept, so getService still returns the registered managers.
        LogTraceUtils.logBusEvent("implus/disconnect2",null);
        ImFacade.getInstance().disconnect();
        //清除配置信息
        ChatSettings.getInstance().clear();
        //清除客服信息
        AgentManager.getInstance().clear();
        //清除消息监听
        IMPlusChatManager.getInstance().clearListeners();
        //清除会话相关
        ConversationChangeNotifier.getInstance().clear();
        //清除数据库缓存和内存缓存
        ImFacade.getInstance().reset();
        //清空群组缓存
        GroupListRefresher.getInstance().reset();
        //清除账户信息
        UserSession.getInstance().clear();
        //清除埋点相关
        ActionTracker.getInstance().clear();

        connected.set(false);
        initialized.set(false);
    }



    /**
     * 销毁sdk，清除配置、缓存和已注册的服务
     */
    public void destroy() {
        // Clears the same state as disconnect2 without calling ImFacade.disconnect. It also resets
        // the image loader flag and empties the service map.
        LogTraceUtils.logBusEvent("implus/destroy",null);
        //清除配置信息
        ChatSettings.getInstance().clear();
        //清除客服信息
        AgentManager.getInstance().clear();
        //清除消息监听
        IMPlusChatManager.getInstance().clearListeners();
        //清除会话相关
        ConversationChangeNotifier.getInstance().clear();
        //清除数据库缓存和内存缓存
        ImFacade.getInstance().reset();
        //清空群组缓存
        GroupListRefresher.getInstance().reset();
        //清除账户信息
        UserSession.getInstance().clear();
        //清除埋点相关
        ActionTracker.getInstance().clear();

        initialized.set(false);
        connected.set(false);
        imageLoaderReady.set(false);
        // serviceMap is created with the client. After this clear,
        // getService hands out ServiceProxy objects until initServices runs again.
        instance.serviceMap.clear();
    }

    /*
     * 客服状态变化回调
     *
     * @param code      状态码
     * @param agentInfo 坐席信息
     * @param message   消息
     */
    private static void onAgentStatusChanged(ResultCallBack.StatusCode code,
                                             AgentInfo agentInfo, String message) {
        // All three arguments are ignored: any agent info result, success or failure, clears the
        // conversations passed with a null type and refreshes the group list at once.
        ConversationChangeNotifier.getInstance().clearConversationsByType(null);
        GroupListRefresher.getInstance().refreshNow();
    }

    public boolean isConnected() {
        // True from the moment connect issues the login, not only after the login succeeds.
        return connected.get();
    }

    public boolean isInited(){
        return initialized.get();
    }
}
