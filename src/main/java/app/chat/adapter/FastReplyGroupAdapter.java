/*
 * Shows quick-reply groups as recycler rows, each with the group name and its script count. The
 * base CustomRecyclerViewAdapter is given the row layout id. setItemViewHolder wraps each row in a
 * GroupViewHolder, and initItemView passes each item to bindGroup. getFooterView returns a
 * drag-tip footer, or a plain empty View once setFooterEnabled(false) has been called. Each method
 * with a PatchProxy call first offers the call to the redirect.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.kit.view.widget.customrecyclerview.RecyclerViewFooterDragTip;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.R;

/**
 * 快捷回复小组adapter
 */
public class FastReplyGroupAdapter extends CustomRecyclerViewAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read on each getFooterView call, so a change only affects footers created after it.
     */
    private boolean footerEnabled = true;

    public FastReplyGroupAdapter(int itemLayoutId) {
        super(itemLayoutId);
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    /**
     * 快捷回复小组item
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView nameText;
        private TextView countText;

        public GroupViewHolder(View view) {
            super(view);
            nameText = FindViewUtils.findView(view, R.id.tv_fast_reply_group_name);
            countText = FindViewUtils.findView(view, R.id.tv_number_tip);
        }
    }

    /**
     * Returns before touching any view when the entity is null, so the reused row keeps what it
     * last showed.
     */
    public void bindGroup(RecyclerView.ViewHolder holder, int position, FastReplyGroup entity) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), entity}, this, changeQuickRedirect, false, 280, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, FastReplyGroup.class}).isSupported) {
            return;
        }
        FastReplyGroupAdapter.GroupViewHolder groupViewHolder = (FastReplyGroupAdapter.GroupViewHolder) holder;
        if (entity == null) {
            return;
        }
        groupViewHolder.nameText.setText(entity.getName());
        // Without a script list, the count text is cleared. Otherwise the list size fills the pair
        // string, e.g. 3 scripts gives 3.
        if (entity.getCustomerScripts() != null) {
            groupViewHolder.countText.setText(String.format(I18nManager.getInstance().getString(ContextHolder.getContext(), R.string.key_implus_some_pair), entity.getCustomerScripts().size()));
        } else {
            groupViewHolder.countText.setText("");
        }
    }

    @Override
    public View getFooterView(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 281, new Class[]{Context.class});
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // When disabled, an empty View is returned rather than null, so there is always a footer
        // view.
        return footerEnabled ? new RecyclerViewFooterDragTip(context) : new View(context);
    }

    @Override
    public void initItemView(RecyclerView.ViewHolder holder, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), object}, this, changeQuickRedirect, false, 282, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, Object.class}).isSupported) {
            return;
        }
        // The cast requires every data item to be a FastReplyGroup or null.
        bindGroup(holder, position, (FastReplyGroup) object);
    }

    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 279, new Class[]{View.class});
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return new GroupViewHolder(view);
    }
}
