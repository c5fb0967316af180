/*
 * Holds the IMMessage list shown by ChatActivity and draws each message as one TextView row.
 * ChatActivity fills it through setMessages for a full history load, addOldMsg for earlier pages
 * and addNewMsg for arrivals. Each of these calls notifyDataSetChanged, so the ListView redraws.
 */
package com.vallalia.im.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalia.im.base.module.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of one chat in time order: own messages (direction 1) on the right, the peer's on the
 * left. Taps and long presses go to the listeners, when set.
 */
public class ChatViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Oldest first: addOldMsg puts entries at the front and addNewMsg adds them at the back.
     */
    private final List<IMMessage> messages = new ArrayList<>();
    private MessageClickListener messageClickListener;
    private MessageLongClickListener messageLongClickListener;

    public ChatViewAdapter(Context context) {
        this.context = context;
    }

    public void setMessageClickListener(MessageClickListener listener) {
        this.messageClickListener = listener;
    }

    public void setMessageLongClickListener(MessageLongClickListener listener) {
        this.messageLongClickListener = listener;
    }

    /** Adds a new message at the end; one with an id already shown replaces the old entry. */
    public void addNewMsg(IMMessage message) {
        // A linear search over all rows. With ids [a, b] shown, a new b replaces index 1 and the
        // count stays 2; an unknown id is added at the end.
        for (int i = 0; i < messages.size(); i++) {
            // Rows with a null id never match, and a new message with a null id is always
            // appended.
            if (messages.get(i).getId() != null && messages.get(i).getId().equals(message.getId())) {
                messages.set(i, message);
                notifyDataSetChanged();
                return;
            }
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    /** Puts older messages before the ones shown. */
    public void addOldMsg(List<IMMessage> older) {
        messages.addAll(0, older);
        notifyDataSetChanged();
    }

    public void setMessages(List<IMMessage> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public IMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView from this adapter can be reused; any other recycled view is replaced by
        // a new TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final IMMessage message = getItem(position);
        // 8 dp turned into pixels, for example 16 px at density 2.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(pad, pad, pad, pad);
        // Direction 1 marks the user's own message and puts it on the right; every other value
        // goes to the left.
        view.setGravity(message.getDirection() == 1 ? Gravity.END : Gravity.START);
        view.setText(message.getBody());
        // The listener fields are read when the click happens, so a listener set after the rows
        // were drawn still receives the click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageClickListener != null) {
                    messageClickListener.onMessageClick(v, message);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no long-press listener the press is reported as not handled.
                return messageLongClickListener != null && messageLongClickListener.onMessageLongClick(v, message);
            }
        });
        return view;
    }
}
