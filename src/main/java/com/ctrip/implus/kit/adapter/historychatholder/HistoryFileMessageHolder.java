/*
 * Reuses the file message row for history and removes the long-press listener from the file layout
 * once the parent constructor has run.
 */
package com.ctrip.implus.kit.adapter.historychatholder;

import android.content.Context;

import com.ctrip.implus.kit.adapter.chatholder.FileMessageHolder;
import com.ctrip.implus.kit.ResourceIds;

public class HistoryFileMessageHolder extends FileMessageHolder {
    public HistoryFileMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        itemView.findViewById(ResourceIds.id.file_layout).setOnLongClickListener(null);
    }
}
