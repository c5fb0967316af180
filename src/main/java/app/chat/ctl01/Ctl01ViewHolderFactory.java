/*
 * Serves as the custom-message handler by returning a new Ctl01MessageViewHolder built with the
 * stored context on each call, ignoring the class and direction arguments.
 */
package app.chat.ctl01;

import android.content.Context;

import app.chat.holder.MessageViewHolder;

import app.chat.custom.ChatViewHolder;
import chat.custom.CustomMsgHandler;

public class Ctl01ViewHolderFactory implements CustomMsgHandler {

    private Context context;

    public Ctl01ViewHolderFactory(Context context){
        this.context = context;
    }

    public MessageViewHolder create(Class clazz, boolean myMessage) {
        return createHolder(clazz, myMessage);
    }

    public ChatViewHolder createHolder(Class clazz, boolean myMessage) {
        return new Ctl01MessageViewHolder(context);
    }
}
