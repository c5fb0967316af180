/*
 * Base row holder for chat messages of content type T. It sizes its item view to the full screen
 * width and routes each bind through bindMessage to the onBindMessage hook that subclasses
 * override. A presenter passed to setPresenter is kept in a protected field for subclasses to use.
 */
package app.chat.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.presenter.BasePresenter;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class MessageViewHolder<T extends MessageContent> extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected BasePresenter presenter;

    public MessageViewHolder(View view) {
        super(view);
        // Width is the display width in pixels and height wraps the content, so the row asks for
        // the full screen width.
        view.setLayoutParams(new ViewGroup.LayoutParams(view.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * This version does nothing, so a subclass that does not override it shows no message data.
     */
    public void onBindMessage(Message message, T messageContent, Conversation conversation, List<GroupMember> groupMembers) {
    }

    public void bindMessage(Message message, T messageContent, Conversation conversation, List<GroupMember> groupMembers) {
        // When PatchProxy reports isSupported, the hook is skipped. Otherwise the arguments pass
        // unchanged to onBindMessage.
        if (PatchProxy.proxy(new Object[]{message, messageContent, conversation, groupMembers}, this, changeQuickRedirect, false, 380, new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        onBindMessage(message, messageContent, conversation, groupMembers);
    }


    public void setPresenter(BasePresenter basePresenter) {
        this.presenter = basePresenter;
    }

}
