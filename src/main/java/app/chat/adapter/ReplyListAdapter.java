/*
 * Lists reply strings in a RecyclerView and reports a tapped reply to an OnReplyClickListener.
 * updateDataList copies the given strings into the private replies list, where a null list empties
 * it, and refreshes. onCreateViewHolder builds a row through createReplyHolder, and
 * onBindViewHolder hands it to bindReply, which sets the text and a click listener on the whole
 * row layout. The listener field is read at click time, so setOnReplyClickListener may be called
 * before or after binding. Each method with a PatchProxy call first offers the call to the
 * redirect.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import app.R;

/**
 * 回复列表adapter<br>
 */

public class ReplyListAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May stay null; clicks then do nothing.
     */
    private OnReplyClickListener replyClickListener;
    /**
     * 回复内容列表
     */
    private List<String> replies = new ArrayList<>();

    /**
     * Gets the reply string of the tapped row, which is never null because rows for null replies
     * get no click listener.
     */
    public interface OnReplyClickListener {
        void onItemClick(String reply);
    }

    /**
     * Holds the row layout, which takes the click, and the text view showing the reply.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * item布局
         */
        private RelativeLayout itemLayout;
        // 消息
        private TextView contentText;

        ReplyViewHolder(View view) {
            super(view);

            itemLayout = FindViewUtils.findView(view, R.id.rl_item_view);
            contentText = FindViewUtils.findView(view, R.id.tv_content);

        }
    }

    public void bindReply(ReplyViewHolder replyViewHolder, int pos) {
        if (PatchProxy.proxy(new Object[]{replyViewHolder, new Integer(pos)}, this, changeQuickRedirect, false, 274, new Class[]{ReplyViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // A null reply clears the text and click listener, so the reused row keeps none of its
        // previous ones.
        String reply = replies.get(pos);
        if (reply == null) {
            replyViewHolder.contentText.setText(null);
            replyViewHolder.itemLayout.setOnClickListener(null);
            return;
        }

        // The anonymous listener captures this reply string, so a click reports the text bound at
        // that time even if the data changes before the row is rebound.
        replyViewHolder.contentText.setText(reply);
        replyViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 278, new Class[]{View.class}).isSupported) {
                    return;
                }
                if (replyClickListener != null) {
                    replyClickListener.onItemClick(reply);
                }
            }
        });

    }


    public ReplyViewHolder createReplyHolder(ViewGroup viewGroup, int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, new Integer(type)}, this, changeQuickRedirect, false, 273, new Class[]{ViewGroup.class, Integer.TYPE});
        if (proxy.isSupported) {
            return (ReplyViewHolder) proxy.result;
        }
        // Inflates with the context held by ContextHolder, not the parent's context, and with
        // attachToRoot false, so the parent only supplies layout params.
        View view = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.implus_recycle_item_reply, viewGroup, false);
        return new ReplyViewHolder(view);
    }

    public void setOnReplyClickListener(OnReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    /**
     * Copies the elements, so the caller may change its list afterwards without affecting the rows
     * until the next call.
     */
    public void updateDataList(List<String> dataList) {
        if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 272, new Class[]{List.class}).isSupported) {
            return;
        }
        replies.clear();
        if (dataList != null) {
            replies.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 275, new Class[0]);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return replies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 276, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // The cast holds for holders built here, because onCreateViewHolder's own body only
        // creates ReplyViewHolder instances.
        bindReply((ReplyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 277, new Class[]{ViewGroup.class, Integer.TYPE});
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return createReplyHolder(parent, viewType);
    }
}
