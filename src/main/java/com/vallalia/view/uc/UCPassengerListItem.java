/*
 * A LinearLayout row that inflates uc_passenger_item_view into itself, then runs
 * ViewInjector.inject on itself once the inflated children are in place.
 */
package com.vallalia.view.uc;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.preference.driver.R;
import com.vallalia.utils.inject.ViewInjector;

public class UCPassengerListItem extends LinearLayout {

    private final Context context;

    public UCPassengerListItem(final Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(this.context).inflate(R.layout.uc_passenger_item_view, this);
        ViewInjector.inject(this);
    }
}
