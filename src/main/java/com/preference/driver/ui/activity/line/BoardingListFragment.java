/*
 * Shows a borderless dialog that lists boarding points by name and reports the one the driver taps
 * to the fragment that opened it. show() puts the list into the arguments and sets the caller as
 * target fragment. onCreate reads the list back, and onActivityCreated binds it to the list view.
 * A tap sends a status update with the chosen point's id to the target, which must be a
 * HomeFragment2, then closes the dialog.
 */
package com.preference.driver.ui.activity.line;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.BoardingPoint;
import com.preference.driver.data.response.WorkProfileResult2;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.git.inject.ViewInjector;
import com.preference.driver.ui.activity.fragment.HomeFragment2;
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment;
import com.lantalio.framework.adapterwrapper.QSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

public class BoardingListFragment extends BaseDialogFragment {

    private static final String listFlagKey = "list_flag";

    /**
     * Entry point: the list travels in the arguments as a Serializable, so it outlives recreation
     * of the dialog, and the caller becomes the target fragment with request code 11.
     */
    public static void show(Fragment fragment, String tag, ArrayList<BoardingPoint> boardPoints) {
        final BoardingListFragment boardingListFragment = new BoardingListFragment();
        Bundle args = new Bundle();
        args.putSerializable(listFlagKey, boardPoints);
        boardingListFragment.setArguments(args);
        boardingListFragment.setTargetFragment(fragment, 11);
        boardingListFragment.show(fragment.getFragmentManager(), tag);
    }

    @ViewInject(R.id.boarding_list)
    private ListView listView;

    private ArrayList<BoardingPoint> boardingPoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null if no arguments were set, which is the case when the dialog is created
            // without show().
            boardingPoints = (ArrayList<BoardingPoint>) args.getSerializable(listFlagKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boarding_list, container);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Dialog_No_Border);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the ViewInject-annotated listView, so it has to run before the adapter is set.
        ViewInjector.inject(getActivity(), this);
        listView.setAdapter(new BoardingListAdapter(getActivity(), boardingPoints));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkProfileResult2.WorkProfileInfoData.StatusSet statusSet = new WorkProfileResult2.WorkProfileInfoData.StatusSet();
                statusSet.id = 2;
                ((HomeFragment2)getTargetFragment()).updateStatusSet(statusSet, 1, boardingPoints.get(position).id);
                dismiss();
            }
        });
    }

    /**
     * Each row is a plain TextView made in code, so no row layout is needed, and bindPoint only
     * sets the point's name.
     */
    private static class BoardingListAdapter extends QSimpleAdapter {

        private Resources resources;

        public BoardingListAdapter(Context context, List list) {
            super(context, list);
            resources = context.getResources();
        }

        @Override
        protected View newView(Context context, ViewGroup parent) {
            TextView tv = new TextView(context);
            tv.setTextSize(16);
            tv.setTextColor(resources.getColor(R.color.new_blue_light));
            tv.setGravity(Gravity.CENTER);
            // The dimension is converted to pixels, so the top and bottom padding stay the same
            // physical size on every screen density.
            int padding = resources.getDimensionPixelSize(R.dimen.dimen20dp);
            tv.setPadding(0, padding, 0, padding);
            return tv;
        }

        @Override
        protected void bindView(View view, Context context, Object data, int position) {
            // Every item in the list must be a BoardingPoint, or this cast fails.
            bindPoint(view, context, (BoardingPoint) data, position);
        }

        protected void bindPoint(View view, Context context, BoardingPoint listarray, int position) {
            TextView tv = (TextView) view;
            tv.setText(listarray.name);
        }
    }
}
