/*
 * Shows a list of service-type strings, one text row each, and reports a tapped row's position and
 * string to an optional listener; updateServiceTypes replaces the whole list and redraws it.
 */
package com.ctrip.implus.kit.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class ServerTypeAdapter extends RecyclerView.Adapter<ServerTypeAdapter.ServerTypeItemHolder> {
    /**
     * Owned by the adapter and refilled in place, never replaced.
     */
    private List<String> serviceTypes;

    private OnRecyclerViewItemClickListener<String> listener;

    public ServerTypeAdapter() {
        this.serviceTypes = new ArrayList<>();
    }

    /**
     * Copies the strings; a null list throws after the current entries are already cleared, and
     * the notification runs on the calling thread.
     */
    public void updateServiceTypes(List<String> serviceTypes) {
        this.serviceTypes.clear();
        this.serviceTypes.addAll(serviceTypes);
        this.notifyDataSetChanged();
    }

    public void setListener(OnRecyclerViewItemClickListener<String> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ServerTypeItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ContextHolder.getContext()).inflate(
                ResourceIds.layout.implus_recycle_item_server_type, parent, false);
        return new ServerTypeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServerTypeItemHolder holder, final int position) {
        String serverType = serviceTypes.get(position);
        holder.typeView.setText(serverType);

        // The click reads serviceTypes at click time with the position captured at bind time, so
        // it reports whatever string sits at that index when tapped.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, serviceTypes.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return serviceTypes.size();
    }

    /**
     * Holds the row container that receives clicks and the text view showing the type name.
     */
    public static class ServerTypeItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView typeView;

        public ServerTypeItemHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) FindViewUtils.findView(itemView, ResourceIds.id.rl_item_view);
            typeView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_server_type);
        }
    }
}
