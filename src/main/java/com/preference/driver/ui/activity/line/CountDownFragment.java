/*
 * Runs a boarding countdown for a list of passengers and decides when the driver may go on to the
 * next step. onCreate reads the countdown length and passengers from the fragment arguments.
 * onActivityCreated starts a one-second tick chain through the Handler, seeds unboardedIds and
 * wires the list and button. Taps on passenger rows move order ids between unboardedIds and
 * boardedIds, and both the tick chain and the taps call refreshTip to update the tip and button.
 * The button hands both id lists to LineServiceActivity.actionClick, either directly or after a
 * confirm dialog.
 */
package com.preference.driver.ui.activity.line;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.PassengerStatusInfo;
import com.preference.driver.data.response.CountDownResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.SystemCall;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.view.ProgressCircle;
import com.vallalia.utils.QSimpleAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CountDownFragment extends BaseFragment {

    /**
     * Argument key under which a serialized CountDownResult.Data is passed; onCreate casts
     * whatever is stored there to that type.
     */
    public static final String DATA = "CountDownFragment.data";
    /**
     * The only message code the handler reacts to; each handled tick lets updateCountdown post the
     * next one, so a single chain is in flight at a time.
     */
    private static final int TICK_MESSAGE = 1;

    @ViewInject(R.id.count_down_progress)
    private ProgressCircle progressCircle;

    @ViewInject(R.id.count_down_second)
    private TextView secondsText;

    @ViewInject(R.id.count_down_tip)
    private TextView tipText;

    @ViewInject(R.id.passenger_list)
    private ListView passengerList;

    @ViewInject(R.id.tip_content)
    private TextView tipContent;

    @ViewInject(R.id.next_step_btn)
    private TextView nextStepButton;

    /**
     * Float, so that remainingSeconds / totalSeconds in updateCountdown yields a fractional
     * progress instead of integer division.
     */
    private float remainingSeconds;
    private float totalSeconds;

    private ArrayList<PassengerStatusInfo> passengers;
    /**
     * Order ids of passengers not yet marked aboard; their count drives the tip text, the button
     * label and the number shown in the confirm dialog.
     */
    private LinkedList<String> unboardedIds = new LinkedList<String>();
    private LinkedList<String> boardedIds = new LinkedList<String>();

    private int grayColor;
    private int blueColor;
    private int redColor;
    private int greenColor;
    private int blackColor;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TICK_MESSAGE:
                    // Decrementing before updateCountdown means the view shows the new value and
                    // the chain stops on the tick that reaches zero.
                    remainingSeconds--;
                    updateCountdown();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Fields are filled only when arguments exist; the countdown always starts full, with
        // remaining equal to total.
        if (args != null) {
            CountDownResult.Data data = (CountDownResult.Data) (args.getSerializable(DATA));
            totalSeconds = data.countdownInSec;
            remainingSeconds = totalSeconds;

            passengers = data.passengers;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_count_down, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Resources resources = getResources();
        grayColor = resources.getColor(R.color.disable_gray);
        blueColor = resources.getColor(R.color.payment_bg_blue);
        redColor = resources.getColor(R.color.payment_btn_normal_red);
        greenColor = resources.getColor(R.color.grass_green);
        blackColor = resources.getColor(R.color.full_black_color);

        // Draws the initial progress and, if any time is left, posts the first tick one second
        // later.
        updateCountdown();

        // Every passenger starts in unboardedIds whatever its selected flag holds, and boardedIds
        // starts empty.
        for (PassengerStatusInfo passenger : passengers) {
            unboardedIds.add(passenger.userOrderId);
        }

        passengerList.setAdapter(new PassengerListAdapter(getContext(), passengers));

        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: passengers missing with time left gives only a warning toast;
                // passengers missing after time-out asks for confirmation first; everyone aboard
                // finishes at once.
                if (unboardedIds.size() > 0) {
                    if (remainingSeconds > 0) {
                        DialogUtils.ShowLongToast(getContext(), "倒计时结束前，需乘客到齐才能发车，否则可能会被投诉哦~");
                    } else {
                        DialogUtils.showConfirmDialog(getContext(), R.string.error_click, R.string.confirm_user_reason,
                                String.format("确认有%d位乘客，因个人责任无法上车?", unboardedIds.size()),
                                getString(R.string.kindly_reminder), new ConfirmCallback() {
                                    @Override
                                    public void callback(boolean isCancel) {
                                        if (!isCancel) {
                                            finishWithSelection();
                                        }
                                    }
                                });
                    }
                } else {
                    finishWithSelection();
                }
            }
        });

        refreshTip();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping all pending messages breaks the tick chain, so no tick touches views of a
        // destroyed layout.
        handler.removeCallbacksAndMessages(null);
    }

    private void finishWithSelection() {
        // getActivity is null once detached, and then the click does nothing; the lists are handed
        // over as new ArrayList copies, so later row taps do not alter them.
        LineServiceActivity activity = (LineServiceActivity) getActivity();
        if (activity != null) {
            activity.actionClick(new ArrayList<String>(boardedIds), new ArrayList<String>(unboardedIds));
        }
    }

    private void refreshTip() {
        // Order matters: an empty unboarded list wins even after time-out, so the red warning
        // appears only when time is up and someone is still missing.
        if (unboardedIds.size() == 0) {
            tipContent.setTextColor(blueColor);
            tipContent.setText("人已到齐，赶快发车吧~");
        } else if (remainingSeconds <= 0 && unboardedIds.size() > 0) {
            tipContent.setTextColor(redColor);
            tipContent.setText(String.format("%d位乘客未上车，我们将自动报备客服，请确保已联系过该乘客",
                    unboardedIds.size()));
        } else {
            tipContent.setTextColor(blueColor);
            tipContent.setText("主动联系乘客，可以帮助乘客尽快上车哦");
        }

        // The button turns blue with the activity's label as soon as either time runs out or all
        // are aboard; otherwise it stays gray and shows the missing count.
        if (remainingSeconds <= 0 || unboardedIds.size() == 0) {
            LineServiceActivity activity = (LineServiceActivity) getActivity();
            nextStepButton.setText(activity.getLeftButtonText());
            nextStepButton.setBackgroundResource(R.drawable.navi_button_blue_s);
        } else {
            nextStepButton.setText(String.format("还有%d位乘客未上车", unboardedIds.size()));
            nextStepButton.setBackgroundColor(grayColor);
        }
    }

    private void updateCountdown() {
        // Example: with 90 total seconds, 45 remaining gives progress 0.5, and 0 remaining gives
        // 0.
        progressCircle.setProgress(remainingSeconds / totalSeconds);
        updateSecondsText();
        // Time left schedules the next tick; at zero the texts go gray and refreshTip switches the
        // tip and button to their end-of-countdown state.
        if (remainingSeconds > 0) {
            handler.sendEmptyMessageDelayed(TICK_MESSAGE, 1000);
        } else {
            secondsText.setTextColor(grayColor);
            tipText.setTextColor(grayColor);
            refreshTip();
        }
    }

    private void updateSecondsText() {
        // The cast drops any fraction; 125 seconds formats as minutes 2 and seconds 5, shown as
        // "02’05".
        int seconds = (int) remainingSeconds;
        secondsText.setText(String.format("%02d’%02d", seconds / 60, seconds % 60));
    }

    /**
     * Non-static so that binding can reach the fragment's colors, id lists and refreshTip.
     */
    public class PassengerListAdapter extends QSimpleAdapter {

        public PassengerListAdapter(Context context, List<PassengerStatusInfo> list) {
            super(context, list);
        }

        @Override
        protected View newView(Context context, ViewGroup parent) {
            // The holder is stored as the view's tag so that bindPassengerView can read it back
            // without looking the children up again.
            View view = inflate(R.layout.passenger_list_item, parent);
            PassengerViewHolder holder = new PassengerViewHolder();
            holder.container = (LinearLayout) view.findViewById(R.id.passenger_item);
            holder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            holder.infoText = (TextView) view.findViewById(R.id.passenger_info);
            holder.statusText = (TextView) view.findViewById(R.id.passenger_status);
            holder.callButton = (ImageView) view.findViewById(R.id.call_user);
            view.setTag(holder);
            return view;
        }

        @Override
        protected void bindView(View view, Context context, Object item, int position) {
            bindPassengerView(view, context, (PassengerStatusInfo) item, position);
        }

        protected void bindPassengerView(View view, Context context, final PassengerStatusInfo info,
                                         int position) {
            // Style follows info.selected: green frame, icon and text for aboard, gray and black
            // for not aboard.
            PassengerViewHolder holder = (PassengerViewHolder) (view.getTag());

            if (info.selected) {
                holder.container.setBackgroundResource(R.drawable.rectangle_stroke_green);
                holder.statusIcon.setImageResource(R.drawable.green_selected_ic);
                holder.infoText.setTextColor(greenColor);
                holder.statusText.setTextColor(greenColor);
                holder.statusText.setText(R.string.aboard_car);
            } else {
                holder.container.setBackgroundResource(R.drawable.rectangle_stroke_gray);
                holder.statusIcon.setImageResource(R.drawable.unselected_ic);
                holder.infoText.setTextColor(blackColor);
                holder.statusText.setTextColor(grayColor);
                holder.statusText.setText(R.string.not_aboard_car);
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling moves the order id between the two lists and flips selected,
                    // keeping each id in exactly one list as long as both started consistent.
                    if (info.selected) {
                        boardedIds.remove(info.userOrderId);
                        unboardedIds.add(info.userOrderId);
                        info.selected = false;
                    } else {
                        boardedIds.add(info.userOrderId);
                        unboardedIds.remove(info.userOrderId);
                        info.selected = true;
                    }
                    // Rebinds all rows so the tapped row restyles, then refreshTip recounts the
                    // unboarded passengers.
                    notifyDataSetChanged();
                    refreshTip();
                }
            });

            // Shows the passenger phone tail from OrderUtils with 4 passed in, plus the party size
            // in brackets.
            holder.infoText.setText("尾号" + OrderUtils.getPassengerTailNumber(info.passengerPhone, 4) +
                    " (" + info.passengerCount + "人)");

            holder.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the full passengerPhone of this row's passenger.
                    SystemCall.dial(CountDownFragment.this.getContext(), info.passengerPhone);
                }
            });
        }

        private class PassengerViewHolder {
            LinearLayout container;
            ImageView statusIcon;
            TextView infoText;
            TextView statusText;
            ImageView callButton;
        }

    }

}
