/*
 * Emoji message row whose constructor clears the long-click listener on the emoji image once,
 * after the parent has built the item view.
 */
package chat;

import android.content.Context;

import com.ctrip.implus.kit.utils.FindViewUtils;

import app.chat.holder.EmojiMessageViewHolder;
import res.IdRes;

public class EmojiMessageHolder extends EmojiMessageViewHolder {

    public EmojiMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
        FindViewUtils.findView(itemView, IdRes.chat_emoji_img).setOnLongClickListener(null);
    }
}
