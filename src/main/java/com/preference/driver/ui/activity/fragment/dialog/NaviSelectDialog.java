/*
 * Shows the navigation apps from LocationUtil in a list. When the driver taps an installed app, it
 * launches that app toward the destination given in the arguments and saves it as the default.
 * onCreate reads the arguments and dismisses at once when there is no destination and none is
 * allowed. initViews fills the list, and NaviAdapter greys out apps that are not installed and
 * marks the one saved in DriverPrefs. The host activity must implement DialogCallback: onAttach
 * enforces this, onStart reports onShow and onDetach reports onDialogDismiss.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.NaviEnum;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.ui.view.ListViewVsOnMeasure;

import java.util.List;

/**
 * 导航选择
 */
public class NaviSelectDialog extends BaseDialogFragment {

    /**
     * Inflated in onCreateView and read by initViews, which onViewCreated runs afterwards.
     */
    View rootView;

    /**
     * Destination from the "activity_extra" argument; it may be null only when allowNoLatLng is
     * true.
     */
    LatLngData latLng;

    boolean allowNoLatLng;

    DialogCallback dismissCallback;

    TaskListResult.TaskInfo taskInfo;

    /**
     * Passed through to startNavi; onCreate falls back to 2 when the argument is missing.
     */
    Integer naviType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_navi_select, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    private void initViews() {
        ListViewVsOnMeasure listView = (ListViewVsOnMeasure) rootView.findViewById(R.id.listview);
        TextView tips = (TextView) rootView.findViewById(R.id.tips);
        // HTML tip with a bold part, telling the driver this choice becomes the default next time
        // and where in the settings to change it.
        tips.setText(Html.fromHtml("下次启动导航将默认使用您本次的选择，可前往“<B>个人中心-设置-默认导航</B>”里修改"));

        final List<NaviEnum> naviApps = LocationUtil.getInstalledNaviApps();

        listView.setAdapter(new NaviAdapter(getContext(), R.layout.item_navi_select, R.id.name, naviApps));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NaviEnum naviApp = naviApps.get(position);
                // Taps on apps that are not installed are ignored, and the dialog stays open.
                if (naviApp.isInstalled()) {
                    // With no destination, which allowNoLatLng permits, the pick is still saved
                    // but no navigation starts.
                    if (latLng != null) {
                        naviApp.startNavi(getActivity(), latLng, taskInfo, naviType);
                    }
                    // The state-loss variant lets the dismiss go through even if the host has
                    // already saved its state.
                    NaviSelectDialog.this.dismissAllowingStateLoss();
                    DriverPrefs.saveSeletedNavi(naviApp);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        latLng = (LatLngData) getArguments().getSerializable("activity_extra");
        allowNoLatLng = getArguments().getBoolean("activity_extra2", false);
        taskInfo = (TaskListResult.TaskInfo) getArguments().getSerializable("activity_extra3");
        naviType = getArguments().getInt("activity_extra4", 2);
        // Dismissing inside onCreate closes the dialog before it appears; otherwise it gets the
        // borderless style and can be cancelled with back.
        if (latLng == null && !allowNoLatLng) {
            //不允许空的目标位置时，不显示
            this.dismissAllowingStateLoss();
        } else {
            setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
            setCancelable(true);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Uses the callback stored by onAttach, which always runs before this.
        dismissCallback.onDialogDismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        dismissCallback.onShow();
    }

    /**
     * Caches the two child views of a row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public View checkView;
        public TextView nameView;
    }

    class NaviAdapter extends ArrayAdapter<NaviEnum> {

        LayoutInflater inflater;

        int layoutId;

        int nameResId;

        /**
         * Read once when the adapter is built, so the check mark shows the preference as it was
         * when the list opened.
         */
        NaviEnum selectedNavi;

        public NaviAdapter(Context context, int resource, int textViewResourceId, List<NaviEnum> objects) {
            super(context, resource, textViewResourceId, objects);
            this.layoutId = resource;
            this.nameResId = textViewResourceId;

            inflater = LayoutInflater.from(context);

            // May be null when nothing has been saved yet; getView then hides every check mark.
            selectedNavi = DriverPrefs.getSelectedNavi();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its holder stored as the tag; a recycled row gets its
            // holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(layoutId, parent, false);

                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.checkView = convertView.findViewById(R.id.ic_selected);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NaviEnum naviApp = getItem(position);
            if (naviApp.isInstalled()) {
                holder.nameView.setText(naviApp.getAppName());
                holder.nameView.setTextColor(Color.BLACK);

            } else {
                // An app that is not installed keeps its name with a "not installed" suffix in
                // grey, which matches the click handler ignoring it.
                holder.nameView.setText(naviApp.getAppName() + " （未安装）");
                holder.nameView.setTextColor(Color.GRAY);
            }

            if (selectedNavi == null) {

                holder.checkView.setVisibility(View.GONE);
            } else {

                // Apps are matched by package name, so only the row of the saved app shows the
                // check mark.
                holder.checkView.setVisibility(
                        selectedNavi.getPackageName().equals(naviApp.getPackageName()) ? View.VISIBLE : View.GONE);
            }

            return convertView;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws when the host does not implement DialogCallback, since onStart and onDetach call
        // it without a null check.
        if (context instanceof DialogCallback) {
            dismissCallback = (DialogCallback) context;
        } else {
            throw new RuntimeException("NaviSelectDialog must have a DialogDismissCallback");
        }
    }
}
