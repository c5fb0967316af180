/*
 * Bottom dialog that shows a list of string items through a TimeSelectAdapter in a RecyclerView
 * and lets the user pick one or several. getDialogView builds the views and the adapter, and the
 * setters that follow act on those views, so they must run after it. The adapter reports selection
 * changes to onChanged, which caches the list and enables or disables the confirm button. onClick
 * then passes that cached list to the caller's listener and dismisses. setAdapterSelectMode,
 * setDialogMode and setDialogSelectBizType each set up a different mix of title, buttons and
 * selection mode.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.adapter.TimeSelectAdapter;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import java.util.List;

public class TimeZoneSelectDialog extends BaseBottomDialog implements View.OnClickListener, TimeSelectAdapter.SelectionListener {
    /**
     * Hot-patch redirect hook checked at the top of most methods; when the proxy reports a call as
     * supported, the method returns at once, with the patched result where it returns a value, and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tvTitle, tvCancel, tvConfirm;
    private TextView tvCancelBottom;
    private View splitView;
    private TimeSelectAdapter timeSelectAdapter;
    /**
     * Latest selection reported by the adapter; it stays null until onChanged first runs, and that
     * null is what confirm passes on in that case.
     */
    private List<String> itemsList;
    private TimeSelectAdapter.SelectionListener selectChangedListener;
    private TimeSelectAdapter.SelectMode selectMode;
    /**
     * Index last passed to setSelectedIndex; getSelectedIndex returns this stored value, not
     * whatever the user has since tapped in the list.
     */
    private int selectedIndex;

    public static void show(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3652, new Class[]{Context.class}).isSupported) {
            return;
        }
        // A dialog window needs an Activity, so any other context is ignored without error; the
        // dialog shown here has no items and no mode set.
        if (context instanceof Activity) {
            new TimeZoneSelectDialog(context).show();
        }
    }

    public TimeZoneSelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getDialogView(Context context) {
         PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{context},this, changeQuickRedirect,false,3647,new Class[]{Context.class});
        if (proxyResult.isSupported) {
            return (View)proxyResult.result;
        }
        // The layout is inflated with the application context and no parent, while the layout
        // manager below uses the dialog's own context from getContext().
        Context applicationContext = context.getApplicationContext();
        View view = LayoutInflater.from(applicationContext).inflate(LayoutRes.implus_dialog_select_timezone, null);
        // The adapter reports selection changes back to this dialog through onChanged.
        timeSelectAdapter = new TimeSelectAdapter();
        timeSelectAdapter.setSelectionListener(this);
        tvTitle = (TextView) FindViewUtils.findView(view, IdRes.tv_title);
        tvCancel = (TextView) FindViewUtils.findView(view, IdRes.tv_cancel);
        tvConfirm = (TextView) FindViewUtils.findView(view, IdRes.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        splitView = FindViewUtils.findView(view, IdRes.split_line);
        tvCancelBottom = (TextView) FindViewUtils.findView(view, IdRes.cancle);
        tvCancelBottom.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) FindViewUtils.findView(view, IdRes.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(timeSelectAdapter);
        return view;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onChanged(List<String> selectList) {
        if (PatchProxy.proxy(new Object[]{selectList},this, changeQuickRedirect,false,3654,new Class[]{List.class}).isSupported) {
            return;
        }
        // Example: a change to ["Mon", "Tue"] enables confirm, and clearing to an empty list or
        // null disables it again, so in MULTI mode confirm can't send an empty selection.
        this.itemsList = selectList;
        tvConfirm.setEnabled(selectList !=null &&selectList.size()>0);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v},this, changeQuickRedirect,false,3653,new Class[]{View.class}).isSupported) {
            return;
        }
        int viewId = v.getId();
        if (viewId == IdRes.tv_cancel || viewId == IdRes.cancle) {
            // top cancel or bottom cancel
            dismiss();
        }else if (viewId == IdRes.tv_confirm) {
           // Confirm passes on the cached list, which can still be null if the adapter never
           // reported a change; the listener is optional, and the dialog closes either way.
           if (selectChangedListener !=null) {
               selectChangedListener.onChanged(itemsList);
           }
            dismiss();
        }
    }

    /**
     * SINGLE leaves confirm's enabled state as it is, while MULTI disables it until onChanged
     * reports a non-empty list; any other mode only reaches the adapter, leaving titles and
     * buttons untouched. The views are used without a null check, so getDialogView must already
     * have run.
     */
    public void setAdapterSelectMode(TimeSelectAdapter.SelectMode selectMode) { // 单选多选
        if (PatchProxy.proxy(new Object[]{selectMode},this, changeQuickRedirect,false,3648,new Class[]{TimeSelectAdapter.SelectMode.class}).isSupported) {
            return;
        }
        this.selectMode = selectMode;
        if (selectMode == TimeSelectAdapter.SelectMode.SINGLE) {
            // 单选
            tvCancel.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            tvTitle.setText(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_select_timezone));
        }else if (selectMode == TimeSelectAdapter.SelectMode.MULTI) {
           // 多选
            tvCancel.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setEnabled(false);
            tvTitle.setText(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_choose_work_cycle));
        }
        timeSelectAdapter.setSelectMode(selectMode);
    }

    public void setDialogMode(String title, boolean showCancel, boolean showConfirm,TimeSelectAdapter.SelectMode selectMode) {
        // The booleans are boxed as bytes 1 or 0 for the patch proxy's argument array.
        if (PatchProxy.proxy(new Object[]{title,new Byte(showCancel ? (byte) 1: (byte)0),new Byte(showConfirm ? (byte) 1: (byte)0),selectMode},this, changeQuickRedirect,false,3650,new Class[]{String.class,boolean.class,boolean.class,TimeSelectAdapter.SelectMode.class}).isSupported) {
            return;
        }
        // Unlike setAdapterSelectMode, this leaves confirm's enabled state and the selectMode
        // field untouched, so only the adapter learns the new mode.
        tvTitle.setText(title);
        tvCancel.setVisibility(showCancel?View.VISIBLE:View.GONE);
        tvConfirm.setVisibility(showConfirm ?View.VISIBLE:View.GONE);
        timeSelectAdapter.setSelectMode(selectMode);
    }

    public void setDialogSelectBizType(String title) {
        if (PatchProxy.proxy(new Object[]{title},this, changeQuickRedirect,false,3651,new Class[]{String.class}).isSupported) {
            return;
        }
        // Business-type picking shows the divider and the bottom cancel row, hides both top
        // buttons and forces single selection in the adapter.
        splitView.setVisibility(View.VISIBLE);
        tvCancelBottom.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvCancel.setVisibility(View.GONE);
        tvConfirm.setVisibility(View.GONE);
        selectMode = TimeSelectAdapter.SelectMode.SINGLE;
        timeSelectAdapter.setSelectMode(selectMode);
    }

    public void setSelectChangedListener(TimeSelectAdapter.SelectionListener selectChangedListener) {
        this.selectChangedListener = selectChangedListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        if (PatchProxy.proxy(new Object[]{selectedIndex},this, changeQuickRedirect,false,3655,new Class[]{int.class}).isSupported) {
            return;
        }
        this.selectedIndex = selectedIndex;
        // The adapter exists only after getDialogView, so before that the index is stored but not
        // applied to the list.
        if (timeSelectAdapter !=null) {
            this.timeSelectAdapter.setSelectedPosition(selectedIndex);
        }
    }

    public void updateDataSource(List<String> itemsList) {
        if (PatchProxy.proxy(new Object[]{itemsList},this, changeQuickRedirect,false,3649,new Class[]{List.class}).isSupported) {
            return;
        }
        // Replaces the adapter's items; getDialogView must already have created the adapter.
        timeSelectAdapter.updateDataList(itemsList);
    }
}
