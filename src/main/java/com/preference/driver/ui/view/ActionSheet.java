/*
 * Shows a filter sheet of service types over a host view, with a dimmed mask behind it, and
 * reports the chosen type ids to a listener. The Builder instantiates the fragment, gives it the
 * listener and adds it through a fragment transaction. onCreateView then builds the views, adds
 * them to the listener's content view and loads the list from the local database, sending a
 * network request when the database has none. The list rows, the all-check box and the adapter
 * share one filterInfos list whose isCheck flags hold the selection. The OK button saves those
 * flags and passes a comma-joined id string to the listener, while the mask and cancel button
 * dismiss the sheet.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.OrderHallFilterResult;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.database.DbHelper;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.ui.activity.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet extends BaseFragment implements View.OnClickListener {
    private static final String CANCEL_BUTTON_TITLE_KEY = "cancel_button_title";
    private static final int REQUEST_CODE = 10;
    private static final int ANIMATION_DURATION = 300;
    private ActionSheetListener listener;
    /**
     * True while the sheet is not attached. attachSheet sets it to false and hideSheet sets it
     * back to true, so a repeated attach or hide is ignored.
     */
    private boolean shown = true;
    private View contentLayout;
    private LinearLayout filterLayout;
    private View maskView;
    private ListView filterList;
    private CheckBox allCheckBox;
    private LinearLayout checkLayout;
    private Button okButton;
    private Button cancelButton;
    private TextView emptyView;
    private FilterAdapter adapter;
    /**
     * Backing list for the adapter and for the selection. It is replaced by the server list on a
     * successful response and cleared in onDestroyView.
     */
    private List<OrderHallFilterResult.FilterInfo> filterInfos=new ArrayList<OrderHallFilterResult.FilterInfo>();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Hides any open soft keyboard of the focused view before the sheet appears.
      InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
       // createContentView must run before loadFilterData, because loadFilterData ends in
       // refreshAdapter, which uses filterList.
       contentLayout=createContentView();
        loadFilterData();
        // The sheet goes into the listener's content view, which must be a ViewGroup. Without a
        // listener or content view, the sheet is built but not added anywhere here.
        if(listener!=null)
        {
            View contentView=listener.getContentView();
            if(contentView!=null)
            {
                ((ViewGroup)contentView).addView(contentLayout);
            }
        }
        // Mask and panel both fade in over 300 ms.
        maskView.startAnimation(createFadeInAnimation());
        filterLayout.startAnimation(createFadeInAnimation());
        // Returns the base class view. The visible sheet lives in the listener's container, not in
        // this return value.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    private void loadFilterData()
    {
       // Entries saved when an earlier server response arrived.
       List<OrderHallFilterResult.FilterInfo> infos= (List<OrderHallFilterResult.FilterInfo>) DbHelper.getInstance().getAll(OrderHallFilterResult.FilterInfo.class);
        if(infos==null||infos.isEmpty())
        {
            // With nothing cached, the list is fetched and the answer arrives in onHttpResult.
            BaseVerifyParam param=new BaseVerifyParam();
            param.phoneSign= DriverApplication.getLoginEngine().getPhoneSign();
            param.driverId=DriverApplication.getLoginEngine().getDriverId();
            RequestSender.getInstance(getActivity()).startRequest(param, ServiceMap.ORDER_HALL_FILTER, REQUEST_CODE, this);
        }
        else
        {
          filterInfos.addAll(infos);
        }
        // Runs in both branches, so after a request the list shows empty until the response comes
        // in.
        refreshAdapter();

    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // Only the filter API result is handled here. Other results go to the base class only.
        if(task.serviceMap.getAPIName().equals(ServiceMap.ORDER_HALL_FILTER.getAPIName()))
        {
            if(task.isSuccess())
            {
                if(task.result!=null)
                {
                    List<OrderHallFilterResult.FilterInfo> serviceTypeList=((OrderHallFilterResult)task.result).data.serviceTypeList;
                    if(serviceTypeList!=null)
                    {
                        // Replaces the list object rather than copying into it. The adapter reads
                        // the filterInfos field on each call, so it sees the new list.
                        filterInfos=serviceTypeList;
                        filterList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        for(OrderHallFilterResult.FilterInfo filterInfo:filterInfos)
                        {
                            // Every server entry starts checked and is saved, so the next opening
                            // reads from the database instead of the network.
                            filterInfo.setCheck(true);
                            DbHelper.getInstance().save(filterInfo);
                        }
                        refreshAdapter();
                    }
                }
            }
            else
            {
                // A failed request shows the empty view instead of the list. A successful response
                // with a null result changes nothing.
                filterList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
    private View createContentView()
    {
        // The container fills its parent. The mask is added before the panel, so the panel draws
        // above it.
        FrameLayout container=new FrameLayout(getActivity());
        ViewGroup.LayoutParams containerLayoutParams=new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerLayoutParams);

        maskView=new View(getActivity());
        ViewGroup.LayoutParams maskParams=new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(maskParams);
        // Black at alpha 136 of 255, which dims the host view behind the panel.
        maskView.setBackgroundColor(Color.argb(136, 0, 0, 0));
        // The id differs from R.id.ok_btn, so a mask tap takes the dismiss branch of onClick.
        maskView.setId(REQUEST_CODE);
        maskView.setOnClickListener(this);

        LayoutInflater inflater= LayoutInflater.from(getActivity());
        filterLayout= (LinearLayout) inflater.inflate(R.layout.orderfilter_layout,null);
        filterList=(ListView)filterLayout.findViewById(R.id.filter_list);
        filterList.setOnItemClickListener(onItemClickListener);
        emptyView=(TextView)filterLayout.findViewById(R.id.empty_view);
        allCheckBox=(CheckBox) filterLayout.findViewById(R.id.allcheck);
        checkLayout=(LinearLayout)filterLayout.findViewById(R.id.checklayout);
        okButton=(Button)filterLayout.findViewById(R.id.ok_btn);
        cancelButton=(Button)filterLayout.findViewById(R.id.cancel_btn);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        RelativeLayout bottomLayout=(RelativeLayout)filterLayout.findViewById(R.id.bottomLayout);
        // Setting a listener, even a null one, makes the row clickable, so taps on it are consumed
        // rather than reaching the mask below.
        bottomLayout.setOnClickListener(null);
        checkLayout.setOnClickListener(checkAllClickListener);

        // The panel height is three fifths of the screen, divided first in integers: a height of
        // 1920 gives 384 and then 1152 px.
        FrameLayout.LayoutParams containerParams=new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,getActivity().getResources().getDisplayMetrics().heightPixels/5*3);
        containerParams.gravity = Gravity.TOP;
        filterLayout.setLayoutParams(containerParams);
        container.addView(maskView);
        container.addView(filterLayout);

        return container;
    }
    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Toggles the model flag and the row's visible checkbox in place without redrawing the
            // list, then brings the all-check box in line.
            OrderHallFilterResult.FilterInfo item = (OrderHallFilterResult.FilterInfo)parent.getAdapter().getItem(position);
            item.isCheck = !item.isCheck;
            CheckBox cb=(CheckBox)view.findViewById(R.id.checkbox);
            cb.setChecked(item.isCheck);
            updateAllCheckState();
        }
    };
  private  View.OnClickListener checkAllClickListener=new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          // Flips the all-check box and copies its new state into every item, then redraws the
          // rows.
          allCheckBox.setChecked(!allCheckBox.isChecked());
          for(OrderHallFilterResult.FilterInfo info:filterInfos)
          {
              info.isCheck=allCheckBox.isChecked();
          }
          if(adapter==null)
              adapter=new FilterAdapter();
          adapter.notifyDataSetChanged();
      }
  };

    /**
     * 更新
     */
    private void updateAllCheckState()
    {
       // Counts the checked items. The box is checked only for a non-empty list with every item
       // checked: 3 of 4 gives false, and an empty list gives false.
       int i=0;
        for(OrderHallFilterResult.FilterInfo info:filterInfos)
        {
            if(info.isCheck)
                i++;
        }
        if(filterInfos.size()>0&&i==filterInfos.size())
        {
            allCheckBox.setChecked(true);
        }
        else
        {
            allCheckBox.setChecked(false);
        }

    }


    @Override
    public void onDestroyView() {
        // The fade-out keeps the views transparent after it ends, because of fillAfter.
        filterLayout.startAnimation(createFadeOutAnimation());
        maskView.startAnimation(createFadeOutAnimation());
        contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, ANIMATION_DURATION);
        // Emptied so the next view creation starts again from the database.
        filterInfos.clear();
        super.onDestroyView();
    }

    private void attachSheet(FragmentManager fragmentManager, String tag) {
        // The shown flag guards against adding the same fragment twice.
        if (shown) {
            shown = false;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            // Putting the transaction on the back stack lets the Back key pop the sheet.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    private void hideSheet() {
        if (!shown) {
            shown = true;
            // Pops the back stack entry and also removes the fragment in its own transaction.
            getFragmentManager().popBackStack();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    public void cancelSheet() {
        hideSheet();
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    private Animation createFadeOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(ANIMATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public interface ActionSheetListener {

        View getContentView();
        void onOkButtonClick(String ids);
        void onDismiss();
    }

    @Override
    public void onClick(View v) {
        // For clicks other than OK, the builder stays empty.
        StringBuilder stringBuilder=new StringBuilder();
        if(v.getId()==R.id.ok_btn)
        {
             boolean firstInit=false;
            // Joins the ids of checked items in list order with commas. With ids 3 checked, 5
            // unchecked and 7 checked, the result is "3,7".
            for(OrderHallFilterResult.FilterInfo info:filterInfos)
            {
                if(info.isCheck)
                {
                    if(!firstInit)
                    {
                        firstInit=true;
                    }
                    else
                    {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(info.serviceTypeId);
                }
            }
            // With nothing checked, a toast is shown and the method returns, so the sheet stays
            // open and the listener is not called.
            if(stringBuilder.toString().equals(""))
            {
                ToastUtil2.show(getActivity(),R.string.toast_filter_no_selected);
                return;
            }
            // Writes every item's flag back, checked or not, keyed by serviceTypeId, so the next
            // opening restores this selection.
            for(OrderHallFilterResult.FilterInfo info:filterInfos)
            {
                DbHelper.getInstance().update(info,"serviceTypeId="+info.serviceTypeId);
            }
        }
        // The sheet is hidden before the listener is told of OK or dismiss.
        hideSheet();
        if (listener != null) {
            if(v.getId()==R.id.ok_btn)
              listener.onOkButtonClick(stringBuilder.toString());
            else
              listener.onDismiss();
        }

    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public static class Builder {
        private Context context;
        private FragmentManager fragmentManager;
        private ActionSheetListener listener;
        private String tag = "actionSheet";
        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }
        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }


        public Bundle prepareArguments() {
            Bundle bundle = new Bundle();
            bundle.putString(CANCEL_BUTTON_TITLE_KEY, "quxiao");

            return bundle;
        }

        /**
         * The listener is set before attachSheet, so it is in place when the committed transaction
         * later runs onCreateView.
         */
        public ActionSheet show() {
            ActionSheet fragment = (ActionSheet) Fragment.instantiate(context,
                    ActionSheet.class.getName(), prepareArguments());
            fragment.setActionSheetListener(listener);
            fragment.attachSheet(fragmentManager, tag);
            return fragment;
        }
    }



    /**
     * Creates the adapter once and attaches it again, so the list redraws from the current
     * filterInfos. It then brings the all-check box in line.
     */
    private void refreshAdapter()
    {
        if(adapter==null)
        {
            adapter=new FilterAdapter();
        }
        filterList.setAdapter(adapter);
        updateAllCheckState();
    }

    class FilterAdapter extends BaseAdapter {

        public FilterAdapter()
        {

        }

        @Override
        public int getCount() {
            // Treats a null filterInfos as an empty list.
            return filterInfos==null?0:filterInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return filterInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and the holder kept in the row tag saves repeated view
            // lookups.
            final OrderHallFilterResult.FilterInfo filterInfo = (OrderHallFilterResult.FilterInfo)getItem(position);
            View rowView = convertView;
            if (rowView == null) {
                rowView = LayoutInflater.from(getActivity()).inflate(R.layout.orderfilter_list_entry,null);
            }

            ViewHolder holder = (ViewHolder)rowView.getTag();
            if (holder == null) {
                holder = new ViewHolder(rowView);
                rowView.setTag(holder);
            }
            holder.checkBox.setChecked(filterInfo.isCheck);
            holder.label.setText(filterInfo.serviceTypeName);

            return rowView;
        }

        class ViewHolder {
            CheckBox checkBox;

            TextView label;
            public ViewHolder(View convertView) {
                checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
                label = (TextView)convertView.findViewById(R.id.label);


            }
        }
    }
}
