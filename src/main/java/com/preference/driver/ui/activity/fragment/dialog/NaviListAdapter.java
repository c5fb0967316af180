/*
 * Renders each NaviEnum as a picker row. The row shows the app name, greyed and given a fixed
 * suffix when the app is not installed, plus a mark on the row whose package matches the
 * navigation app saved in DriverPrefs.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.NaviEnum;
import com.preference.driver.manager.DriverPrefs;

import java.util.List;

final class NaviListAdapter extends ArrayAdapter<NaviEnum> {
    int layoutResId = R.layout.item_navi_select;
    LayoutInflater inflater;
    int nameViewId = R.id.name;
    NaviEnum currentNavi;
    final NaviSelectDialog dialog;

    public NaviListAdapter(NaviSelectDialog dialog, Context context, List list) {
        super(context, R.layout.item_navi_select, R.id.name, list);
        this.dialog = dialog;
        inflater = LayoutInflater.from(context);
        // Read once at construction, so a choice saved later only shows in a newly built adapter;
        // null means nothing is saved and no row is marked.
        currentNavi = DriverPrefs.getSelectedNavi();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NaviItemViewHolder holder;
        // Only a freshly inflated row runs findViewById, while a recycled convertView gets back
        // the holder stored in its tag here.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new NaviItemViewHolder();
            holder.nameView = (TextView) convertView.findViewById(nameViewId);
            holder.selectedIcon = convertView.findViewById(R.id.ic_selected);
            convertView.setTag(holder);
        } else {
            holder = (NaviItemViewHolder) convertView.getTag();
        }
        NaviEnum naviEnum = getItem(position);
        // isInstalled picks the style per row; for example, an installed app shows its plain name
        // in black, and a missing one shows the name plus suffix in gray.
        if (naviEnum.isInstalled()) {
            holder.nameView.setText(naviEnum.getAppName());
            holder.nameView.setTextColor(Color.BLACK);
        } else {
            holder.nameView.setText(naviEnum.getAppName() + " （未安装）");
            holder.nameView.setTextColor(Color.GRAY);
        }
        // Rows match by package name rather than enum identity, and with no saved choice every
        // mark stays hidden.
        holder.selectedIcon.setVisibility(
                currentNavi == null ? View.GONE
                        : (currentNavi.getPackageName().equals(naviEnum.getPackageName()) ? View.VISIBLE
                        : View.GONE));
        return convertView;
    }
}
