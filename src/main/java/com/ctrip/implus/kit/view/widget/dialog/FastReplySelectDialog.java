/*
 * Shows quick replies in a bottom sheet dialog that takes 90% of the screen height, with two tabs
 * over a ViewPager2 whose pages come from FastReplyAdapter. The constructor builds the view and
 * the adapter, so updateGroupDataList can be called any time after construction. Picking a reply
 * dismisses the dialog and then passes the content to the listener. The settings icon and any add
 * button routed to onClick call onSettingClick, and every click there dismisses. The listener is
 * read only when a click happens, so it can be set after construction.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewpager2.widget.ViewPager2;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.network.model.FastReplyContent;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import res.StyleIds;
import java.util.List;

/**
 * Acts as the click handler for its own header views and for the adapter's add button, so all
 * dismiss paths go through onClick.
 */
public class FastReplySelectDialog extends Dialog implements View.OnClickListener {
    /**
     * Created in getDialogView during construction, so it is never null once the constructor
     * returns.
     */
    private FastReplyAdapter adapter;
    /**
     * Listener supplied by the caller; it may stay null, in which case clicks only dismiss.
     */
    private OnChildItemClickListener childItemClickListener;

    public FastReplySelectDialog(@NonNull Context context) {
        super(context, StyleIds.BottomContentDialog);
        setContentView(getDialogView(context));
        //dialog宽度全屏
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Window height is 90% of the display height, for example 2000 px gives (int) 1800.0 =
        // 1800 px.
        int height = DensityUtils.getDisplayHeightPixelsNew(context);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = (int) (height * 0.9);
        // Anchors the sheet to the bottom edge; with MATCH_PARENT width the horizontal centering
        // has no visible effect.
        attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setWindowAnimations(StyleIds.BottomDialog_Animation);
    }

    /**
     * Inflates with an AppTheme wrapper around the given context, so the layout's theme attributes
     * resolve even when the caller's context has another theme.
     */
    View getDialogView(Context context) {
        View dialogView = LayoutInflater.from(new androidx.appcompat.view.ContextThemeWrapper(context,
                StyleIds.AppTheme))
                .inflate(LayoutRes.implus_dialog_fast_reply_select, null);
        final TextView tvTitle = (TextView) FindViewUtils.findView(dialogView, IdRes.tv_title);
        tvTitle.setText(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_select_quick_reply));

        // The close icon only dismisses, because its id matches neither branch in onClick.
        View mCancelBtn = FindViewUtils.findView(dialogView, IdRes.iv_close_calendar);
        mCancelBtn.setOnClickListener(this);

        FindViewUtils.findView(dialogView,IdRes.tv_complete_calendar).setVisibility(View.GONE);
        ImageView ivSetting = ((ImageView) FindViewUtils.findView(dialogView,IdRes.iv_setting));
        ivSetting.setVisibility(View.VISIBLE);
        ivSetting.setOnClickListener(this);

        FindViewUtils.findView(dialogView,IdRes.tv_add_fast_reply).setOnClickListener(this);

        ViewPager2 viewPager = dialogView.findViewById(IdRes.view_pager);
        // Swiping is turned off, so pages change only when a tab is selected.
        viewPager.setUserInputEnabled(false);
        adapter = new FastReplyAdapter();
        adapter.setOnAddButtonClickListener(this);
        // Dismisses before notifying, so the listener runs with the sheet already closed.
        adapter.setListener(new OnChildItemClickListener() {
            @Override
            public void onChildItemClick(FastReplyContent fastReplyContent) {
                dismiss();
                if (childItemClickListener != null){
                    childItemClickListener.onChildItemClick(fastReplyContent);
                }
            }
        });
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = dialogView.findViewById(IdRes.tabs);
        // Position 0 gets the first label and position 1 the second; any further page would get no
        // text.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> {
                    // Set the tab text based on the position
                    if (position == 0) {
                        tab.setText("个人");
                    } else if (position == 1) {
                        tab.setText("团队");
                    }
                }).attach();
        return dialogView;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // The add button inside an empty page carries the tv_add_fast_reply id, so it opens
        // settings the same way as the header icon.
        if (id == IdRes.iv_setting || id == IdRes.tv_add_fast_reply){
            if (childItemClickListener != null){
                childItemClickListener.onSettingClick();
            }
        }
        dismiss();
    }

    public void setChildItemClickListener(OnChildItemClickListener childItemClickListener) {
        this.childItemClickListener = childItemClickListener;
    }

    /**
     * A null or empty list is ignored, so the pages keep showing whatever data they had before.
     */
    public void updateGroupDataList(List<FastReplyGroup> groups){
        if (groups != null && groups.size() > 0){
            adapter.setData(groups);
        }
    }

    public interface OnChildItemClickListener{
        void onChildItemClick(FastReplyContent content);
        /**
         * Default no-op, so callers that only care about reply selection need to implement one
         * method.
         */
        default void onSettingClick(){}
    }
}
