/*
 * Binds each Address in the list to a row of item_address_list, showing its name and address text.
 * Rows are recycled through convertView, and each row's two TextViews are cached in a ViewHolder
 * stored as the view's tag, so findViewById runs only when a row is first inflated.
 */
package com.preference.driver.ui.activity.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.DriverAddressResult.Address;

import java.util.List;

final class AddressAdapter extends ArrayAdapter<Address> {
    final AddressQueryActivity activity;

    int layoutResId;
    LayoutInflater inflater;

    public AddressAdapter(AddressQueryActivity activity, Context context, List<Address> objects) {
        super(context, R.layout.item_address_list, objects);
        this.activity = activity;
        inflater      = LayoutInflater.from(context);
        layoutResId   = R.layout.item_address_list;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and given a fresh
        // holder. Otherwise the holder set as the tag when that row was built is read back.
        if (convertView == null) {
            view = inflater.inflate(layoutResId, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.addressView = (TextView) view.findViewById(R.id.address);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        Address address = getItem(position);
        holder.addressView.setText(address.address);
        holder.nameView.setText(address.name);
        return view;
    }
}
