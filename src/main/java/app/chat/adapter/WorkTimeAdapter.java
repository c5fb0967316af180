/*
 * Shows weekly work-time entries, one row each, with a week label, two time ranges and an optional
 * delete icon. setItems copies the given entries into the adapter's own list and redraws.
 * onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and bindItem. Each bind
 * attaches click listeners that report the row's model to the OnWorkTimeClickListener set with
 * setListener. setDeleteEnabled and setListener only store values, so rows already on screen pick
 * them up on their next bind.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.model.WorkTimeModel;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class WorkTimeAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;

      /**
       * Never reassigned, so it is never null. Rows read from this copy, and changes to the
       * caller's list are not seen until setItems is called again.
       */
      private List<WorkTimeModel> items = new ArrayList<>();
    private OnWorkTimeClickListener listener;

    private boolean deleteEnabled;

    public WorkTimeAdapter(Context context) {

    }

    public void bindItem(WorkTimeViewHolder holder, int position) {
                if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 358, new Class[]{WorkTimeViewHolder.class, int.class}).isSupported) {
            return;
        }
        // A null entry skips all binding for that position.
        WorkTimeModel model = items.get(position);
        if (model != null) {
            holder.weekText.setText(model.getWeek());
            // Example: work time 09:00 and off-work 12:00 display as "09:00 - 12:00".
            holder.sectionAText.setText(String.format("%s - %s", model.getWorkTimeA(), model.getOffWorkTimeA()));
//            second section is optional
            if (model.getWorkTimeB() == null || model.getOffWorkTimeB() == null) {
                holder.sectionBText.setText(String.format("%s - %s", "00:00", "00:00"));
            } else {
                holder.sectionBText.setText(String.format("%s - %s", model.getWorkTimeB(), model.getOffWorkTimeB()));
            }
            // New listeners are made on every bind and capture this row's model, so a click on a
            // recycled view reports the item now shown. Clicks are ignored while no listener is
            // set.
            holder.sectionAText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 362, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSectionTimeAClick(model);
                    }
                }
            });
            holder.sectionBText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 363, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onSectionTimeBClick(model);
                    }
                }
            });
            // The delete icon is shown and wired only while deleteEnabled is true; otherwise it is
            // set to GONE.
            if (deleteEnabled) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                                                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 364, new Class[]{View.class}).isSupported) {
                            return;
                        }
                        if (listener != null) {
                            listener.onDeleteItemClick(model);
                        }
                    }
                });
            }else{
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }

    }

    public WorkTimeViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 357, new Class[]{ViewGroup.class, int.class});
        if (result.isSupported) {
            return (WorkTimeViewHolder) result.result;
        }
        // Inflates with ContextHolder's context instead of the parent's. attachToRoot is false
        // because RecyclerView attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(ContextHolder.getContext());
        View view = inflater.inflate(R.layout.implus_recycle_item_work_time, viewGroup, false);
        return new WorkTimeViewHolder(view);
    }

    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    public void setListener(OnWorkTimeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the list and then copies every element of the argument into it. The argument must not
     * be null, since addAll(null) throws NullPointerException after the clear has already run.
     */
    public void setItems(List<WorkTimeModel> list) {
                if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 356, new Class[]{List.class}).isSupported) {
            return;
        }

        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 359, new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
                if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(i)}, this, changeQuickRedirect, false, 360, new Class[]{RecyclerView.ViewHolder.class, int.class}).isSupported) {
            return;
        }
        bindItem((WorkTimeViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 361, new Class[]{ViewGroup.class, int.class});
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return inflateViewHolder(viewGroup, i);

    }

    /**
     * Looks up its views once through FindViewUtils; the delete control is a TextView.
     */
    public static class WorkTimeViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView weekText;
        private TextView sectionAText;
        private TextView sectionBText;

        private TextView deleteIcon;

        public WorkTimeViewHolder(View itemView) {
            super(itemView);
            weekText = (TextView) FindViewUtils.findView(itemView, R.id.tv_work_time_week);
            sectionAText = (TextView) FindViewUtils.findView(itemView, R.id.tv_work_time_section_a);
            sectionBText = (TextView) FindViewUtils.findView(itemView, R.id.tv_work_time_section_b);
            deleteIcon = (TextView) FindViewUtils.findView(itemView, R.id.iv_delete_work_time);
        }

    }

    /**
     * Each callback receives the model of the row whose view was tapped.
     */
    public interface OnWorkTimeClickListener {
        void onSectionTimeAClick(WorkTimeModel model);

        void onSectionTimeBClick(WorkTimeModel model);

        void onDeleteItemClick(WorkTimeModel model);
    }

}
