/*
 * Reuses the chat audio row for history and removes the long-press listener from the recorder
 * length view once the parent constructor has built the row.
 */
package com.ctrip.implus.kit.adapter.historychatholder;

import android.content.Context;

import com.ctrip.implus.kit.adapter.chatholder.AudioMessageHolder;
import com.ctrip.implus.kit.ResourceIds;

public class HistoryAudioMessageHolder extends AudioMessageHolder {
    public HistoryAudioMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        itemView.findViewById(ResourceIds.id.recorder_length).setOnLongClickListener(null);
    }
}
