package app.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;

import com.ctrip.implus.lib.model.message.MessageContent;
import com.preference.driver.R;

/**
 * The load-more row of the message list (view type -1): a spinner shown while the older
 * messages are fetched. It binds no message.
 */
public class LoadMoreViewHolder extends MessageViewHolder<MessageContent> {

    public LoadMoreViewHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.implus_recycle_item_chat_loading, null));
    }
}
