/*
 * Feeds a RecyclerView with report models, showing each model's name in a row inflated from a
 * layout and passing taps on that name to one optional listener. setData only swaps the list
 * contents and does not notify the adapter, so redrawing is left to the caller.
 */
package ctrip.base.ui.report.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.report.model.CTReportModel;

import java.util.ArrayList;

/**
 * 展出adapter
 */
public class CTReportViewAdapter extends RecyclerView.Adapter {
    /**
     * Only setData fills this list, so the caller's list object is never kept.
     */
    private ArrayList<CTReportModel> reportModels = new ArrayList();
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return reportModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The click listener captures this model; a fresh listener is set on each bind, so a
        // recycled row reports its current item.
        CTReportModel reportModel = reportModels.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        itemViewHolder.reportNameTv.setText(reportModel.getReportName());
        itemViewHolder.reportNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after binding still gets taps; with none
                // set, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(reportModel);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent is passed for layout params only; RecyclerView attaches the row itself.
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_report_view_item, viewGroup, false));
    }

    public void setData(ArrayList<CTReportModel> array) {
        reportModels.clear();
        // A null array leaves the list empty, so the item count becomes 0.
        if (array != null) {
            reportModels.addAll(array);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView reportNameTv;

        public ItemViewHolder(View view) {
            super(view);
            reportNameTv = view.findViewById(R.id.common_report_item_name_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CTReportModel model);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
