/*
 * Shows a paged list of lines fetched from the server and opens a line's detail page on tap. The
 * fragment owns the shared item list and rebuilds its LineTipsAdapter each time its view is
 * created. The adapter sends requests through doNetRequest, keeps a paging cursor and total count,
 * and merges each response into the list in onHttpResult. Hiding the fragment cancels any drag in
 * progress on the adapter.
 */
package com.preference.driver.ui.activity.line;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.response.LineTipsListResult;
import com.preference.driver.data.send.LineTipsListParam;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.ui.activity.EmptyActivity;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.adapter.BaseListAdapter;

public class LineTipsListFragment extends BaseFragment {

    @ViewInject(R.id.line_list)
    private View lineListView;

    /**
     * Replaced on every view creation, while lineList survives and is handed to each new adapter.
     */
    LineTipsAdapter listAdapter;
    ExpanArrayList<LineTipsListResult.LineItem> lineList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_line_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    private void setupList() {
        // The list is kept across view re-creation and reused if it already exists. The adapter
        // is created for each new view, carrying over the paging state of the previous one.
        if (lineList == null) {
            lineList = new ExpanArrayList<LineTipsListResult.LineItem>();
        }

        LineTipsAdapter oldAdapter = listAdapter;
        listAdapter = new LineTipsAdapter(getActivity(), lineListView, lineList, true);
        listAdapter.setonItemClick(itemClickListener);
        if (oldAdapter != null) {
            // The old adapter's drag is cancelled before its paging cursor and total are copied,
            // so a new adapter continues from the same page.
            oldAdapter.cancelDrag();
            listAdapter.lastLineCode = oldAdapter.lastLineCode;
            listAdapter.totalCount = oldAdapter.totalCount;
        }
        listAdapter.setRefreshListData(lineList);

        // A drag is started only when the list holds no items at all; a reused non-empty list is
        // shown as is.
        if (lineList.getDataList().size() == 0) {
            listAdapter.startTopDrag();
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows map to lineList by position; any exception here, such as a position outside the
            // list, is caught and the tap is ignored.
            try {
                LineTipsListResult.LineItem item = lineList.getDataList().get(position);
                EmptyActivity.showOrderDetail(getActivity(), item);
                // Only the tapped row's icon view is hidden; item.view is left as it was, and
                // bindView sets the icon from it again on the next bind.
                view.findViewById(R.id.red_ico).setVisibility(View.INVISIBLE);
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Leaving the user's view cancels the adapter's drag, and does nothing if no adapter
        // exists yet.
        if (!isVisibleToUser) {
            cancelDrag();
        }
    }

    public void cancelDrag() {
        if (listAdapter != null) {
            listAdapter.cancelDrag();
        }
    }

    public static class LineTipsAdapter extends BaseListAdapter<LineTipsListResult.LineItem> {

        /**
         * lastLineCode is the paging cursor sent with the next append request; totalCount is the
         * server's item total used to stop appending.
         */
        String lastLineCode;
        int totalCount;

        public LineTipsAdapter(FragmentActivity context, View view, ExpanArrayList<LineTipsListResult.LineItem> list,
                               boolean b) {
            super(context, view, list, R.layout.item_list_line_tips, 0, b);
        }

        public void setonItemClick(AdapterView.OnItemClickListener itemClick) {
            if (listView != null) {
                listView.setOnItemClickListener(itemClick);
            }
        }

        @Override
        protected void doNetRequest(boolean isRefresh) {

            LineTipsListParam param = new LineTipsListParam();
            param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            param.driverId = DriverApplication.getLoginEngine().getDriverId();

            // A refresh sends direction 1 without a cursor; a load-more sends direction 0 together
            // with the cursor from the last response.
            if (isRefresh) {
                param.direction = 1;
            } else {
                param.direction = 0;
                param.lastLineCode = lastLineCode;
            }

            // Request id 9 and this adapter as listener route the reply back to onHttpResult.
            RequestSender.getInstance(context).startRequest(param, ServiceMap.lineTips_list, 9, this);
        }

        @Override
        public Object createViewHolder(View newView, LineTipsListResult.LineItem data) {
            LineTipsViewHolder holder = new LineTipsViewHolder();
            holder.fromText = (TextView) newView.findViewById(R.id.title);
            holder.nameText = (TextView) newView.findViewById(R.id.name);
            holder.typeText = (TextView) newView.findViewById(R.id.from);
            holder.redIcon = newView.findViewById(R.id.red_ico);
            return holder;
        }

        @Override
        public void bindView(LineTipsListResult.LineItem item, int position, View view, Object holderObj) {
            if (item != null) {
                LineTipsViewHolder holder = (LineTipsViewHolder) holderObj;
                holder.fromText.setText(item.lineName);
                holder.nameText.setText(item.lineTypeName);
                holder.typeText.setText(item.areaNameList);
                holder.redIcon.setVisibility(item.view ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onHttpResult(NetworkTask task) {
            super.onHttpResult(task);
            if (task != null && task.isSuccess()) {
                LineTipsListResult list = (LineTipsListResult) (task.result);
                if (list != null) {
                    LineTipsListParam param = (LineTipsListParam) task.param;

                    LineTipsListResult.LineTipsList data = list.data;
                    // Appending stays enabled only while the response carries a line list, even an
                    // empty one.
                    boolean hasData = data != null && data.lineList != null;
                    setNeedAppending(hasData);

                    if (data != null && data.lineList != null) {
                        lastLineCode = data.lastLineCode;
                        totalCount = data.count;

                        // An empty page with more than 3 items already shown counts as the end;
                        // example: 10 items held and an empty page gives the toast and no merge,
                        // while 2 items held and an empty page still go through setDataList.
                        boolean noNew = data.lineList.isEmpty() && expanList.getDataList() != null &&
                                expanList.getDataList().size() > 3;
                        if (noNew) {
                            ToastUtil2.show(context, "没有更多了");
                            hidePendingView();
                        } else {
                            // The first argument is true only for refresh replies, so setDataList
                            // can tell a refresh from an append.
                            expanList.setDataList(param.direction == 1, data.lineList);
                            // Example: totalCount 25 and pages of 10, 10 and 5; after the third
                            // page the size reaches 25 and appending is switched off.
                            if (expanList.getDataList() != null && expanList.getDataList().size() >= totalCount) {
                                setNeedAppending(false);
                            }
                            setRefreshListData(expanList);
                        }
                    } else {
                        // A reply without a list shows the empty state only when no total has ever
                        // been received.
                        if (totalCount == 0) {
                            handleNoItem(false);
                        }
                    }
                }
            } else {
                // Any failed or missing task shows the empty state, and a status code of
                // Integer.MIN_VALUE also shows its description as a failure toast.
                handleNoItem(false);
                if (task != null && task.result != null && task.result.bstatus != null &&
                        task.result.bstatus.code == Integer.MIN_VALUE) {
                    ToastUtil2.showFailed(context, task.result.bstatus.des);
                }
            }
        }

        @Override
        public void handleNoItem(boolean refresh) {
            // The refresh flag is not used; visibility depends only on the adapter's current item
            // count, and nothing happens unless the empty view exists and is a TextView.
            int visibility = getCount() == 0 ? View.VISIBLE : View.GONE;
            View emptyView = contentView == null ? null : contentView.findViewById(R.id.empty);
            if (emptyView instanceof TextView) {
                ((TextView) emptyView).setText("暂无线路");
                emptyView.setVisibility(visibility);
            }
        }

    }

    /**
     * Field names differ from the view ids: fromText holds R.id.title with the line name, and
     * typeText holds R.id.from with the area names.
     */
    public static class LineTipsViewHolder {

        TextView fromText, nameText, typeText;
        View redIcon;
    }

}
