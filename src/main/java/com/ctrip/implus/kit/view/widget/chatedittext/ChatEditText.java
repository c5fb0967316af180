/*
 * Chat input field that applies the IMTextUtils input filter at construction, through either
 * constructor, so every instance filters typed text the same way.
 */
package com.ctrip.implus.kit.view.widget.chatedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

import com.ctrip.implus.kit.utils.IMTextUtils;

public class ChatEditText extends AppCompatEditText implements MenuItem.OnMenuItemClickListener {

    private OnCTChatMessagePausedListener pausedListener;

    private Context mContext;

    private boolean sOnTextContextMenuItemWorks;

    public OnCTChatMessagePausedListener getPausedListener() {
        return pausedListener;
    }

    public interface OnCTChatMessagePausedListener {
    }

    public ChatEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        IMTextUtils.addInputFilter(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports menu item clicks as not consumed by this view.
        return false;
    }

}
