/*
 * Lists the notification conversations, using the system-notify row layout and the app context.
 * setExpandToUnread arms a one-shot reorder for the next non-null list passed to setDataList. That
 * list is split into conversations with an unread count above zero and all other items, and each
 * part keeps its order. The unread part goes first: for example, [A(0), B(2), C(1)] becomes [B, C,
 * A].
 */
package app.chat.adapter;

import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

import app.R;

/**
 * List of the IQ notification conversations. After setExpandToUnread(true) the next list given
 * to it shows the conversations with unread notifications first (otherwise in the given order).
 */
public class NotificationListAdapter extends ConversationListAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean expandToUnread;

    public NotificationListAdapter() {
        super(R.layout.implus_recycle_item_system_notify, ContextHolder.getContext());
    }

    public void setExpandToUnread(boolean expandToUnread) {
        this.expandToUnread = expandToUnread;
    }

    @Override
    public void setDataList(List dataList) {
        if (expandToUnread && dataList != null) {
            // The switch is cleared at once, so later lists keep their given order. A null list
            // leaves it armed.
            expandToUnread = false;
            List<Object> unread = new ArrayList<>();
            List<Object> read = new ArrayList<>();
            for (Object item : dataList) {
                if (item instanceof Conversation && ((Conversation) item).getUnReadCount() > 0) {
                    unread.add(item);
                } else {
                    read.add(item);
                }
            }
            unread.addAll(read);
            dataList = unread;
        }
        super.setDataList(dataList);
    }
}
