/*
 * Shows tips for phone calls to passengers. Static show methods set the tip type, a count and a
 * DialogCallback before calling show. Only the list-page tip is actually displayed: it is capped
 * at five showings counted in DriverPrefs, and it puts the number of dialing tasks into its text.
 * The today, tomorrow and later helpers display nothing and report dismissal at once, though
 * onActivityCreated still keeps layouts for those types. The callback gets onShow once content is
 * bound and onDialogDismiss when the fragment detaches.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.listener.SafeClickListener;

/**
 * 调用包车电话时弹给司机的提示Dialog
 */
public class PhoneBoxTipDialog extends BaseDialogFragment {
    /**
     * Values of whichDialog; each one picks a branch in onActivityCreated.
     */
    private static final int TYPE_PAGE = 1;// 呼叫包车按列表页电话时提示
    private static final int TYPE_TODAY = 2;// 当天会联系乘客
    private static final int TYPE_TOMORROW = 3;// 明天会联系乘客
    private static final int TYPE_LATER = 4;// 之后会联系乘客

    /**
     * Once DriverPrefs has counted this many page tips, showPageTip stops showing them.
     */
    private static final int MAX_PAGE_DIALOG_TIMES = 5;// 最多显示次数

    /**
     * Passed to setStyle in onCreate; this private constant hides the inherited one of the same
     * name, so setStyle gets 2.
     */
    private static final int STYLE_NORMAL = 2;// Dialog Style

    /**
     * Set by showDialog through the setters before show and not stored in the arguments, so they
     * live only in that instance.
     */
    int whichDialog;
    int count;

    DialogCallback callback;

    TextView titleView;

    TextView line1View;

    TextView line2View;

    View line3View;

    View line1DotView;

    View line2DotView;

    View buttonView;

    /**
     * HTML message lines put into line2View for the today, tomorrow and later types.
     */
    String laterTipHtml = "<font color='#2489d1'>您好，我是您的畅行专车司机，我已接到您的订单，将会准时为您服务，如果有什么服务需求也可以提前通知，谢谢。"
            + "</font>";
    String tomorrowTipHtml = "<font color='#2489d1'>您好，我是您的畅行专车司机，您明天出行的订单我将准时接您，请放心。"
            + "</font></string>";
    String todayTipHtml = "<font color='#2489d1'>您好，我是您的畅行专车司机，我今天会准时为您服务。"
            + "</font></string>";

    /**
     * Format for the page tip; %1$d takes count and shows it highlighted.
     */
    String pageTipFormat = "今天需要完成<font color='#2489d1'>%1$d</font>个拔号任务，联系过乘客后自动从任务列表中消除</string>";

    public static void showPageTip(FragmentManager manager, int count, DialogCallback callback) {
        // Example: with 5 showings recorded, no dialog appears and the callback is told it was
        // dismissed, so the caller goes on as if the driver had closed it.
        if (DriverPrefs.getPhonePageDialogTimes() >= MAX_PAGE_DIALOG_TIMES) {
            if (callback != null) {
                callback.onDialogDismiss();
            }
        } else {
            showDialog(manager, TYPE_PAGE, count, callback);
        }
    }

    /**
     * Maps trip types 1, 2 and 3 to today, tomorrow and later; null or any other value does
     * nothing and never calls the callback.
     */
    public static void showChildTip(FragmentManager manager, Integer customerTripType, DialogCallback callback) {
        if (customerTripType == null) {
            return;
        }
        switch (customerTripType) {
            case 1:
                showTodayTip(manager, callback);
                break;
            case 2:
                showTommorrowTip(manager, callback);
                break;
            case 3:
                showLaterTip(manager, callback);
                break;
        }
    }

    /**
     * Shows nothing: it only reports dismissal to the callback when one is given, and manager is
     * not used.
     */
    public static void showTodayTip(FragmentManager manager, DialogCallback callback) {
        if (callback != null) {
            callback.onDialogDismiss();
        }
    }

    /**
     * Like showTodayTip, it only reports dismissal.
     */
    public static void showTommorrowTip(FragmentManager manager, DialogCallback callback) {
        if (callback != null) {
            callback.onDialogDismiss();
        }
    }

    /**
     * Like showTodayTip, it only reports dismissal.
     */
    public static void showLaterTip(FragmentManager manager, DialogCallback callback) {
        if (callback != null) {
            callback.onDialogDismiss();
        }
    }

    private static void showDialog(FragmentManager manager, int whichDialog, int count, DialogCallback callback) {
        PhoneBoxTipDialog dialog = new PhoneBoxTipDialog();
        dialog.setCallback(callback);
        dialog.setWhichDialog(whichDialog);
        dialog.setCount(count);

        // The tag joins a prefix and the type, e.g. "phonebox1" for the page tip.
        dialog.show(manager, "phonebox" + whichDialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back cancels the dialog; onCreateDialog also lets outside taps cancel it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        setCancelable(true);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void setWhichDialog(int whichDialog) {
        this.whichDialog = whichDialog;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_phone_box_tip, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are cached here and filled in onActivityCreated, which runs after onViewCreated.
        titleView = (TextView) view.findViewById(R.id.title);

        line1View = (TextView) view.findViewById(R.id.line1_txt);
        line2View = (TextView) view.findViewById(R.id.line2_txt);
        line3View = view.findViewById(R.id.line3_view);

        line1DotView = view.findViewById(R.id.line1_dot);
        line2DotView = view.findViewById(R.id.line2_dot);

        buttonView = view.findViewById(R.id.button);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        switch (whichDialog) {
            case TYPE_PAGE:
                titleView.setText(R.string.phone_box_title);

                // Example: count 3 fills the placeholder with a highlighted 3.
                line1View.setText(Html.fromHtml(String.format(pageTipFormat, count)));
                line2View.setText(R.string.phone_box_tip_page_line2);
                line3View.setVisibility(View.VISIBLE);
                line1DotView.setVisibility(View.VISIBLE);
                line2DotView.setVisibility(View.VISIBLE);

                // The count rises when content is bound, so each displayed page tip brings
                // showPageTip one step closer to its cap.
                DriverPrefs.savePhonePageDialogTimes();

                break;

            case TYPE_TODAY:
                titleView.setText(R.string.phone_box_today_title);

                line1View.setText(getString(R.string.phone_box_today_line1));
                line2View.setText(Html.fromHtml(todayTipHtml));
                line3View.setVisibility(View.GONE);
                line1DotView.setVisibility(View.GONE);
                line2DotView.setVisibility(View.GONE);

                // Each of the other types records its own counter; nothing here reads those
                // counters.
                DriverPrefs.saveTodayDialogTimes();

                break;

            case TYPE_TOMORROW:
                titleView.setText(R.string.phone_box_tomorrow_title);

                line1View.setText(getString(R.string.phone_box_tomorrow_line1));
                line2View.setText(Html.fromHtml(tomorrowTipHtml));
                line3View.setVisibility(View.GONE);
                line1DotView.setVisibility(View.GONE);
                line2DotView.setVisibility(View.GONE);

                DriverPrefs.saveTomorrowDialogTimes();

                break;

            case TYPE_LATER:
                titleView.setText(R.string.phone_box_later_title);

                line1View.setText(getString(R.string.phone_box_later_line1));

                line2View.setText(Html.fromHtml(laterTipHtml));
                line3View.setVisibility(View.GONE);
                line1DotView.setVisibility(View.GONE);
                line2DotView.setVisibility(View.GONE);

                DriverPrefs.saveLateDialogTimes();

                break;
        }

        // Dismissing leads to onDetach, which then reports to the callback.
        buttonView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneBoxTipDialog.this.dismissAllowingStateLoss();
            }
        }));
        // onShow fires only after the content for the chosen type is bound.
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void onDetach() {
        // Runs on every detach before super.onDetach, including dismissal by back or an outside
        // tap.
        if (callback != null) {
            callback.onDialogDismiss();
        }
        super.onDetach();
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
}
