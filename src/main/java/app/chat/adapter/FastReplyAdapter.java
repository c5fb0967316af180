/*
 * Shows quick-reply texts in a RecyclerView whose rows can swipe to reveal move and delete
 * actions. setDataList copies the given replies into the adapter's own list and refreshes it.
 * getItemCount and getItemViewType add one footer row after the replies only when displayMode is
 * 3, and onCreateViewHolder turns that view type into either a drag-tip footer or an inflated
 * swipe row. onBindViewHolder fills each reply row and sends taps on its content, move and delete
 * areas to the OnReplyActionListener with that row's FastReplyContent. Each overridden method
 * first asks PatchProxy and returns the patched result when it is supported.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.RecyclerViewFooterDragTip;
import com.ctrip.implus.kit.view.widget.swipe.RecyclerSwipeAdapter;
import com.ctrip.implus.kit.view.widget.swipe.SwipeLayout;
import com.ctrip.implus.lib.network.model.FastReplyContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.R;

import java.util.ArrayList;
import java.util.List;

public class FastReplyAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater inflater;
    private OnReplyActionListener replyListener;
    /**
     * The adapter owns this list: setDataList refills it in place, and getDataList hands out this
     * same instance.
     */
    private List<FastReplyContent> replies;
    /**
     * Only the value 3 is tested. Any other value gives a plain list with no footer row and with
     * swiping disabled.
     */
    private int displayMode;

    public FastReplyAdapter(Context context, int displayMode) {
        this.inflater = LayoutInflater.from(context);
        this.replies = new ArrayList();
        this.displayMode = displayMode;
    }

    public void setReplyListener(OnReplyActionListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Returns the live backing list, not a copy. If a caller changes it, the screen only updates
     * after a notify call.
     */
    public List<FastReplyContent> getDataList() {
        return this.replies;
    }

    // Display mode 3 is editable: adds a drag-tip footer and enables swiping
    @Override
    public int getItemCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 167, new Class[0]);
        // For example, 4 replies in mode 3 give 5 items, the fifth being the footer. In any other
        // mode they give 4.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : this.replies.size() + (this.displayMode == 3 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 168, new Class[]{Integer.TYPE});
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // The footer sits at index replies.size(), one past the last reply. This type is returned
        // only in mode 3.
        if (this.displayMode == 3 && position == this.replies.size()) {
            return 9621112;
        }
        return 256472;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same id, which matches the SwipeLayout that FastReplyViewHolder
        // looks up in each row.
        return R.id.swipe_list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(i)}, this, changeQuickRedirect, false, 166, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // The footer has no data to bind, and returning here keeps the FastReplyViewHolder cast
        // below from failing.
        if (holder instanceof FooterViewHolder) {
            return;
        }
        FastReplyViewHolder holder1 = (FastReplyViewHolder) holder;
        FastReplyContent content = this.replies.get(i);
        // A null entry leaves the row's views and listeners as they were.
        if (content != null) {
            holder1.contentText.setText(content.getContent());
            // Set on every bind because holders are recycled, so each row reflects the current
            // mode.
            holder1.swipeLayout.setSwipeEnabled(this.displayMode == 3);
            mItemManger.bind(holder1.itemView, i);
            // The listeners are rebuilt on each bind and capture this row's content, so a recycled
            // holder reports the reply it now shows.
            holder1.replyContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 169, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    // The listener is optional, and taps do nothing when none is set.
                    if (FastReplyAdapter.this.replyListener != null) {
                        FastReplyAdapter.this.replyListener.onReplyEdit(content);
                    }
                }
            });
            holder1.moveContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 170, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    if (FastReplyAdapter.this.replyListener != null) {
                        FastReplyAdapter.this.replyListener.onReplyMove(content);
                    }
                }
            });

            holder1.deleteContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 171, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    if (FastReplyAdapter.this.replyListener != null) {
                        FastReplyAdapter.this.replyListener.onReplyDelete(content);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 165, new Class[]{ViewGroup.class, Integer.TYPE});
        if (patchProxyResult.isSupported) {
            return (RecyclerView.ViewHolder) patchProxyResult.result;
        }
        // The footer view type gets a RecyclerViewFooterDragTip built in code. Any other type
        // inflates the swipe row with attachToRoot false, so RecyclerView can attach it itself.
        if (viewType == 9621112) {
            RecyclerViewFooterDragTip footer = new RecyclerViewFooterDragTip(viewGroup.getContext());
            return new FooterViewHolder(footer);
        }
        View view = inflater.inflate(R.layout.implus_recycle_item_fast_reply_swipe, viewGroup, false);
        FastReplyViewHolder holder = new FastReplyViewHolder(view);
        return holder;
    }

    public void setDataList(List<FastReplyContent> dataList) {
        if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 164, new Class[]{List.class}).isSupported) {
            return;
        }
        // Clearing first makes this a full replacement, and a null argument just empties the list.
        replies.clear();
        if (dataList != null) {
            replies.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Each callback receives the FastReplyContent that was bound to the tapped row.
     */
    public interface OnReplyActionListener {
        void onReplyEdit(FastReplyContent content);

        void onReplyMove(FastReplyContent content);

        void onReplyDelete(FastReplyContent content);
    }

    /**
     * Looks up the row's views once, at creation, for reuse on every bind.
     */
    public static class FastReplyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout replyContainer;
        SwipeLayout swipeLayout;
        TextView contentText;
        LinearLayout moveContainer;
        LinearLayout deleteContainer;

        public FastReplyViewHolder(View view) {
            super(view);
            replyContainer = (LinearLayout) view.findViewById(R.id.ll_fast_reply);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_list);
            contentText = (TextView) FindViewUtils.findView(view, R.id.tv_fast_reply_content_name);
            moveContainer = (LinearLayout) FindViewUtils.findView(view, R.id.ll_reply_move);
            deleteContainer = (LinearLayout) FindViewUtils.findView(view, R.id.ll_reply_delete);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
