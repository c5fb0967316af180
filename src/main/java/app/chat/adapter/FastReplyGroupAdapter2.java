/*
 * Lists quick-reply groups as single-choice rows with a check mark, followed by one add-group row.
 * Groups from updateDataList fill positions 0 to size-1, and the position after them is the
 * add-group row, which getItemViewType types and onCreateViewHolder inflates from its own layout.
 * selectedPosition is the shared state. A click on a group row stores that row's adapter position
 * and redraws everything. The bind of the matching row then rebuilds selectedGroups and reports it
 * to the SelectionListener.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class FastReplyGroupAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to each PatchProxy.proxy call; when that call reports isSupported, its result
     * replaces the method's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only their being different matters: getItemViewType returns one of them, and
     * onCreateViewHolder compares against TYPE_VIEW_ADD_GROUP.
     */
    private static final int TYPE_VIEW_GROUP = 256478;
    private static final int TYPE_VIEW_ADD_GROUP = 9621147;

    /**
     * -1 matches no row, so no check mark shows and the listener is not called until a row is
     * clicked or setSelectedPosition sets a group's position.
     */
    private int selectedPosition = -1;
    private List<FastReplyGroup> groups;
    /**
     * Holds at most the one group of the selected row. It is rebuilt each time that row binds and
     * handed to the listener as the same list object.
     */
    private List<FastReplyGroup> selectedGroups;

    private AddGroupClickListener addGroupListener;
    private SelectionListener selectionListener;

    public FastReplyGroupAdapter2() {
        groups = new ArrayList<>();
        selectedGroups = new ArrayList<>();
    }

    public interface AddGroupClickListener {
        void onClick();
    }

    public interface SelectionListener {
        void onChanged(List<FastReplyGroup> selected);
    }

    public void setAddGroupListener(AddGroupClickListener addGroupListener) {
        this.addGroupListener = addGroupListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Takes effect at the next bind, because nothing is notified here. Rows already drawn keep
     * their check marks until the adapter is refreshed.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 296, new Class[]{});
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // groups +  add group view
        return groups.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 295, new Class[]{int.class});
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // add group view
        if(position == groups.size()) {
            return TYPE_VIEW_ADD_GROUP;
        }
        return TYPE_VIEW_GROUP;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 294, new Class[]{RecyclerView.ViewHolder.class, int.class}).isSupported) {
            return;
        }
        // bind add group view
        if(holder instanceof AddGroupViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 297, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    if(addGroupListener != null) {
                        addGroupListener.onClick();
                    }
                }
            });
        }
        // bind group view
        else {
            FastReplyGroup group = groups.get(position);
            if(group == null) return;
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // The check mark and the selection report are both set during binding. The listener
            // therefore fires whenever the selected row is bound, including rebinds from scrolling
            // or notifyDataSetChanged, and not only on a click.
            if(selectedPosition == position) {
                groupViewHolder.checkView.setVisibility(View.VISIBLE);
                selectedGroups.clear();
                selectedGroups.add(group);
                if(selectionListener != null) {
                    selectionListener.onChanged(selectedGroups);
                }
            }else {
                groupViewHolder.checkView.setVisibility(View.GONE);
            }

            groupViewHolder.nameView.setText(group.getName());
            // add onClick on itemView
            groupViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 298, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    // Reads the holder's current position rather than the captured bind position.
                    // The full redraw clears the old check mark and has the new row report itself.
                    // A holder with no position yields -1, which is the no-selection value.
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 293, new Class[]{ViewGroup.class, int.class});
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // The add-group footer and the group rows use separate layouts, both inflated with the
        // ContextHolder context and not attached to parent.
        if(viewType == TYPE_VIEW_ADD_GROUP) {
            View addGroupView = LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_recycle_item_footer_add_group, parent, false);
            return new AddGroupViewHolder(addGroupView);
        }
        View groupView = LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_recycle_item_reply_group_select, parent, false);
        return new GroupViewHolder(groupView);
    }


    /**
     * ViewHolder
     * */
    public static class AddGroupViewHolder extends RecyclerView.ViewHolder {
        public AddGroupViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Resolves the row's three views once, when the row is inflated.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LinearLayout itemLayout;
        private TextView nameView;
        private ImageView checkView;

        GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = FindViewUtils.findView(itemView,IdRes.ll_item_view);
            nameView = FindViewUtils.findView(itemView,IdRes.tv_group_name);
            checkView = FindViewUtils.findView(itemView,IdRes.iv_check_state);
        }
    }


    /**
     * data update
     * */
    public void updateDataList(List<FastReplyGroup> DataList) {
        // Replaces all groups and redraws. selectedPosition is kept as is, so after the change it
        // can point at another group or at the add-group row, which shows no check. A null list
        // makes addAll throw.
        if(PatchProxy.proxy(new Object[]{DataList},this,changeQuickRedirect,false,292,new Class[]{List.class}).isSupported){
            return;
        }
        groups.clear();
        groups.addAll(DataList);
        this.notifyDataSetChanged();
    }
}
