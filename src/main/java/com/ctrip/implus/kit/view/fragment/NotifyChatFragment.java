/*
 * A chat screen built on BaseChatFragment that adds a loading or empty state based on the received
 * messages, supplies no toolbar option buttons and uses DefaultChatPresenter. The two factories
 * mark their arguments with PARAM_TYPE 1 when they carry a Conversation and 2 when they carry a
 * plain id string.
 */
package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ctrip.implus.kit.contract.ChatContact;
import com.ctrip.implus.kit.presenter.DefaultChatPresenter;
import com.ctrip.implus.kit.view.widget.toolbar.OptionButton;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.List;

public class NotifyChatFragment extends BaseChatFragment {

    /**
     * create a new instance to chat.
     *
     * @param conversation the target user to chat.
     * @return the chat fragment created
     */
    public static NotifyChatFragment newInstance(Conversation conversation) {
        Bundle arguments = new Bundle();
        // PARAM_TYPE 1 marks arguments that carry a Conversation under "CONVERSATION".
        arguments.putInt("PARAM_TYPE", 1);
        arguments.putParcelable("CONVERSATION", conversation);
        NotifyChatFragment notifyChatFragment = new NotifyChatFragment();
        notifyChatFragment.setArguments(arguments);
        return notifyChatFragment;
    }

    public static NotifyChatFragment newInstance(String messageId) {
        Bundle arguments = new Bundle();
        // PARAM_TYPE 2 marks arguments carrying only the given string, stored under "PARTNER_ID".
        arguments.putInt("PARAM_TYPE", 2);
        arguments.putString("PARTNER_ID", messageId);
        NotifyChatFragment notifyChatFragment = new NotifyChatFragment();
        notifyChatFragment.setArguments(arguments);
        return notifyChatFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * An empty message list shows the no-data state; any non-empty list hides the loading layout.
     */
    private void updateLoadingLayout(List<Message> messages) {
        if (messages.isEmpty()) {
            showLoadingLayoutNoData();
        } else {
            hideLoadingLayout();
        }
    }

    @Override
    public void showMessages(List<Message> messages, boolean success, List<GroupMember> members) {
        // The loading-layout change is posted to the UI thread, and the base class handles the
        // messages straight after, in either order relative to the post.
        ThreadUtils.runOnUiThread(() -> updateLoadingLayout(messages));
        super.showMessages(messages, success, members);
    }

    @Override
    public List<OptionButton> getOptionsButton() {
        // No option buttons are supplied for this chat.
        return null;
    }

    @Override
    public ChatContact.IChatPresenter createPresenter() {
        return new DefaultChatPresenter();
    }
}
