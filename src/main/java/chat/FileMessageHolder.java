/*
 * File message row whose constructor clears the long-click listener on the file layout once the
 * parent has built the item view.
 */
package chat;

import android.content.Context;

import app.chat.holder.FileMessageViewHolder;
import res.IdRes;

public class FileMessageHolder extends FileMessageViewHolder {

    public FileMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
        itemView.findViewById(IdRes.file_layout).setOnLongClickListener(null);
    }
}
