/*
 * Adapter over a list of order items in which each item's cardType serves as its view type. A null
 * list counts as empty in getCount and getItem. getViewTypeCount returns F_2_HOTEL + 1 so that the
 * type constants 1 to 5 fall inside the 0 to count-1 range a ListView expects.
 */
package com.vallalia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalia.model.response.ValidOrderListResult;
import com.vallalia.utils.BaseFragment;
import com.vallalia.utils.cache.ImageFetcher;

import java.util.ArrayList;

public class ValidOrderAdapter extends BaseAdapter {

    public static final int FLIGHT_ORDER = 1;
    public static final int HOTEL_ORDER = 2;
    public static final int TRAIN_ORDER = 3;
    public static final int CAR_ORDER = 4;
    public static final int F_2_HOTEL = 5;

    private BaseFragment baseFragment;
    private ImageFetcher imageFetcher;
    ImageFetcher takeCarLocationFetcher;
    public ArrayList<ValidOrderListResult.BaseOrderListItem> orders;


    /**
     * Stores the list by reference, so later changes to it show up in the adapter.
     */
    public ValidOrderAdapter(BaseFragment baseFragment, ArrayList<ValidOrderListResult.BaseOrderListItem> orders, final ImageFetcher imageFetcher, final ImageFetcher takeCarLocationFetcher) {
        this.baseFragment = baseFragment;
        this.orders = orders;
        this.imageFetcher = imageFetcher;
        this.takeCarLocationFetcher = takeCarLocationFetcher;


    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        ValidOrderListResult.BaseOrderListItem item = orders.get(position);
        return convertView;
    }

    /**
     * 一共多少种类型
     */
    @Override
    public int getViewTypeCount() {
        return F_2_HOTEL + 1;
    }

    /**
     * 每种的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Unlike getCount, this reads the list without a null check, and a cardType above
        // F_2_HOTEL would fall outside getViewTypeCount.
        return orders.get(position).cardType;
    }


    /**
     * Only swaps the reference; a list view keeps showing the old rows until notifyDataSetChanged
     * is called.
     */
    public void setOrders(ArrayList<ValidOrderListResult.BaseOrderListItem> orders) {
        this.orders = orders;
    }
}
