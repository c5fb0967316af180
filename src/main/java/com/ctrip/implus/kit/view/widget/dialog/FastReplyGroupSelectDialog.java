/*
 * Builds a dialog whose content is made in code: a scrolling RadioGroup of groups, an add-group
 * text and an OK button. updateDataSource fills the groups list and makes one radio per group,
 * giving each radio its list index as its view id, so the OK handler can turn the checked id
 * straight back into a group. Both taps dismiss the dialog first and then call the listener set
 * through the matching setter, if one is set.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.lib.network.model.FastReplyGroup;

import java.util.ArrayList;
import java.util.List;

import app.chat.adapter.FastReplyGroupAdapter2;

/** Moves a quick reply: pick one group (the current one preselected), add a group, or confirm. */
public class FastReplyGroupSelectDialog extends Dialog {
    /** The chosen group (never null). */
    public interface ConfirmClickListener {
        void confirmClick(FastReplyGroup selectedGroup);
    }

    private final RadioGroup radios;
    /**
     * Holds the groups on screen; radio ids are indexes into this list, so it must only change
     * together with the radios, as updateDataSource does.
     */
    private final List<FastReplyGroup> groups = new ArrayList<>();
    private FastReplyGroupAdapter2.AddGroupClickListener addGroupClickListener;
    private ConfirmClickListener confirmClickListener;

    public FastReplyGroupSelectDialog(Context context) {
        super(context);
        int pad = DensityUtils.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(context);
        radios = new RadioGroup(context);
        scroll.addView(radios);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView add = new TextView(context);
        add.setText("+ " + I18nManager.getInstance().getStringByKey("key_implus_add_group"));
        add.setPadding(0, pad / 2, 0, pad / 2);
        add.setOnClickListener(v -> {
            dismiss();
            if (addGroupClickListener != null) addGroupClickListener.onClick();
        });
        root.addView(add);
        Button ok = new Button(context);
        ok.setText(I18nManager.getInstance().getStringByKey("key_implus_ok"));
        ok.setOnClickListener(v -> {
            int i = radios.getCheckedRadioButtonId();
            // getCheckedRadioButtonId gives -1 when nothing is checked, so a tap with no choice
            // leaves the dialog open and calls no listener.
            if (i < 0 || i >= groups.size()) return;
            dismiss();
            if (confirmClickListener != null) confirmClickListener.confirmClick(groups.get(i));
        });
        root.addView(ok);
        // Sizes the content to four fifths of the screen width and half its height, e.g. 864 by
        // 960 pixels on a 1080 by 1920 screen.
        setContentView(root, new ViewGroup.LayoutParams(DensityUtils.getScreenWidth() * 4 / 5, DensityUtils.getScreenHeight() / 2));
    }

    /** Lists the groups with selected checked. */
    public void updateDataSource(List<FastReplyGroup> list, FastReplyGroup selected) {
        groups.clear();
        if (list != null) groups.addAll(list);
        // Clearing the check before removing the radios drops the old checked id, so a new list
        // starts with nothing checked unless a code matches below.
        radios.clearCheck();
        radios.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            RadioButton r = new RadioButton(getContext());
            r.setId(i);
            r.setText(groups.get(i).getName());
            radios.addView(r);
            // Matches by code, not by object; a null selection or a null code leaves every radio
            // unchecked.
            if (selected != null && selected.getCode() != null && selected.getCode().equals(groups.get(i).getCode())) radios.check(i);
        }
    }

    public void setAddGroupClickListener(FastReplyGroupAdapter2.AddGroupClickListener l) {
        addGroupClickListener = l;
    }

    public void setConfirmClickListener(ConfirmClickListener l) {
        confirmClickListener = l;
    }
}
