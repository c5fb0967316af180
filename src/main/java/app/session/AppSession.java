/*
 * Holds one eagerly created AppSession; isInVoip asks the VoIP kit's ConversationManager whether a
 * call is active.
 */
package app.session;

import ctrip.voip.uikit.plugin.ConversationManager;

/** 应用运行时状态 */
public class AppSession {
    private static final AppSession INSTANCE = new AppSession();

    public static AppSession getInstance() {
        return INSTANCE;
    }

    /** 正在 VoIP 通话中 (呼入/呼出/通话) */
    public boolean isInVoip() {
        return ConversationManager.getInstance().isInCall();
    }
}
