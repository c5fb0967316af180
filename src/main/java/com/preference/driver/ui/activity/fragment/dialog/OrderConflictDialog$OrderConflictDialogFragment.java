/*
 * Shows two conflicting orders side by side in a non-cancellable dialog, using push info taken
 * from the hosting activity. onAttach stores the host, onCreateView inflates the layout, and
 * onActivityCreated reads the push info, places the two orders in rows by book time and fills each
 * row through bindOrder. The second row always gets the send-out button. A sound and spoken alert
 * play when the account's voice setting allows, and detaching tells the host to close.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.AccountSettings$AccountField;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.tools.DateUtils;
import app.common.SoundPlayer;
import com.preference.driver.tts.TtsManager;
import com.preference.driver.ui.activity.fragment.ordering.OrderSuccessHost;
import com.preference.driver.toast.ThrottledClickListener;

public class OrderConflictDialog$OrderConflictDialogFragment extends BaseDialogFragment {

    OrderSuccessHost<JPushInfo> host;
    View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate, while the dialog has not been built yet.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot dismiss the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_order_conflict, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView orderConflictTips = (TextView) contentView.findViewById(R.id.order_conflict_tips);
        JPushInfo pushInfo = host.getTaskInfo();
        // An empty or missing message falls back to a fixed string resource.
        if (TextUtils.isEmpty(pushInfo.getMsgContext())) {
            orderConflictTips.setText((R.string.tip_on_airspot_change));
        } else {
            orderConflictTips.setText(pushInfo.getMsgContext());
        }
        TaskListResult.TaskInfo templateOrder = pushInfo.getTaskInfo();
        if (templateOrder.conflictOrder != null) {
            // The conflicting order is given the template's dataMap, so both rows read the same
            // map.
            templateOrder.conflictOrder.dataMap = templateOrder.dataMap;
        }
        TaskListResult.TaskInfo conflictOrder = templateOrder.conflictOrder;
        // Only a result of 1 puts the template order in the second row. Any other result,
        // including equal times, puts the template first and the conflicting order second with the
        // button.
        if (DateUtils.compareDateTime(templateOrder.bookTime, conflictOrder.bookTime) == 1) {
            bindOrder(R.id.order1, conflictOrder, false);
            bindOrder(R.id.order2, templateOrder, true);
        } else {
            bindOrder(R.id.order1, templateOrder, false);
            bindOrder(R.id.order2, conflictOrder, true);
        }
        // Voice alerts default to on when the setting has never been stored.
        if (AccountSettings.getMySettingBoolean(getActivity(), AccountSettings$AccountField.OPEN_VOICE, true)) {
            SoundPlayer.playSound(2);
            TtsManager.getInstance().speak("有订单冲突");
        }
    }

    private void bindOrder(int resId, TaskListResult.TaskInfo taskInfo, boolean isSelf) {
        // A missing order finishes the whole host activity instead of showing an empty row.
        if (taskInfo == null) {
            getActivity().finish();
            return;
        }
        View root = contentView.findViewById(resId);
        findTextView(root, R.id.tts_date).setText(DateUtils.toFriendlyDate(getContext(), taskInfo.bookTime));
        findTextView(root, R.id.tts_week).setText(DateUtils.getWeekdayFromString(taskInfo.bookTime));
        TextView textViewTime = findTextView(root, R.id.tts_time);
        String time = DateUtils.formatLocalDateTime(getContext(), taskInfo.bookTime);
        textViewTime.setText(time);
        // The time turns red when the order's booking time has changed.
        textViewTime.setTextColor(taskInfo.bookTimeChanged ? getResources().getColor(R.color.red_light)
                : getResources().getColor(R.color.order_time));

        findTextView(root, R.id.from).setText(taskInfo.fromAddress);
        findTextView(root, R.id.to).setText(taskInfo.toAddress);
        if (isSelf) {
            root.findViewById(R.id.btn_sendout).setVisibility(View.VISIBLE);
            // The click handler is wrapped in a throttling listener, which limits repeated taps.
            root.findViewById(R.id.btn_sendout).setOnClickListener(new ThrottledClickListener(new OrderConflictUnreachableClickListener(this, taskInfo)));
        } else {
            root.findViewById(R.id.btn_sendout).setVisibility(View.GONE);
        }
    }

    private static TextView findTextView(View root, int resId) {
        return (TextView) root.findViewById(resId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to implement OrderSuccessHost; any other context
        // throws ClassCastException.
        this.host = (OrderSuccessHost) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host's onClose runs every time the fragment detaches, if a host was attached.
        if (this.host != null)
            this.host.onClose();
    }
}
