/*
 * Builds and shows AlertDialogs through builder, show, confirm and info, then passes the outcome
 * to a ConfirmCallback. Two-button dialogs route both buttons through cb.onClick, which maps the
 * positive button to callback(true); one-button dialogs call callback(true) directly. Picker
 * dialogs store the choice in cb.mData or write it back into the given beans before
 * callback(true). The one static field holds the single bottom slide bar, which showSlideBar
 * replaces and hideSlidebar dismisses.
 */
package com.preference.driver.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.preference.driver.R;
import com.preference.driver.data.CheckBoxBean;
import com.preference.driver.data.DoubleSeekBarBean;
import com.preference.driver.data.response.BlueStandardInfoResult;
import com.preference.driver.data.response.DriverExam;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.QuickSlideBar;

import java.util.List;

/**
 * 常用对话框. 确认按钮回调 callback(true), 取消 callback(false); 选择结果放在 callback.mData.
 */
public class DialogUtils {
    /**
     * Holds at most one bar; showing a new one dismisses the old one first.
     */
    private static QuickSlideBar slideBar;

    private static AlertDialog.Builder builder(Context context, String title, CharSequence msg) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        // An empty title or message is skipped, so the dialog shows no blank title or message
        // area.
        if (!TextUtils.isEmpty(title)) b.setTitle(title);
        if (!TextUtils.isEmpty(msg)) b.setMessage(msg);
        return b;
    }

    private static AlertDialog show(AlertDialog.Builder b, boolean cancelable) {
        AlertDialog d = b.create();
        // One flag controls both the back key and touches outside the dialog.
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable);
        d.show();
        return d;
    }

    /** 确认 + 取消 */
    private static AlertDialog confirm(Context context, String title, CharSequence msg, String ok, String cancel,
                                       final ConfirmCallback cb, boolean cancelable) {
        // Both buttons forward the real which value, so ConfirmCallback.onClick gives true for
        // positive and false for negative. Null labels fall back to 确定 and 取消, and a null cb just
        // dismisses.
        AlertDialog.Builder b = builder(context, title, msg)
                .setPositiveButton(ok == null ? "确定" : ok, (d, w) -> { if (cb != null) cb.onClick(d, w); })
                .setNegativeButton(cancel == null ? "取消" : cancel, (d, w) -> { if (cb != null) cb.onClick(d, w); });
        return show(b, cancelable);
    }

    /** 只有一个按钮 */
    private static AlertDialog info(Context context, String title, CharSequence msg, String btn, final ConfirmCallback cb,
                                    boolean cancelable) {
        AlertDialog.Builder b = builder(context, title, msg)
                .setPositiveButton(btn == null ? "确定" : btn, (d, w) -> { if (cb != null) cb.callback(true); });
        return show(b, cancelable);
    }

    public static void ShowLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** 百分比 (0 - 100), total 为 0 时 0 */
    public static int getPercentage(double now, double total) {
        // Only the top is clamped: 3 of 8 gives round(37.5) = 38, 9 of 8 gives 100, and a negative
        // now stays negative.
        return total <= 0 ? 0 : (int) Math.min(100, Math.round(now * 100 / total));
    }

    public static ProgressDialog getWaitDlg(Context context, String title, String msg) {
        // Returned without being shown; the caller shows and dismisses it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        return dialog;
    }

    public static AlertDialog showConfirmDialog(Context context, String msg, ConfirmCallback cb) {
        return confirm(context, null, msg, null, null, cb, true);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String msg, ConfirmCallback cb) {
        return confirm(context, title, msg, null, null, cb, true);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String msg, ConfirmCallback cb, boolean cancelable) {
        return confirm(context, title, msg, null, null, cb, cancelable);
    }

    /** 自定义按钮文字: 确认, 取消, 内容, 标题 */
    public static AlertDialog showConfirmDialog(Context context, String okText, String cancelText, String msg, String title,
                                                ConfirmCallback cb) {
        // Unlike the other overloads, this one is not cancelable; the argument order is ok,
        // cancel, message, title.
        return confirm(context, title, msg, okText, cancelText, cb, false);
    }

    /** 确认 + 取消, 内容下方的小地图标出目标位置 (如要到达的站点) */
    public static AlertDialog showConfirmDialog(Context context, String title, String msg, LatLng position, ConfirmCallback cb) {
        final TextureMapView mapView = new TextureMapView(context);
        // 160 dp converted to pixels, e.g. 320 px at density 2.
        mapView.setMinimumHeight((int) (160 * context.getResources().getDisplayMetrics().density));
        // The map view needs onCreate before getMap, and onDestroy on dismiss releases it; a null
        // position shows the map with no marker.
        mapView.onCreate(null);
        if (position != null) {
            mapView.getMap().addMarker(new MarkerOptions().position(position).title(title));
        }
        AlertDialog.Builder b = builder(context, title, msg).setView(mapView)
                .setPositiveButton("确定", (d, w) -> { if (cb != null) cb.onClick(d, w); })
                .setNegativeButton("取消", (d, w) -> { if (cb != null) cb.onClick(d, w); });
        AlertDialog dialog = show(b, true);
        dialog.setOnDismissListener(d -> mapView.onDestroy());
        return dialog;
    }

    /** 按钮文字取自字符串资源 */
    public static AlertDialog showConfirmDialog(Context context, int okText, int cancelText, String msg, String title,
                                                ConfirmCallback cb) {
        // Resolves the string ids and delegates, so it is not cancelable either.
        return showConfirmDialog(context, context.getString(okText), context.getString(cancelText), msg, title, cb);
    }

    public static AlertDialog showActionDialog(Context context, String msg, ConfirmCallback cb) {
        return confirm(context, null, msg, null, null, cb, true);
    }

    public static AlertDialog showInfoDialog(Context context, String title, String msg, ConfirmCallback cb, boolean cancelable) {
        return info(context, title, msg, null, cb, cancelable);
    }

    public static AlertDialog showInfoDialogWithBtnName(Context context, String title, String msg, String btn, ConfirmCallback cb,
                                                        boolean cancelable) {
        return info(context, title, msg, btn, cb, cancelable);
    }

    public static AlertDialog showInfoDialogWithBtnName(Context context, String title, String msg, String btn, ConfirmCallback cb,
                                                        boolean cancelable, int theme) {
        // A theme of 0 means the default dialog theme; title and message are set even when empty,
        // unlike in builder.
        AlertDialog.Builder b = (theme == 0 ? new AlertDialog.Builder(context) : new AlertDialog.Builder(context, theme))
                .setTitle(title).setMessage(msg)
                .setPositiveButton(btn, (d, w) -> { if (cb != null) cb.callback(true); });
        return show(b, cancelable);
    }

    public static AlertDialog showTipsDialog(Context context, String title, String content, boolean cancelable) {
        return info(context, title, content, "我知道了", null, cancelable);
    }

    public static AlertDialog showBlueStandardTipsDialog(Context context, String title, String content) {
        return info(context, title, content, "我知道了", null, true);
    }

    public static AlertDialog showDetourDialog(Context context, String content) {
        return info(context, "绕路提醒", content, "我知道了", null, true);
    }

    public static AlertDialog showSellInsuranceDialog(Context context, String comment, ConfirmCallback cb) {
        return confirm(context, "保险", comment, "去购买", null, cb, true);
    }

    public static AlertDialog showOrderSettingsSuccessDialog(Context context, String title, String msg1, String msg2, ConfirmCallback cb) {
        // msg2 goes on a second line only when it is non-empty; the dialog can only be closed with
        // its button.
        return info(context, title, msg1 + (TextUtils.isEmpty(msg2) ? "" : "\n" + msg2), null, cb, false);
    }

    public static AlertDialog showBlueStandExamDialog(Context context, ConfirmCallback cb) {
        return confirm(context, "蓝色标准考试", "您有一份蓝色标准考试待完成", "去考试", "稍后", cb, false);
    }

    public static AlertDialog showBlueStandardScoreChangeDialog(Context context, BlueStandardInfoResult.BlueStandardInfo data,
                                                               ConfirmCallback cb) {
        return confirm(context, "蓝色标准", data == null ? "" : data.blueRewardContent, "查看", "关闭", cb, true);
    }

    public static AlertDialog showBlueStandardScoreDialog(Context context, BlueStandardInfoResult.BlueStandardInfo.ServiceInfo service) {
        return info(context, service == null ? "" : service.serviceName,
                service == null || service.serviceScore == null ? "" : "得分: " + service.serviceScore, "我知道了", null, true);
    }

    /** 按钮 1 (查看) / 2 (去考试) 回调 onClick(dialog, 1|2) */
    public static AlertDialog showNewDriverExamDialog(Context context, final DriverExam.Data data, final ConfirmCallback cb) {
        // cb must be non-null here. Both buttons pass their own which (1 or 2) to cb.onClick; the
        // base onClick maps both to callback(false), so telling them apart takes an overriding
        // onClick.
        AlertDialog.Builder b = builder(context, "考试提醒", "您有一份考试待完成")
                .setNegativeButton("查看", (d, w) -> cb.onClick(d, 1))
                .setPositiveButton("去考试", (d, w) -> cb.onClick(d, 2));
        // Back and outside touches close it only when data is present and canClose is non-zero.
        return show(b, data != null && data.canClose != 0);
    }

    public static AlertDialog showPunishmentDialog(Context context, TaskListResult.TaskInfo taskInfo, ConfirmCallback cb) {
        return info(context, "处罚说明", "订单 " + (taskInfo == null ? "" : taskInfo.orderId) + " 存在违规记录, 可能影响您的服务分", "我知道了", cb, true);
    }

    public static AlertDialog showStartServiceTipDialog(Context context, final DialogUtil.DialogCallBack cb, String orderId) {
        AlertDialog.Builder b = builder(context, null, "请确认乘客已上车后再开始服务")
                .setPositiveButton("开始服务", (d, w) -> { if (cb != null) cb.onCallBack(); })
                .setNegativeButton("取消", null);
        return show(b, true);
    }

    /** 单选: 选中下标放 cb.mData (Integer) */
    public static AlertDialog showOrderSettingsDialog(Context context, String title, String[] items, int selected, final ConfirmCallback cb) {
        // A one-element array lets the lambda update the choice. If the user taps nothing, confirm
        // reports the initial selected index.
        final int[] choice = {selected};
        AlertDialog.Builder b = builder(context, title, null)
                .setSingleChoiceItems(items, selected, (d, w) -> choice[0] = w)
                .setPositiveButton("确定", (d, w) -> { cb.mData = choice[0]; cb.callback(true); })
                .setNegativeButton("取消", (d, w) -> cb.callback(false));
        return show(b, true);
    }

    public static AlertDialog showSingleSelectDialog(Context context, int titleRes, String[] items, DialogInterface.OnClickListener listener) {
        // Tapping an item calls listener with its index and closes the dialog; there is no confirm
        // button.
        return show(new AlertDialog.Builder(context).setTitle(titleRes).setItems(items, listener), true);
    }

    /** 多选, 结果写回 isChecked */
    public static AlertDialog showBottomCheckboxDialog(Context context, int titleRes, final List<CheckBoxBean> boxes, final ConfirmCallback cb) {
        String[] names = new String[boxes.size()];
        // A working copy: the beans change only on confirm, so cancel leaves them as passed.
        final boolean[] checked = new boolean[boxes.size()];
        for (int i = 0; i < boxes.size(); i++) {
            names[i] = boxes.get(i).name;
            checked[i] = boxes.get(i).isChecked;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(titleRes)
                .setMultiChoiceItems(names, checked, (d, w, isChecked) -> checked[w] = isChecked)
                .setPositiveButton("确定", (d, w) -> {
                    for (int i = 0; i < boxes.size(); i++) boxes.get(i).isChecked = checked[i];
                    cb.mData = boxes;
                    cb.callback(true);
                })
                .setNegativeButton("取消", (d, w) -> cb.callback(false));
        return show(b, true);
    }

    /** 区间选择 (两个滑块), 结果写回 left / right */
    public static AlertDialog showDoubleSeekbarDialog(Context context, int titleRes, final DoubleSeekBarBean bean, final ConfirmCallback cb) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView label = new TextView(context);
        final SeekBar left = new SeekBar(context);
        final SeekBar right = new SeekBar(context);
        for (SeekBar s : new SeekBar[]{left, right}) {
            // The bars run from 0 to max - min, and every read adds min back. With min 10, max 50
            // and left 20, the bar spans 0 - 40 at progress 10.
            s.setMax(bean.max - bean.min);
            layout.addView(s);
        }
        // Index 0 puts the range label above both bars.
        layout.addView(label, 0);
        left.setProgress(bean.left - bean.min);
        right.setProgress(bean.right - bean.min);
        SeekBar.OnSeekBarChangeListener l = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps left ≤ right by pulling the other bar to the moved one: with right at 15,
                // dragging left to 20 sets right to 20. The re-entrant call then sees the bars
                // equal and stops.
                if (left.getProgress() > right.getProgress()) {
                    (seekBar == left ? right : left).setProgress(progress);
                }
                label.setText((left.getProgress() + bean.min) + " - " + (right.getProgress() + bean.min));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        left.setOnSeekBarChangeListener(l);
        right.setOnSeekBarChangeListener(l);
        // Fills the label before any touch and pulls right up if the bean started with left above
        // right.
        l.onProgressChanged(left, left.getProgress(), false);
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(titleRes).setView(layout)
                .setPositiveButton("确定", (d, w) -> {
                    // Writes back in the bean's own units and passes the same bean in mData.
                    bean.left = left.getProgress() + bean.min;
                    bean.right = right.getProgress() + bean.min;
                    cb.mData = bean;
                    cb.callback(true);
                })
                .setNegativeButton("取消", (d, w) -> cb.callback(false));
        return show(b, true);
    }

    /** 输入框对话框: cb.mData 为内容 View, 其中输入框 id 为 R.id.edit_text_edit */
    public static AlertDialog getEditDialogText(Context context, int titleRes, String text, final ConfirmCallback2 cb, int inputType,
                                                int maxLength, int minLines, boolean cancelable) {
        LinearLayout layout = new LinearLayout(context);
        EditText edit = new EditText(context);
        // The fixed id lets the callback find the EditText inside mData through findViewById.
        edit.setId(R.id.edit_text_edit);
        edit.setInputType(inputType);
        edit.setMinLines(minLines);
        // Set before setText, so the initial text is also cut to maxLength characters.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        edit.setText(text);
        layout.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // mData is set before the dialog appears, so the callback always has the view.
        cb.mData = layout;
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(titleRes).setView(layout)
                .setPositiveButton("确定", (d, w) -> cb.callback(true))
                .setNegativeButton("取消", (d, w) -> cb.callback(false));
        return show(b, cancelable);
    }

    public static AlertDialog showCustomViewDialog(Context context, View view) {
        return showCustomViewDialog(context, view, true);
    }

    public static AlertDialog showCustomViewDialog(Context context, View view, boolean cancelable) {
        return show(new AlertDialog.Builder(context).setView(view), cancelable);
    }

    /** 底部操作条 */
    public static void showSlideBar(Context context, List<QuickSlideBar.SlideItem> items, boolean showBack,
                                    QuickSlideBar.SlideItemClickListener listener) {
        // Dismisses any bar still shown before replacing it.
        hideSlidebar();
        slideBar = new QuickSlideBar(context);
        slideBar.setShowBack(showBack);
        slideBar.setSlideItemOnClickListener(listener);
        slideBar.show(items);
    }

    public static void hideSlidebar() {
        if (slideBar != null) {
            slideBar.dismissQuickActionBar();
            // Clearing the field makes repeated hides a no-op.
            slideBar = null;
        }
    }
}
