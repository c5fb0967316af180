/*
 * Shows a non-cancelable dialog with counts of orders and of passengers not yet contacted, taken
 * from a PhoneBoxResult.Data, plus a button that opens the dial box screen. The static show either
 * skips the dialog and reports dismissal right away, or creates the fragment, sets callback, data
 * and source, and shows it. Views are bound in onViewCreated and filled in onActivityCreated,
 * which builds HTML text from the groups and calls onShow. Because onDetach also calls
 * onDialogDismiss, the callback hears a dismissal whether or not the dialog appeared.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.PhoneBoxResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activity.FragmentContainerActivity;

import java.util.ArrayList;

public class HasUnConnectUserDialog extends BaseDialogFragment {

    /**
     * Optional listener; every use is null-checked, so the dialog works without one.
     */
    DialogCallback callback;

    TextView contentText;

    TextView titleText;

    TextView tipText;

    View buttonView;

    /**
     * Must be set before the dialog is shown, since onActivityCreated reads it and dismisses the
     * dialog when it is null or has no groups.
     */
    PhoneBoxResult.Data data;

    /**
     * Source tag: it selects the tip wording and is passed on to the dial box screen.
     */
    String from;

    public static void show(FragmentManager manager, PhoneBoxResult.Data data,
                            DialogCallback callback, String from) {
        // With nothing to show, the dialog is never created, so onDialogDismiss is called here
        // directly to keep the caller's flow going.
        if (data == null || data.dialBoxInfo == null
                || data.dialBoxInfo.isEmpty()) {
            if (callback != null)
                callback.onDialogDismiss();
        } else {
            HasUnConnectUserDialog userDialog = new HasUnConnectUserDialog();
            userDialog.setCallback(callback);
            userDialog.setData(data);
            userDialog.setFrom(from);
            userDialog.show(manager,"HasUnConnectUserDialog");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // Turns off back-key cancelling, so the dialog is normally closed through the button.
        setCancelable(false);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_phone_box_info, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentText = (TextView) view.findViewById(R.id.content);
        titleText = (TextView) view.findViewById(R.id.title_dialog);
        tipText = (TextView) view.findViewById(R.id.tip);
        buttonView = view.findViewById(R.id.button);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleText.setText("您今天还有乘客没联系哟");
        // Only the exact value "app_shouche" selects the first tip; any other value, including
        // null, selects the second, and both get the same second line.
        tipText.setText(("app_shouche".equals(from) ? "联系完乘客再收车吧~" : "接单后第一时间联系乘客") + "\n好习惯是满意度提升的关键哦");
        // Checked again because the fragment can be shown without calling the static show, which
        // does the first check.
        if (data == null) {
            dismissAllowingStateLoss();
        } else {

            ArrayList<PhoneBoxResult.DialBoxGroup> dialBoxList = data.dialBoxInfo;
            if (dialBoxList == null || dialBoxList.isEmpty()) {
                dismissAllowingStateLoss();
            } else {

                String contentTodayStr = "";
                String contentTomorrowStr = "";

                for (PhoneBoxResult.DialBoxGroup boxRow : dialBoxList) {
                    // Only groups with itemKey 2 or 3 add text; other keys are ignored, and a
                    // later group with the same key overwrites the earlier one.
                    switch (boxRow.itemKey) {
                        case 2:
                            // The key 2 line is added only when something is left to contact,
                            // while the key 3 line is always built.
                            if (boxRow.undialedCount > 0)
                                contentTodayStr = "今天接到"
                                        + "<font color='#2489d1'><b>"
                                        + boxRow.orderCount + "</b></font>个2天后订单，待联系" + "<font color='#2489d1'><b>"
                                        + boxRow.undialedCount + "</b></font>个";
                            break;
                        case 3:
                            contentTomorrowStr = "明天用车"
                                    + "<font color='#2489d1'><b>"
                                    + boxRow.orderCount + "</b></font>个订单，待联系" + "<font color='#2489d1'><b>"
                                    + boxRow.undialedCount + "</b></font>个";
                            break;
                    }
                }

                String contentStr = contentTodayStr;
                // Example: key 2 with 4 orders and 1 undialed plus key 3 gives two lines joined by
                // a break; if key 2 had 0 undialed, the key 3 text alone is shown after a prefix.
                if (TextUtils.isEmpty(contentStr))
                    contentStr = "今天接到" + contentTomorrowStr;
                else if (!TextUtils.isEmpty(contentTomorrowStr))
                    contentStr += "<br/>" + contentTomorrowStr;
                contentText.setText(Html.fromHtml(contentStr));


                // SafeClickListener wraps the handler; it opens the dial box and then closes this
                // dialog.
                buttonView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentContainerActivity.showDialBox(getActivity(), from);
                        dismissAllowingStateLoss();
                    }
                }));
                // Called only once the content and button are set up; the early dismiss paths skip
                // it.
                if (callback != null)
                    callback.onShow();

            }
        }
    }

    @Override
    public void onDetach() {
        if (callback != null) {
            callback.onDialogDismiss();
        }
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = super.onCreateDialog(savedInstanceState);
        // Touching outside the dialog can still close it, even though back-key cancelling is
        // turned off in onCreate.
        if (result != null)
            result.setCanceledOnTouchOutside(true);
        return result;
    }

    public void setData(PhoneBoxResult.Data data) {
        this.data = data;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
