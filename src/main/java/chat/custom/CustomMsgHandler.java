package chat.custom;

import app.chat.holder.MessageViewHolder;

/**
 * Builds the list holder for a registered custom message action (see
 * MessageHolderFactory.registerCustomType). T is the content class the action is carried in.
 */
public interface CustomMsgHandler<T> {
    /** clazz: the registered class; myMessage: true for messages this user sent. */
    MessageViewHolder createHolder(Class<?> clazz, boolean myMessage);
}
