/*
 * Image message row that clears the long-click listener on the message image after the parent
 * constructor has built the item view.
 */
package chat;

import android.content.Context;

import com.ctrip.implus.kit.utils.FindViewUtils;

import res.IdRes;

public class ImageMessageHolder extends app.chat.holder.ImageMessageHolder {

    public ImageMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
        FindViewUtils.findView(itemView, IdRes.chat_message_image).setOnLongClickListener(null);
    }
}
