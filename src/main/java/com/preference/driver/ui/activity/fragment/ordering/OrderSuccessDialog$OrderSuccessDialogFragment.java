/*
 * Shows the order-taken dialog for a task supplied by the host activity. onAttach keeps the host
 * if it implements OrderSuccessHost. onActivityCreated reads the "fromkey" argument, pulls the
 * task, fills the title, icons, date and route views, sets button visibility from saleType and
 * orderType, and speaks a prompt. The click listeners are created with the fragment and read
 * taskInfo and fromKey at click time, so they see what onActivityCreated stored. onDetach reports
 * onClose to any held host.
 */
package com.preference.driver.ui.activity.fragment.ordering;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tts.TtsManager;
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment;
import com.preference.driver.ui.view.OrderRouteLayout;

public class OrderSuccessDialog$OrderSuccessDialogFragment extends BaseDialogFragment{
    TaskListResult.TaskInfo taskInfo;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private TextView dateView;
    private TextView weekView;
    private TextView timeView;
    private ImageView serviceTypeIcon;
    private ImageView subServiceTypeIcon;
    private ImageView crossCityIcon;
    private ImageView sellTypeIcon;
    private ImageView closeButton;
    private View cartButton;
    private View rootView;
    private OrderRouteLayout routeLayout;
    OrderSuccessHost listener;
    /**
     * A value of 1 switches the title, spoken prompt and call source tag to the contact-passenger
     * variant; it stays 0 when no arguments are set.
     */
    int fromKey = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
        // Not cancelable, so back presses and outside taps do nothing; the close button and the
        // map button dismiss it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_ordering_success, container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if(getArguments()!=null) {
            fromKey = getArguments().getInt("fromkey");
        }
        // Precondition: the host must implement OrderSuccessHost, because listener is set only in
        // onAttach, and getTaskInfo must return a TaskListResult.TaskInfo.
        taskInfo = (TaskListResult.TaskInfo)listener.getTaskInfo();
        // Without a task the dialog dismisses before any view is bound or speech starts, and
        // onDetach still calls onClose.
        if(taskInfo == null) {
            dismissAllowingStateLoss();
            return;
        }
        titleView = (TextView)rootView.findViewById(R.id.tts_title);
        serviceTypeIcon = (ImageView)rootView.findViewById(R.id.order_service_type);
        subServiceTypeIcon = (ImageView)rootView.findViewById(R.id.order_service_type_sub);
        crossCityIcon = (ImageView)rootView.findViewById(R.id.crosscity_pair);
        sellTypeIcon = (ImageView)rootView.findViewById(R.id.sell_type);
        closeButton = (ImageView)rootView.findViewById(R.id.close_tts);
        leftButton = (TextView)rootView.findViewById(R.id.left_dialog_btn);
        rightButton = (TextView)rootView.findViewById(R.id.right_dialog_btn);
        dateView = (TextView)rootView.findViewById(R.id.tts_date);
        weekView = (TextView)rootView.findViewById(R.id.tts_week);
        timeView = (TextView)rootView.findViewById(R.id.tts_time);
        cartButton = rootView.findViewById(R.id.shopping_cart_btn);
        routeLayout = (OrderRouteLayout)rootView.findViewById(R.id.order_route_layout);
        titleView.setText(fromKey == 1 ? "请按时联系乘客" : "抢单成功");
        int serviceIcon = ServiceConstant.getImageResourceByServcieType(taskInfo.serviceType);
        // ServiceConstant returns -1 when a type has no icon, so the view is hidden.
        if (serviceIcon != -1) {
            serviceTypeIcon.setVisibility(View.VISIBLE);
            serviceTypeIcon.setImageResource(serviceIcon);
        } else {
            serviceTypeIcon.setVisibility(View.GONE);
        }
        String bookTime;
        // A combined order (orderMatchType 2) with both subOrder and orderShow takes its sub-icon,
        // cross-city badge and time from them. Otherwise those two views keep their layout
        // visibility, and the time comes from taskInfo.bookTime.
        if(taskInfo.orderMatchType == 2 && taskInfo.subOrder != null && taskInfo.orderShow != null) {
            int subIcon = ServiceConstant.getImageResourceByServcieType(taskInfo.subOrder.serviceType);
            if (subIcon != -1) {
                subServiceTypeIcon.setVisibility(View.VISIBLE);
                subServiceTypeIcon.setImageResource(subIcon);
            } else {
                subServiceTypeIcon.setVisibility(View.GONE);
            }
            // serviceType 23 hides the badge even when orderShow.crossCity is 1; for other types
            // the badge shows only when crossCity is 1.
            crossCityIcon.setVisibility(taskInfo.serviceType == 23
                    ? View.GONE : taskInfo.orderShow.crossCity == 1 ? View.VISIBLE : View.GONE);
            bookTime = taskInfo.orderShow.bookTime;
        } else {
            bookTime = taskInfo.bookTime;
        }
        int sellIcon = ServiceConstant.getImageResourceBySellType(taskInfo.saleType);
        if (sellIcon != -1) {
            sellTypeIcon.setVisibility(View.VISIBLE);
            sellTypeIcon.setImageResource(sellIcon);
        } else {
            sellTypeIcon.setVisibility(View.GONE);
        }
        // Date, weekday and time all derive from the single bookTime chosen above.
        dateView.setText(DateUtils.toFriendlyDate(getActivity(), bookTime));
        weekView.setText(DateUtils.getWeekdayFromString(bookTime));
        timeView.setText(DateUtils.formatLocalDateTime(getActivity(), bookTime));
        // The cart button appears only when driverAgencyBuy is 1, and its
        // PassengerOrderClickListener is wrapped in a ThrottledClickListener.
        if(taskInfo.driverAgencyBuy == 1) {
            cartButton.setVisibility(View.VISIBLE);
            cartButton.setOnClickListener(new ThrottledClickListener(new PassengerOrderClickListener(this)));
        } else {
            cartButton.setVisibility(View.GONE);
        }
        routeLayout.showRoute(taskInfo);
        routeLayout.showAgencyBuy(taskInfo, true);
        String toastInfo = "";
        // saleType 0 and 1 keep the left button with a tip, and for 1, carpoolStatus 2 picks the
        // confirm tip, otherwise the grab tip. saleType 2 hides the button. Any other value shows
        // it with no tip; for example, saleType 5 passes "" to showTipText.
        switch (taskInfo.saleType) {
            case 0:
                leftButton.setVisibility(View.VISIBLE);
                toastInfo = getString(R.string.point_award_tips2);
                break;
            case 1:
                leftButton.setVisibility(View.VISIBLE);
                toastInfo = taskInfo.carpoolStatus == 2 ? getString(R.string.carpool_route_confirm_tips)
                        : getString(R.string.carpool_route_grab_tips);
                break;
            case 2:
                leftButton.setVisibility(View.GONE);
                break;
            default:
                leftButton.setVisibility(View.VISIBLE);
                break;
        }
        routeLayout.showTipText(toastInfo);
        // Text and listener are set even when saleType 2 has hidden the button.
        leftButton.setText(R.string.call_passenger);
        leftButton.setOnClickListener(callPassengerListener);
        closeButton.setOnClickListener(closeListener);
        // Only orderType 0 gets the map button; every other type hides it.
        if(taskInfo.orderType == 0) {
            rightButton.setText("去接乘客");
            rightButton.setOnClickListener(crmListener);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        TtsManager.getInstance().speak(this.fromKey == 1 ? "请按时联系乘客" : getString(R.string.tts_take_order_success));
    }

    /**
     * Field initializers run at construction, before onAttach, so these listeners hold the
     * fragment and read its fields only when clicked.
     */
    ThrottledClickListener callPassengerListener = new ConnectDialogClickListener(this);

    ThrottledClickListener crmListener = new CrmMapClickListener(this);

    View.OnClickListener closeListener = new CloseDialogClickListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof OrderSuccessHost) {
            listener = (OrderSuccessHost)activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(listener != null) {
            listener.onClose();
        }
    }
}
