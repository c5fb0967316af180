package chat;

import android.content.Context;

import app.chat.holder.AudioMessageHolder;
import res.IdRes;

public class VoiceMessageHolder extends AudioMessageHolder {

    public VoiceMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
        // This runs after super has built itemView, so long-press on this view then runs no
        // handler.
        itemView.findViewById(IdRes.recorder_length).setOnLongClickListener(null);
    }
}
