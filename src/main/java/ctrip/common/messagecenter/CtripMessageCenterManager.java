/*
 * Eager singleton that opens the IM conversation screen and holds a small stat model.
 */
package ctrip.common.messagecenter;

import android.app.Activity;
import android.content.Intent;

import com.ctrip.implus.kit.view.activity.ConversationActivity;
import com.meituan.robust.ChangeQuickRedirect;

import ctrip.foundation.ProguardKeep;

public class CtripMessageCenterManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final CtripMessageCenterManager INSTANCE = new CtripMessageCenterManager();

    public static CtripMessageCenterManager getInstance() {
        return INSTANCE;
    }

    /** Opens the IM conversation list. */
    public void gotoIMMessage(Activity activity) {
        // A null activity does nothing; otherwise ConversationActivity is started from it.
        if (activity != null) activity.startActivity(new Intent(activity, ConversationActivity.class));
    }

    /**
     * Non-static inner class with a private constructor, so instances are made only inside
     * CtripMessageCenterManager; its fields start as empty strings, not null.
     */
    @ProguardKeep
    public class StatItemModel {
        public String msgType = "";
        public String status = "";
        public String channelType = "";

        private StatItemModel() {
        }
    }
}
