/*
 * Builds and shows the app's dialogs: a generic titled dialog with one or two buttons, a list of
 * score rows, and a navigation picker, plus ready-made prompts, several of which open system or
 * permission settings. Every generic dialog goes through the ten-argument show, which keys a
 * MyDialogFragment by tag, reuses one already registered under that tag and drops the request
 * while it is showing. The caller's DialogButtonListener is bound to the same manager and tag, so
 * its default click handling can find and dismiss that dialog. The update prompt uses the
 * "appUpdate" tag, which updateProgressBarDialog later uses to find it and write download progress
 * into it.
 */
package com.preference.driver.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.response.OrderFinishResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.PermissionJumper;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity;
import com.preference.driver.ui.activity.fragment.dialog.BaseDialogFragment;
import com.preference.driver.ui.activity.fragment.dialog.NaviSelectDialog;
import com.preference.driver.ui.dialogs.FaceVerifyNoticeDialog;

import java.util.List;

public class DialogUtil {
    /**
     * Resolves all four string resources through the application context and delegates; an unknown
     * id makes getString throw before any dialog work is done.
     */
    public static void show(FragmentManager fragmentManager, int titleStrRId, int contentStrRId, int leftTextRId,
                            int rightTextRId, String dialogTag, boolean hasRightBtn,
                            @Nullable DialogButtonListener dialogButtonListener, boolean canceled) {
        show(fragmentManager, DriverApplication.getContext().getString(titleStrRId),
                DriverApplication.getContext().getString(contentStrRId),
                DriverApplication.getContext().getString(leftTextRId),
                DriverApplication.getContext().getString(rightTextRId), dialogTag,
                hasRightBtn, dialogButtonListener, canceled);
    }

    /**
     * Same as above, but the content is passed as ready text, so callers can show a message that
     * is not a resource.
     */
    public static void show(FragmentManager fragmentManager, int titleStrRId, String content, int leftTextRId,
                            int rightTextRId, String dialogTag, boolean hasRightBtn,
                            @Nullable DialogButtonListener dialogButtonListener, boolean canceled) {
        show(fragmentManager, DriverApplication.getContext().getString(titleStrRId), content,
                DriverApplication.getContext().getString(leftTextRId),
                DriverApplication.getContext().getString(rightTextRId), dialogTag,
                hasRightBtn, dialogButtonListener, canceled);
    }

    /** dialog title可无，改为null或空串就行。 */
    public static synchronized void show(FragmentManager fragmentManager, String title, String content, String leftText, String rightText, String dialogTag,
                            boolean hasRightBtn, @Nullable DialogButtonListener dialogButtonListener, boolean canceled) {
        // Delegates with grayLeft false, so the left button keeps the text color from its layout.
        show(fragmentManager, title, content, leftText, rightText, dialogTag,
                hasRightBtn, dialogButtonListener, canceled, false);
    }

    public static synchronized void show(FragmentManager fragmentManager, String title, String content, String leftText,
                                   String rightText, String dialogTag,
                                   boolean hasRightBtn, @Nullable DialogButtonListener dialogButtonListener,
                                   boolean canceled, boolean grayLeft) {
        // The tag is the only key used to find an open dialog and to dismiss it from the listener,
        // so an empty or null tag is logged and the call does nothing.
        if (TextUtils.isEmpty(dialogTag)) {
            QLog.loge(QLog.LogTag.empty, "tag cannot be null , method: " + "DialogUtil.show()");
            return;
        }

        // getDialog returns the MyDialogFragment already registered under this tag, or a new
        // unattached one. If it is added, a dialog with this tag is already up and this request is
        // dropped without touching its text or listener; e.g. two quick calls with tag "openGps"
        // show one dialog.
        MyDialogFragment dialogFragment = getDialog(fragmentManager, dialogTag);
        if (dialogFragment.isAdded()) {
            return;
        }

        // Binding happens before setDialogArgs hands the listener to the fragment; the default
        // click path looks the dialog up by this manager and tag. A null listener is passed
        // through unbound.
        if (dialogButtonListener != null) {
            dialogButtonListener.setArgs(fragmentManager, dialogTag);
        }
        // The values go into plain fields, not the fragment's arguments, and fillViews reads them
        // in onActivityCreated; a fragment the system recreates from saved state gets none of
        // them, so its content is null and onResume dismisses it.
        dialogFragment.setDialogArgs(title, content, leftText, rightText, hasRightBtn, dialogButtonListener,
                canceled, grayLeft);

        // Exceptions from show, such as an IllegalStateException after the host saved its state,
        // are swallowed, and no dialog appears. The pending add is run at once so that the next
        // call finds this dialog under its tag; inside another transaction it stays queued.
        try {
            dialogFragment.show(fragmentManager, dialogTag);
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new score dialog on every call, with no check for one already showing under
     * "scoreFlowDialog"; any exception from show is printed and no dialog appears.
     */
    public static void show(FragmentManager fragmentManager, OrderFinishResult.OrderFinishData.DriverScore score) {
        BaseDialogFragment baseDialogFragment = new ScoreFlowListDialogFragment();
        ((ScoreFlowListDialogFragment) baseDialogFragment).setParams(score);
        try {
            baseDialogFragment.show(fragmentManager, "scoreFlowDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback run after the order-changed dialog has been dismissed.
     */
    public interface DialogCallBack {
        void onCallBack();
    }

    /**
     * Shows a titled list of score rows taken from a DriverScore; setParams has to be called
     * before the views are created, because fillContent reads the field in onActivityCreated.
     */
    public static class ScoreFlowListDialogFragment extends BaseDialogFragment {
        OrderFinishResult.OrderFinishData.DriverScore score;
        View rootView;

        public void setParams(OrderFinishResult.OrderFinishData.DriverScore score) {
            this.score = score;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Frameless style with the app's borderless dialog theme, set in onCreate so it is in
            // place before the dialog window is built.
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_No_Border);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The view is kept in rootView because fillContent looks up the title, list and button
            // in it later.
            rootView = inflater.inflate(R.layout.fragment_score_flow_list_dialog, container);
            return rootView;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Content is filled only once the view exists, and this dialog is always made
            // cancellable.
            fillContent();
            setCancelable(true);
        }

        private void fillContent() {
            // With no score set, the layout stays as inflated: no title text, no list rows, and a
            // button with no click handler.
            if (score != null) {
                TextView tvTitle = rootView.findViewById(R.id.title_dialog);
                // An empty title is replaced by a fixed default, which is written back into the
                // score object itself.
                if (TextUtils.isEmpty(score.title)) {
                    score.title = "提示";
                }
                tvTitle.setText(score.title);

                ListViewVsOnMeasure list = rootView.findViewById(R.id.list);
                // The resource id 0 is never inflated, since getView builds each row from its own
                // layout.
                ScoreFlowAdapter adapter = new ScoreFlowAdapter(getActivity(), 0, score.flowList);
                list.setAdapter(adapter);

                View btn = rootView.findViewById(R.id.btn_dialog);
                // Dismissing with state loss allowed avoids an exception if the host has already
                // saved its state.
                btn.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                }));
            }
        }

        class ScoreFlowAdapter extends ArrayAdapter<OrderFinishResult.OrderFinishData.ScoreFlow> {
            Context context;
            public ScoreFlowAdapter(@NonNull Context context, int resource, @NonNull List<OrderFinishResult.OrderFinishData.ScoreFlow> objects) {
                super(context, resource, objects);
                this.context = context;
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // A fresh row is inflated for every position and convertView is not reused; name
                // and desc are parsed as HTML, so they can carry markup such as bold or colored
                // spans.
                View item = LayoutInflater.from(context).inflate(R.layout.item_dialog_score_flow, parent, false);
                OrderFinishResult.OrderFinishData.ScoreFlow sf = this.getItem(position);
                TextView left = item.findViewById(R.id.left);
                left.setText(Html.fromHtml(sf.name));
                TextView right = item.findViewById(R.id.right);
                right.setText(Html.fromHtml(sf.desc));
                return item;
            }
        }
    }

    /**
     * The generic dialog: a title, a content message, a left button, an optional right button with
     * a divider, and a progress area that only updateProgressBarDialog makes visible. Its texts
     * and listener are set through setDialogArgs by DialogUtil.show before show is called.
     */
    public static class MyDialogFragment extends BaseDialogFragment {
        private View rootView;
        private TextView titleView;
        private TextView contentView;
        private AutoScaleTextView leftBtn;
        private TextView rightBtn;
        private View divider;
        private LinearLayout progressLayout;
        private TextView progressText;
        private ProgressBar progressBar;

        /**
         * Dialog arguments, filled by setDialogArgs and read once by fillViews; changing them
         * after the views are filled has no visible effect.
         */
        String title;
        String content;
        String leftBtnText;
        String rightBtnText;
        boolean showRightBtn;
        DialogButtonListener listener;
        boolean cancelable;
        boolean leftBtnGray;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_No_Border);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_dialog, container);
            return rootView;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            // Checked before the superclass call, so a missing view fails here with a clear
            // message instead of as a null pointer inside fillViews.
            if (rootView == null) {
                throw new RuntimeException("dialogutil MyDialogFragment  oncreateview failed. view==null");
            }
            super.onActivityCreated(savedInstanceState);

            fillViews();
        }

        @Override
        public void onResume() {
            super.onResume();

            // A dialog with no content is dismissed as soon as it resumes; this covers a caller
            // passing empty text and a recreated fragment whose fields were never set.
            if (TextUtils.isEmpty(content)) {
                dismissAllowingStateLoss();
            }
        }

        private void setDialogArgs(String title, String content, String leftBtnText,
                                   String rightBtnText, boolean showRightBtn, DialogButtonListener listener, boolean cancelable,
                                   boolean leftBtnToGray) {
            this.title = title;
            this.content = content;
            this.leftBtnText = leftBtnText;
            this.rightBtnText = rightBtnText;
            this.showRightBtn = showRightBtn;
            this.listener = listener;
            this.cancelable = cancelable;
            leftBtnGray = leftBtnToGray;
        }

        private void fillViews() {
            findViews();

            // The title is optional: null or empty sets it GONE, so it takes no space in the
            // layout.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            contentView.setText(content);
            // Short messages are centered and longer ones keep the layout gravity; e.g. a
            // 13-character message is centered, one of 20 or more characters is not, and a null
            // content also keeps the layout gravity.
            if (content != null && content.length() < 20) {
                contentView.setGravity(Gravity.CENTER);
            }

            leftBtn.setText(leftBtnText);
            if (leftBtnGray) {
                // Fixed gray text for the left button when grayLeft is set; otherwise the layout
                // color stays.
                leftBtn.setTextColor(Color.parseColor("#979797"));
            }
            // Both buttons share one listener; DialogButtonListener.onClick tells them apart by
            // view id.
            leftBtn.setOnClickListener(new SafeClickListener(listener));

            // Without a right button, the divider is hidden too, so no separator is left beside
            // the single button.
            if (showRightBtn) {
                rightBtn.setText(rightBtnText);
                rightBtn.setOnClickListener(new SafeClickListener(listener));

                divider.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
            } else {
                rightBtn.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            // Applied last, after every view has been set up.
            setCancelable(cancelable);
        }

        private void findViews() {
            titleView = rootView.findViewById(R.id.title_dialog);
            contentView = rootView.findViewById(R.id.content_dialog);
            leftBtn = rootView.findViewById(R.id.left_btn_dialog);
            rightBtn = rootView.findViewById(R.id.right_btn_dialog);
            divider = rootView.findViewById(R.id.divider_in_btns);

            // The progress views are looked up here as well, so updateProgressBarDialog can reach
            // them through this fragment's fields once the views exist.
            progressLayout = rootView.findViewById(R.id.progress_layout);
            progressText = rootView.findViewById(R.id.progress_textview);
            progressBar = rootView.findViewById(R.id.dialog_progressbar);
        }
    }

    /**
     * Only a MyDialogFragment counts as a match: if the tag belongs to another fragment type, or
     * to nothing, a new unattached MyDialogFragment is returned, for which isAdded is false.
     */
    public static MyDialogFragment getDialog(FragmentManager fm, String tag) {
        Fragment frag = fm.findFragmentByTag(tag);
        if (frag instanceof MyDialogFragment) {
            return (MyDialogFragment) frag;
        } else {
            return new MyDialogFragment();
        }
    }

    /**
     * The fragment list is read on every API level. Each match is removed in its
     * own transaction that tolerates state loss.
     */
    public static void hideAllMyDialogFragment(FragmentManager fragmentManager) {
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                // Only generic dialogs are removed; score lists, the navigation picker and any
                // other fragments stay.
                if (fragment instanceof MyDialogFragment) {
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Click handler for both buttons of a MyDialogFragment; subclasses override onLeftBtnClick or
     * onRightBtnClick and call super to also dismiss. setArgs is called by DialogUtil.show, so one
     * instance holds the manager and tag of the last dialog it was given to.
     */
    public static class DialogButtonListener implements View.OnClickListener {
        FragmentManager manager;
        String tag;

        public void setArgs(FragmentManager fragmentManager, String dialogTag) {
            manager = fragmentManager;
            tag = dialogTag;
        }

        private void dismissDialog(FragmentManager manager) {
            // Does nothing before setArgs has run, or when the tag now belongs to a fragment that
            // is not a MyDialogFragment.
            if (manager != null && tag != null) {
                Fragment fragment = manager.findFragmentByTag(tag);
                if (fragment instanceof MyDialogFragment) {
                    ((MyDialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }

        protected void onRightBtnClick(FragmentManager manager) {
            dismissDialog(manager);
        }

        protected void onLeftBtnClick(FragmentManager manager) {
            dismissDialog(manager);
        }

        @Override
        public void onClick(View v) {
            // Only the left button id is matched; any other view, the right button included, goes
            // to onRightBtnClick.
            switch (v.getId()) {
                case R.id.left_btn_dialog:
                    onLeftBtnClick(manager);
                    break;
                default:
                    onRightBtnClick(manager);
                    break;
            }

        }

    }

    /**
     * One-button, non-cancellable dialog under "accountFail"; the cancel text is passed but never
     * shown, because the right button is off.
     */
    public static synchronized void showAccountFailDialog(final FragmentManager fragmentManager, String content, final DialogButtonListener customListener) {
        DialogUtil.show(fragmentManager, R.string.dialog_title, content, R.string.ok, R.string.cancel,
                "accountFail", false, customListener, false);
    }

    /**
     * Writes download progress into the dialog opened by showUpdateDialog, found by the same
     * "appUpdate" tag; if no such dialog is added, nothing happens. A progress of -1 means
     * failure: a toast is shown and the dialog closed. A value of 100 also closes it. In both
     * cases a forced update clears the whole activity stack.
     */
    public static void updateProgressBarDialog(final FragmentManager mfragmentManager, int progress) {
        MyDialogFragment dialogFragment = getDialog(mfragmentManager, "appUpdate");
        if (dialogFragment.isAdded()) {
            if (progress == -1) {
                ToastUtil2.showFailed(dialogFragment.getActivity(), dialogFragment.getString(R.string.app_name)
                        + dialogFragment.getString(R.string.upload_software_content_failed));
                dialogFragment.dismissAllowingStateLoss();
                if (DriverApplication.forceUpdate) {
                    ActivityStack.getInstance().clearStack();
                }
                return;
            } else {
                // For any other value, e.g. 42, the progress area is shown, "42%" is formatted
                // into the progressing string, the bar is set to 42, and both buttons are disabled
                // so they cannot be pressed during the download.
                dialogFragment.progressLayout.setVisibility(View.VISIBLE);
                dialogFragment.progressText
                        .setText(dialogFragment.getString(R.string.progressing, progress + "%"));
                dialogFragment.progressBar.setProgress(progress);

                dialogFragment.leftBtn.setEnabled(false);
                dialogFragment.rightBtn.setEnabled(false);

                if (progress == 100) {
                    dialogFragment.dismissAllowingStateLoss();
                    if (DriverApplication.forceUpdate) {
                        ActivityStack.getInstance().clearStack();
                    }
                }
            }
        }
    }

    /**
     * Uses the "appUpdate" tag that updateProgressBarDialog relies on; both buttons are shown and
     * the dialog is not cancellable.
     */
    public static void showUpdateDialog(final FragmentManager fragmentManager, String content, final DialogButtonListener customListener) {
        DialogUtil.show(fragmentManager, R.string.dialog_title,
                content, R.string.update_version,
                R.string.cancel, "appUpdate", true, customListener, false);
    }

    /**
     * The left button opens the permission screen for the given code, then runs the default
     * dismissal.
     */
    public static void showSendSmsPermissionDialog(final FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), R.string.dialog_title,
                DriverApplication.getContext().getString(R.string.check_sendsms_close_content), R.string.ok,
                R.string.cancel, "sendsms", true, new DialogButtonListener() {

					@Override
					protected void onLeftBtnClick(FragmentManager manager) {
						PermissionJumper.getInstance().jump2PermisionActivity(20);
						super.onLeftBtnClick(manager);
					}

                }, false);
    }

    /**
     * Shares the "openGps" tag with showGpsDialog, so only one of the two can be open; a second
     * request is dropped while the first is up.
     */
    public static void showGpsPermissionDialog(final FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), R.string.dialog_title,
                DriverApplication.getContext().getString(R.string.dialog_content_location_permission_open_tip),
                R.string.ok, R.string.cancel, "openGps", true, new DialogButtonListener() {

                    @Override
                    protected void onLeftBtnClick(FragmentManager manager) {
                        PermissionJumper.getInstance().jump2PermisionActivity(12);
                        super.onLeftBtnClick(manager);
                    }

                }, false);
    }

    /**
     * Shown only when an in-service order id is stored; the TaskInfo carries just that id. The
     * right button opens the map screen for that order, then dismisses.
     */
    public static void showInServingDialog(final FragmentActivity activity) {
        String orderId = DriverPrefs.getInServiceOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            final TaskListResult.TaskInfo taskInfo = new TaskListResult.TaskInfo();
            taskInfo.orderId = orderId;
            show(activity.getSupportFragmentManager(), R.string.dialog_title,
                    DriverApplication.getContext().getString(R.string.have_serving_order),
                    R.string.ignor_dialog, R.string.see_order, "serving", true,
                    new DialogButtonListener() {
                        @Override
                        protected void onRightBtnClick(FragmentManager manager) {
                            CRMOverlayMapActivity.show(activity, taskInfo);
                            super.onRightBtnClick(manager);

                        }

                    }, false);
        }
    }

    /**
     * Single-button dialog: the left button opens location settings, falling back to the main
     * settings screen.
     */
    public static void showGpsDialog(final FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), R.string.dialog_title,
                DriverApplication.getContext().getString(R.string.check_gps_close_content), R.string.ok,
                R.string.cancel, "openGps", false, new DialogButtonListener() {

                    @Override
                    protected void onLeftBtnClick(FragmentManager manager) {
                        openLocationSettings(activity);
                        super.onLeftBtnClick(manager);
                    }

                }, false);
    }

    /**
     * Shares the "permission" tag with showMiuiPermissionEditorDialog, so the two never stack.
     */
    public static void showFloatWindowsDialog(final FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), R.string.dialog_title,
                DriverApplication.getContext().getString(R.string.windows_alert_permission_allowed_content), R.string.ok,
                R.string.cancel, "permission", true, new DialogButtonListener() {

                    @Override
                    protected void onLeftBtnClick(FragmentManager manager) {
                        PermissionJumper.getInstance().jump2PermisionActivity(24);

                        super.onLeftBtnClick(manager);
                    }

                }, false);
    }

    /**
     * pr is the string resource for the message. The left button tries the app permissions editor
     * first, then the general permissions editor; if both throw, it opens location settings when p
     * equals "GPS" in any case, or the app details page otherwise.
     */
    public static void showMiuiPermissionEditorDialog(final FragmentActivity activity, int pr, final String p) {
        show(activity.getSupportFragmentManager(), R.string.dialog_title,
                DriverApplication.getContext().getString(pr), R.string.ok,
                R.string.cancel, "permission", true, new DialogButtonListener() {

                    @Override
                    protected void onLeftBtnClick(FragmentManager manager) {
                        try {
                            SystemUtils.jump2MIUIPermissionSetting(activity,
                                    SystemUtils.getMiuiAppPermissionsEditorActivity());
                        } catch (Exception e) {
                            try {
                                SystemUtils.jump2MIUIPermissionSetting(activity,
                                        SystemUtils.getMiuiPermissionsEditorActivity());
                            } catch (Exception ignored) {
                                openGpsOrAppSettings("GPS".equalsIgnoreCase(p),
                                        activity);
                            }
                        }
                        super.onLeftBtnClick(manager);
                    }

                }, false);
    }

    public static void showFaceVerifyDialog(FragmentManager manager, String content) {
        FaceVerifyNoticeDialog.Companion.createInstance(content).show(manager, "FaceVerifyNoticeDialog");
    }

    /** 弹出导航选择窗口 */
    public static void showNaviSelectDialog(FragmentManager manager, boolean isThereAnyHomeOrCompany) {
        showNaviSelectDialogWithArgs(manager, null, isThereAnyHomeOrCompany, null, null);
    }

    public static void showNaviSelectDialog(FragmentManager manager, LatLngData data, TaskListResult.TaskInfo taskInfo, Integer navi) {
        showNaviSelectDialogWithArgs(manager, data, false, taskInfo,  navi);
    }

    private static void showNaviSelectDialogWithArgs(FragmentManager manager, LatLngData data, boolean isThereAnyHomeOrCompany,
                                                     TaskListResult.TaskInfo taskInfo, Integer navi) {
        NaviSelectDialog fragment = new NaviSelectDialog();
        Bundle args = new Bundle(2);
        args.putSerializable("activity_extra", data);
        args.putBoolean("activity_extra2", isThereAnyHomeOrCompany);
        args.putSerializable("activity_extra3", taskInfo);
        if (navi != null) {
            args.putInt("activity_extra4", navi);
        }
        fragment.setArguments(args);
        fragment.show(manager, "SelectnaviDialog");
    }

    /**
     * Single-button and non-cancellable; here super runs first, so the dialog is dismissed before
     * the callback, which may be null.
     */
    public static void showRestartActivityDialogWhenOrderChanged(FragmentManager manager, final DialogCallBack callBack) {
        show(manager, "订单变更", "该订单发生变更，请刷新", "刷新订单", null,
                "orderChanged", false, new DialogButtonListener() {
                    @Override
                    protected void onLeftBtnClick(FragmentManager manager) {
                        super.onLeftBtnClick(manager);
                        if (callBack != null) {
                            callBack.onCallBack();
                        }
                    }
                }, false);
    }

    /**
     * The only ready-made prompt here that is created cancellable.
     */
    public static void showNoticePermissionDialog(final FragmentActivity activity) {
        DialogUtil.show(activity.getSupportFragmentManager(), R.string.dialog_title,
                "需要通知权限，请前去设置开启", R.string.go_setting, R.string.cancel,
                "openNotice", true, new DialogButtonListener() {
                    @Override
                    protected void onLeftBtnClick(FragmentManager manager) {
                        try {
                            // The android.provider extra names and the app_package/app_uid names
                            // are both set on the same intent.
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            localIntent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                            localIntent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                            localIntent.putExtra("app_package", activity.getPackageName());
                            localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
                            // Build.MODEL is the device model name; when its lowercase form
                            // contains "mi" anywhere, the app details screen is opened instead of
                            // notification settings.
                            String brand = Build.MODEL;
                            if (brand.toLowerCase().contains("mi")) {
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            }
                            activity.startActivity(localIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If launching fails, the app details screen is tried; a failure there
                            // is ignored, and only the default dismissal follows.
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            try {
                                localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(localIntent);
                            } catch (Exception ignored) {
                            }

                        }
                        super.onLeftBtnClick(manager);
                    }
                }, true);
    }

    /**
     * The package in the URI is written out rather than taken from the activity. NEW_TASK is set
     * on the intent; if the chosen screen cannot be opened, the same intent is retried with the
     * main settings action, and a second failure is ignored.
     */
    private static void openGpsOrAppSettings(boolean isgps, final Activity activity) {
        Uri uri = Uri.parse("package:com.preference.driver");
        String action = isgps ? Settings.ACTION_LOCATION_SOURCE_SETTINGS
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        Intent intent = new Intent(action, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Same fallback as openGpsOrAppSettings, with no data URI.
     */
    private static void openLocationSettings(final Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
            }

        }
    }
}
