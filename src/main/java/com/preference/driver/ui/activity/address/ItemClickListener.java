/*
 * Opens the save screen for the address at the clicked position, read from the activity's
 * addresses list.
 */
package com.preference.driver.ui.activity.address;

import android.view.View;
import android.widget.AdapterView;

import com.preference.driver.data.response.DriverAddressResult.Address;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final AddressQueryActivity activity;

    ItemClickListener(AddressQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // Positions at or past the end of addresses are ignored, so the list is never read out of
        // range.
        if (position < activity.addresses.size()) {
            Address address = activity.addresses.get(position);

            SaveAddressActivity.show(activity, address);
        }
    }
}
