/*
 * RecyclerView adapter for a list of places (POIInfo), each row showing a title, an optional
 * subtitle and a check mark on the selected entry. The adapter owns the list and currentSelected.
 * setData and updateSelection replace them and refresh the rows, and onBindViewHolder marks the
 * row whose item equals currentSelected. Row taps and, when setData asks for it, programmatic
 * selections are both reported through one POIClickListener. Its second argument is false for taps
 * and true for the setData callback.
 */
package com.ctrip.implus.kit.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class POIListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Null until setData or clearData runs; getItemCount treats null as an empty list.
     */
    private List<POIInfo> poiListInfos;
    /**
     * Compared with equals against each row's item to decide which row shows the check mark.
     */
    public POIInfo currentSelected;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class POIListViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView poiName;
        private TextView poiDetail;
        private ImageView poiSelected;

        public POIListViewHolder(View item) {
            super(item);
            poiName = item.findViewById(IdRes.poi_name);
            poiDetail = item.findViewById(IdRes.poi_detail);
            poiSelected = item.findViewById(IdRes.poi_select);
        }

        /**
         * Sets title and subtitle, toggles the check mark and installs a fresh click listener on
         * the row. A reused row therefore reports the item it was last bound to.
         */
        public void onBind(final POIInfo poi, boolean isSelected, final POIClickListener listener) {
            if (PatchProxy.proxy(new Object[]{poi, new Byte(isSelected ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 876, new Class[]{POIInfo.class, Boolean.TYPE, POIClickListener.class}).isSupported) {
                return;
            }
            poiName.setText(poi.title);
            // An empty or null subtitle hides its view, which collapses the row to one line;
            // otherwise the view is shown again, since the row may have been hidden in an earlier
            // binding.
            if (TextUtils.isEmpty(poi.subTitle)) {
                poiDetail.setVisibility(View.GONE);
            } else {
                poiDetail.setText(poi.subTitle);
                poiDetail.setVisibility(View.VISIBLE);
            }
            if (isSelected) {
                poiSelected.setVisibility(View.VISIBLE);
            } else {
                poiSelected.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 877, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    // Taps report false as the second argument, which is how listeners tell a tap
                    // from the callback in setData. The tap alone does not change currentSelected.
                    if (listener != null) {
                        listener.onClick(poi, false);
                    }
                }
            });
        }
    }

    private POIClickListener poiClickListener;

    /**
     * Single callback for user taps and for the selection made by setData.
     */
    public interface POIClickListener {
        //点击和自动选中都通过此回调通知
        void onClick(POIInfo info, boolean hasSelect);
    }

    public POIListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clearData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 871, new Class[0]).isSupported) {
            return;
        }
        // Replaces the list with an empty one rather than clearing the old list, so a list passed
        // earlier to setData is left unchanged; currentSelected is kept.
        poiListInfos = new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<POIInfo> getData() {
        return poiListInfos;
    }

    /**
     * Stores the given list itself as the adapter's data. It selects the item at selectPosition,
     * refreshes only if notifyChanged is set, and calls the listener only if needCallBack is set.
     */
    public void setData(List<POIInfo> list, int selectPosition, boolean notifyChanged, boolean needCallBack) {
        if (PatchProxy.proxy(new Object[]{list, new Integer(selectPosition), new Byte(notifyChanged ? (byte) 1 : (byte) 0), new Byte(needCallBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 869, new Class[]{List.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        if (list == null) {
            // A null list is stored as an empty list, so later size and get calls need no null
            // check.
            list = new ArrayList<>();
        }
        poiListInfos = list;
        // An out-of-range index clears the selection, e.g. selectPosition -1 or 5 on a 3-item list
        // leaves currentSelected null.
        if (selectPosition >= 0 && selectPosition < poiListInfos.size()) {
            currentSelected = poiListInfos.get(selectPosition);
        } else {
            currentSelected = null;
        }

        if (notifyChanged) {
            if (poiListInfos != null) {
                notifyDataSetChanged();
            }
        }

        if (needCallBack) {
            // needCallBack is true here, so the listener gets true as hasSelect; currentSelected
            // may be null when the index was out of range.
            poiClickListener.onClick(currentSelected, needCallBack);

        }
    }

    public void updateSelection(POIInfo selection) {
        if (PatchProxy.proxy(new Object[]{selection}, this, changeQuickRedirect, false, 870, new Class[]{POIInfo.class}).isSupported) {
            return;
        }
        // The selection need not be an item in the list; if nothing equals it, no row is checked.
        currentSelected = selection;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 873, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // equals is called on the row's item, so a null currentSelected simply means no row is
        // checked.
        POIInfo poiInfo = poiListInfos.get(position);
        ((POIListViewHolder) viewHolder).onBind(poiInfo, poiInfo.equals(currentSelected), poiClickListener);
    }

    public void setPoiClickListener(POIClickListener poiClickListener) {
        this.poiClickListener = poiClickListener;
    }


    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 874, new Class[0]);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Reports 0 before any data is set.
        return poiListInfos != null ? poiListInfos.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 875, new Class[]{ViewGroup.class, Integer.TYPE});
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }

        return createPoiViewHolder(viewGroup, i);
    }


    /**
     * Each row is inflated with its parent but not attached (false), as RecyclerView attaches rows
     * itself; the view type argument is not used, so all rows share one layout.
     */
    public POIListViewHolder createPoiViewHolder(ViewGroup viewGroup, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 872, new Class[]{ViewGroup.class, Integer.TYPE});
        if (proxyResult.isSupported) {
            return (POIListViewHolder) proxyResult.result;
        }

        View view = inflater.inflate(LayoutRes.implus_recycle_item_location_poi, viewGroup, false);
        return new POIListViewHolder(view);
    }
}
