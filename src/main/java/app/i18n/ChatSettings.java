/*
 * Holds the process-wide IM settings in one eagerly created instance. The integrator's values are
 * set once and reset by clear. The two user switches (email remind, auto translate) are Boolean
 * fields where null means "not read yet": getters load them from SharedPreferences through the
 * ContextHolder context, setters write both the field and the preference, and refresh drops the
 * cached values. Every method taking a bizType ignores it except getBizTypes. Each feature answer
 * is a constant or follows needI18N, so all business lines behave the same.
 */
package app.i18n;

import android.os.Build;

import com.ctrip.implus.lib.logtrace.UBTModeType;
import com.ctrip.implus.lib.sdkenum.OSType;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;

import java.util.Collections;
import java.util.List;

/**
 * IM 的全局设置: 接入方配置 (IMPlusClient 初始化时写入), 用户开关 (邮件提醒、自动翻译, 存本地)
 * 和各业务线 (bizType) 的功能开关. 司机端的会话只有司机与客服/乘客, 所以各业务线用同一组开关:
 * 评分、回执、快捷回复、语音、联想问题开启; 邀请、翻译、客服侧的结束服务/退群/工作时间等关闭.
 */
public class ChatSettings {
    /**
     * Version string returned as-is by getSdkVersion.
     */
    private static final String SDK_VERSION = "1.0.0";
    /**
     * Preference keys of the two persisted user switches. clear writes false under both.
     */
    private static final String KEY_EMAIL_REMIND = "implus_email_remind";
    private static final String KEY_AUTO_TRANSLATE = "implus_auto_translate";
    /**
     * Page size handed out by getPageSize for every bizType.
     */
    private static final int PAGE_SIZE = 20;
    private static final ChatSettings INSTANCE = new ChatSettings();

    private String appId;
    private String appVersion;
    private String clientId;
    private String channel;
    private String subEnv;
    private String bizCustomParams;
    private boolean needI18N;
    /**
     * Defaults to true, and clear restores true rather than false.
     */
    private boolean enableMsgNotify = true;
    private UBTModeType ubtModeType;
    /**
     * Null until first read, and again after refresh or clear, which forces the next getter to go
     * back to SharedPreferences.
     */
    private Boolean emailRemind;
    private Boolean autoTranslateOpen;

    public static ChatSettings getInstance() {
        return INSTANCE;
    }

    // ---- 接入方配置
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    /** 接入环境 (即接入方 appId) */
    public String getEnv() { return appId; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setSubEnv(String subEnv) { this.subEnv = subEnv; }
    public String getBizCustomParams() { return bizCustomParams; }
    public void setBizCustomParams(String bizCustomParams) { this.bizCustomParams = bizCustomParams; }
    public void setNeedI18N(boolean needI18N) { this.needI18N = needI18N; }
    public boolean isEnableMsgNotify() { return enableMsgNotify; }
    public void setEnableMsgNotify(boolean enableMsgNotify) { this.enableMsgNotify = enableMsgNotify; }
    /**
     * Reads the same field as isEnableMsgNotify.
     */
    public boolean isMsgNotifyEnabled() { return enableMsgNotify; }
    public UBTModeType getUbtModeType() { return ubtModeType; }
    public void setUbtModeType(UBTModeType ubtModeType) { this.ubtModeType = ubtModeType; }
    public String getSdkVersion() { return SDK_VERSION; }

    /** 华为系统 (Toast 需特殊处理) */
    public OSType getOSType() {
        String m = Build.MANUFACTURER;
        // The manufacturer string is compared case-insensitively against two values. Any other or
        // missing value gives null, not a different OSType.
        return m != null && (m.equalsIgnoreCase("HUAWEI") || m.equalsIgnoreCase("HONOR")) ? OSType.EMUI : null;
    }

    /** 退出登录时清除接入方配置和用户开关 */
    public void clear() {
        // A chained assignment sets all six string fields to null.
        appId = appVersion = clientId = channel = subEnv = bizCustomParams = null;
        needI18N = false;
        enableMsgNotify = true;
        ubtModeType = null;
        emailRemind = null;
        autoTranslateOpen = null;
        // Without a context the stored preferences are left untouched, but the fields above are
        // still reset.
        if (ContextHolder.getContext() != null) {
            SharedPreferencesUtils.put(ContextHolder.getContext(), KEY_EMAIL_REMIND, false);
            SharedPreferencesUtils.put(ContextHolder.getContext(), KEY_AUTO_TRANSLATE, false);
        }
    }

    /** 重新读取本地保存的用户开关 */
    public void refresh() {
        // Only the cache is dropped. Nothing is read here; the next isEmailRemindOpen or
        // isAutoTranslateOpen reloads from preferences.
        emailRemind = null;
        autoTranslateOpen = null;
    }

    // ---- 用户开关
    public boolean isEmailRemindOpen() {
        if (emailRemind == null) {
            // With no context the result is false, and that false is cached until refresh or
            // clear, even if a context appears later.
            emailRemind = ContextHolder.getContext() != null && SharedPreferencesUtils.get(ContextHolder.getContext(), KEY_EMAIL_REMIND, false);
        }
        return emailRemind;
    }

    public void setEmailRemind(boolean open) {
        // The field is updated even without a context, so the value holds for this process but is
        // not persisted.
        emailRemind = open;
        if (ContextHolder.getContext() != null) {
            SharedPreferencesUtils.put(ContextHolder.getContext(), KEY_EMAIL_REMIND, open);
        }
    }

    public boolean isAutoTranslateOpen() {
        if (autoTranslateOpen == null) {
            autoTranslateOpen = ContextHolder.getContext() != null && SharedPreferencesUtils.get(ContextHolder.getContext(), KEY_AUTO_TRANSLATE, false);
        }
        return autoTranslateOpen;
    }

    public void setAutoTranslateOpen(boolean open) {
        autoTranslateOpen = open;
        if (ContextHolder.getContext() != null) {
            SharedPreferencesUtils.put(ContextHolder.getContext(), KEY_AUTO_TRANSLATE, open);
        }
    }

    // ---- 国际化
    public boolean isLocaleChangeEnabled() { return needI18N; }
    /**
     * Always false while isIqMode returns false, whatever needI18N is.
     */
    public boolean isLocaleChangeRefreshEnabled() { return needI18N && isIqMode(); }
    public boolean isEmailAndLocaleVisible() { return needI18N; }
    public boolean isTranslateEnabled() { return needI18N; }
    /**
     * The translate checks all follow needI18N alone; the bizType does not change the answer.
     */
    public boolean isTranslateSupported(String bizType) { return needI18N; }
    public boolean isTranslateEnabledForBiz(String bizType) { return needI18N; }
    public boolean isSupportTranslate(String bizType) { return needI18N; }

    // ---- 个人信息 (司机端: 昵称头像可改, 无工作时间/邮件/欢迎语设置)
    public boolean isNickNameEditable() { return true; }
    public boolean isNicknameEditable() { return true; }
    public boolean isAvatarEditable() { return true; }
    public boolean isWorkTimeVisible() { return false; }
    public boolean isWorkTimeEditable() { return false; }
    /**
     * Constant false. It does not reflect the user switch read by isEmailRemindOpen.
     */
    public boolean isEmailRemindEnabled() { return false; }
    public boolean isReplyTipsVisible() { return false; }
    public boolean isFastReplyHidden() { return false; }
    public boolean canEditFastReply() { return true; }

    // ---- 会话与消息
    public boolean isIqMode() { return false; }
    public boolean isIqNotifyEnabled() { return false; }
    public boolean isReadStatusEnabled() { return true; }
    public boolean isVendorNameEnabled() { return false; }
    public boolean isNewEmojiSupported() { return true; }
    public boolean isHeaderInfoLimited() { return false; }
    public int getPageSize(String bizType) { return PAGE_SIZE; }
    /** 没有为业务线配置的服务名/角色名时 null, 调用方用通用文案 */
    public String getServiceName(String bizType, String source) { return null; }
    public String getRoleName(String bizType, String source) { return null; }
    /**
     * An empty string, not null, for every bizType.
     */
    public String getReminderContent(String bizType) { return ""; }
    public List<Object> getCopyAndCreateConfigs(String bizType) { return Collections.emptyList(); }
    /** 可新建会话的业务线 ("bizType|名称" 或 "bizType"): 司机端只有会话自己的业务线 */
    public List<String> getBizTypes(String bizType) { return bizType == null ? Collections.<String>emptyList() : Collections.singletonList(bizType); }

    // ---- 业务线功能开关
    public boolean isBizTypeEnabled(String bizType) { return true; }
    public boolean isHeaderInfoSupported(String bizType) { return true; }
    public boolean isSupportReceipt(String bizType) { return true; }
    public boolean isSupportRelativeQuestions(String bizType) { return true; }
    public boolean isSupportQuickReply(String bizType) { return true; }
    public boolean isFastReplyEnabled(String bizType) { return true; }
    public boolean isVoiceEnabled(String bizType) { return true; }
    public boolean isSupportScore(String bizType) { return true; }
    public boolean isScoreEnabled(String bizType) { return true; }
    public boolean isSupportScoreWhenClose(String bizType) { return true; }
    public boolean isMasterAgentCloseEnabled(String bizType) { return true; }
    public boolean isAssistAgentCloseEnabled(String bizType) { return true; }
    /**
     * These switches return false for every bizType.
     */
    public boolean isYouYouSupported(String bizType) { return false; }
    public boolean isReminderEnabled(String bizType) { return false; }
    public boolean isSupportServerClose(String bizType) { return false; }
    public boolean isSupportMcClose(String bizType) { return false; }
    /** 司机的会话对方是乘客时可举报: 各业务线同一开关, 对方是否乘客、会话是否结束由调用方判断 */
    public boolean isSupportCustomerOperation(String bizType) { return true; }
    /**
     * Exit-group and invite capabilities are all off regardless of bizType.
     */
    public boolean isPrimaryExitGroupEnabled(String bizType) { return false; }
    public boolean isSecondaryExitGroupEnabled(String bizType) { return false; }
    public boolean isInviteSupported(String bizType) { return false; }
    public boolean isInviteEnabled(String bizType) { return false; }
    public boolean isInviteAgentSupported(String bizType) { return false; }
    public boolean isInviteVendorSupported(String bizType) { return false; }
    public boolean isSupportInvite(String bizType) { return false; }
    public boolean isSupportInviteVendor(String bizType) { return false; }
}
