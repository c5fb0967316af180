/*
 * A fragment that inflates a route-result layout and, once the activity exists, casts its host to
 * the BaseRouteActivity subtype T and registers itself as the list's item-click listener. It
 * declares @From fields for the list and for the start, destination and distance text views. An
 * inner adapter builds rows whose dividing line gets a left inset, except on the last row.
 */
package com.vallalia.utils.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.BaseFragment;
import com.vallalia.utils.inject.From;
import com.vallalia.view.DividingLineView;

import qunar.legoOld.compat.BitmapHelper;

@SuppressWarnings("unused")
public class RouteListFragment<T extends BaseRouteActivity> extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "RouteListFragment";

    private T activity;

    @From(android.R.id.list)
    private ListView listView;
    @From(R.id.tv_start)
    private TextView tvStart;
    @From(R.id.tv_to)
    private TextView tvTo;
    @From(R.id.tv_distance)
    private TextView tvDistance;

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After erasure this cast checks only for BaseRouteActivity, so a host of a different
        // subtype passes here; listView must already be assigned, since it is dereferenced on the
        // next line.
        activity = (T) getActivity();
        listView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.hotel_route_result, container, false);
    }

    public class QMapRouteResultListAdapter extends BaseAdapter {

        private final Context context;

        public QMapRouteResultListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            return 0;
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent and reused through convertView whenever the
                // list supplies one.
                convertView = LayoutInflater.from(context).inflate(R.layout.hotel_route_result_list_item, null);
            }

            TextView tvName1 = (TextView) convertView.findViewById(android.R.id.text1);
            TextView tvName2 = (TextView) convertView.findViewById(android.R.id.text2);
            TextView tvTitle = (TextView) convertView.findViewById(android.R.id.title);
            DividingLineView dlv = (DividingLineView) convertView.findViewById(R.id.dlv);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dlv.getLayoutParams();
            // 10 dp converted to pixels, used as the divider's left inset.
            int l = BitmapHelper.dip2px(getContext(), 10.0F);

            // the last item's divider spans the full width
            if (getCount() - 1 == position) {
                params.setMargins(0, 0, 0, 0);
            } else {
                // Both branches set the margins explicitly because the params object comes from a
                // possibly recycled row, which may still carry the other row's margins.
                params.setMargins(l, 0, 0, 0);
            }

            dlv.setLayoutParams(params);
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
