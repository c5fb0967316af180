/*
 * Shows the first passenger of a countdown result at the pickup point and lets the driver mark
 * them as boarded or not boarded before moving on. show() adds the fragment with the data in its
 * arguments. onActivityCreated fills in the passenger text, computes a deadline from the countdown
 * and registers the fragment as the click listener. onClick keeps the choice in two id sets, and
 * the next-step button passes both sets to the LineServiceActivity host.
 */
package com.preference.driver.ui.activity.line;

import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.utils.QArrays;
import com.preference.driver.R;
import com.preference.driver.data.PassengerStatusInfo;
import com.preference.driver.data.response.CountDownResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.SystemCall;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.view.SquareRelativeLayout;

import java.util.ArrayList;
import java.util.HashSet;

public class WaitingUserFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "WaitingUserFragment";

    @ViewInject(R.id.user_info)
    private TextView userInfo;
    @ViewInject(R.id.call_user)
    private ImageView callUser;
    @ViewInject(R.id.aboard_car)
    private SquareRelativeLayout aboardCar;
    @ViewInject(R.id.aboard_car_tag)
    private TextView aboardCarTag;
    @ViewInject(R.id.aboard_car_tip)
    private TextView aboardCarTip;
    @ViewInject(R.id.not_aboard_car)
    private SquareRelativeLayout notAboardCar;
    @ViewInject(R.id.not_aboard_car_tag)
    private TextView notAboardCarTag;
    @ViewInject(R.id.not_aboard_car_tip)
    private TextView notAboardCarTip;
    @ViewInject(R.id.time_tip)
    private TextView timeTip;
    @ViewInject(R.id.next_step_btn)
    private TextView nextStepBtn;

    /**
     * Taken from the first passenger; it stays null when no data was found.
     */
    private String currentOrderId;
    private String passengerPhone;
    /**
     * Deadline in epoch milliseconds; it stays 0 without data, so the waiting check always passes.
     */
    private long deadline;
    /**
     * Only currentOrderId is ever added, so each set holds at most one id, and onClick keeps the
     * two sets disjoint.
     */
    private HashSet<String> notAboardIds = new HashSet<>();
    private HashSet<String> aboardIds = new HashSet<>();

    public static void show(FragmentManager fragmentManager, @IdRes int containerId, CountDownResult.Data data) {
        // Nothing is added for null data or an empty passenger list, so onActivityCreated can take
        // passengers.get(0) without a size check.
        if (data == null || QArrays.isEmpty(data.passengers)) {
            return;
        }
        WaitingUserFragment fragment = new WaitingUserFragment();
        Bundle bundle = new Bundle();
        // The data is stored under this key and read back under the same key in onActivityCreated.
        bundle.putSerializable("WaitingUserFragment", data);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // in which case the transaction may not be restored.
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_waiting_user, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CountDownResult.Data data = (CountDownResult.Data) myBundle.getSerializable("WaitingUserFragment");
        if (null != data) {
            // Only the first passenger is shown and decided on.
            PassengerStatusInfo statusInfo = data.passengers.get(0);
            currentOrderId = statusInfo.userOrderId;
            userInfo.setText("乘客尾号" + OrderUtils.getPassengerTailNumber(statusInfo.passengerPhone, 4) + " (" + statusInfo.passengerCount + "人)");
            passengerPhone = statusInfo.passengerPhone;
            callUser.setOnClickListener(this);
            long currentTimeMillis = System.currentTimeMillis();
            // With countdownInSec 120 and the current time T, deadline is T + 120000 ms. The tip
            // shows both T and the deadline as HH:mm.
            deadline = data.countdownInSec * 1000 + currentTimeMillis;
            timeTip.setText("您已于" + DateUtils.formatHHmm(currentTimeMillis) + "到达上车点，请主动联系乘客，若直至"
                    + DateUtils.formatHHmm(deadline) + "仍未等到乘客或联系不到乘客，请点击“未上车”并继续行程，无需报备");
        }
        // These three listeners are set even without data, while the call button is wired only
        // when data exists.
        aboardCar.setOnClickListener(this);
        notAboardCar.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aboard_car:
                // Moving the id from one set to the other keeps the choice exclusive, and the two
                // buttons swap styles to match.
                aboardIds.add(currentOrderId);
                notAboardIds.remove(currentOrderId);
                setSelectedStyle(aboardCar, aboardCarTag, aboardCarTip);
                setUnselectedStyle(notAboardCar, notAboardCarTag, notAboardCarTip);
                break;
            case R.id.not_aboard_car:
                notAboardIds.add(currentOrderId);
                aboardIds.remove(currentOrderId);
                setSelectedStyle(notAboardCar, notAboardCarTag, notAboardCarTip);
                setUnselectedStyle(aboardCar, aboardCarTag, aboardCarTip);
                break;
            case R.id.next_step_btn:
                // Checks run in order: no choice shows a toast, and a not-boarded choice before
                // the deadline shows a toast asking to wait. Only after that does the choice go on
                // to submission, so a boarded choice can submit at once.
                if (aboardIds.size() == 0 && notAboardIds.size() == 0) {
                    DialogUtils.ShowLongToast(getContext(), "请选择乘客是否上车");
                } else if (notAboardIds.size() > 0 &&
                        deadline > System.currentTimeMillis()) {
                    DialogUtils.ShowLongToast(getContext(), "到达乘客上车点后，请至少等待两分钟");
                } else {
                    if (notAboardIds.size() > 0) {
                        submit();
                    } else {
                        submit();
                    }
                }
                break;
            case R.id.call_user:
                SystemCall.dial(getContext(), passengerPhone);
                break;
        }
    }

    /**
     * Marks the chosen button with a solid background and white text on each given label.
     */
    private void setSelectedStyle(SquareRelativeLayout relativeLayout, TextView... views){
        relativeLayout.setBackgroundResource(R.drawable.round_rectangle_red_solid);
        for (TextView textView : views) {
            textView.setTextColor(getResources().getColor(R.color.full_white_color));
        }
    }

    /**
     * Marks the other button with an outlined background and red text on each given label.
     */
    private void setUnselectedStyle(SquareRelativeLayout relativeLayout, TextView... views){
        relativeLayout.setBackgroundResource(R.drawable.round_rectangle_red_stroke);
        for (TextView textView : views) {
            textView.setTextColor(getResources().getColor(R.color.payment_btn_normal_red));
        }
    }

    private void submit(){
        // The cast requires a LineServiceActivity host; getActivity() is null once detached, and
        // then nothing is submitted.
        LineServiceActivity activity = (LineServiceActivity) getActivity();
        if (null != activity) {
            // Both sets are copied into new lists before they are handed over.
            activity.actionClick(new ArrayList<String>(aboardIds), new ArrayList<String>(notAboardIds));
        }
    }
}
