/*
 * Toggles a filter entry when its list row is tapped. The flag is flipped in the FilterInfo data
 * item and then copied to the row's checkbox, after which the owning ActionSheet is told of the
 * change.
 */
package com.preference.driver.ui.view;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;

import com.preference.driver.R;
import com.preference.driver.data.response.OrderHallFilterResult.FilterInfo;

final class FilterItemClickListener implements OnItemClickListener {

    final ActionSheet sheet;

    FilterItemClickListener(ActionSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
                                  int position, long id) {
        Adapter adapter = adapterView.getAdapter();
        // The cast requires the list's adapter to hold FilterInfo items.
        FilterInfo item = (FilterInfo) adapter.getItem(position);
        // The data item is the source of truth, and the checkbox only mirrors it.
        item.isCheck = !item.isCheck;
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        checkBox.setChecked(item.isCheck);
        // This runs after every toggle, with the item already updated.
        sheet.onStart2();
    }

}
