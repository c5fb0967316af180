/*
 * Lists the configured hybridIds, one tappable row each, built in code. setData stores the list
 * and handler and builds the rows. Each row's tag is its list index, which a tap passes to
 * onItemHybridIdClick. A long press asks for confirmation, then removes that entry, saves the list
 * as JSON under key_js_bundle_load_way_data, and rebuilds every row so the tags match the indices
 * again.
 */
package com.lantalio.react.devsupport.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.devsupport.ReactSharedPreferenceUtil;
import com.lantalio.react.qrnlib.R;

import java.util.List;

/**
 * ReactJsBundle设置加载方式List页面
 */
public class ReactJsBundleListView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    /**
     * One LayoutParams object, created with the first row and shared by all rows: full width, 40dp
     * high, with a 10dp bottom margin.
     */
    private LinearLayout.LayoutParams lp;
    private DevJsBundlerHandler handler;
    private AlertDialog alertDialog;
    /**
     * The caller's list, used directly, so deletions here change it.
     */
    List<HybridIdConfigure> hybridIdConfs;

    public ReactJsBundleListView(Context context) {
        super(context);
        this.context = context;
    }

    public ReactJsBundleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setData(List<HybridIdConfigure> hybridIdConfs, DevJsBundlerHandler handler) {
        this.hybridIdConfs = hybridIdConfs;
        this.handler = handler;
        reflashData();
    }

    /**
     * hybridIdConfs must be set first. All rows are recreated from scratch, so an empty list
     * leaves the view empty.
     */
    public void reflashData() {
        removeAllViews();
        for (int i = 0; i < hybridIdConfs.size(); i++) {
            addItemView(i);
        }
    }

    private void addItemView(int index) {
        TextView tv = new TextView(context);
        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.pub_react_common_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pub_react_loading_color));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dip2px(context, 10), dip2px(context, 5), dip2px(context, 10), dip2px(context, 5));

        if (lp == null) {
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 40));
        }
        lp.setMargins(0, 0, 0, dip2px(context, 10));

        tv.setLayoutParams(lp);
        tv.setText(hybridIdConfs.get(index).hybridId);
        // Clicks and long presses read this index back. It stays correct only because every
        // removal is followed by a full rebuild.
        tv.setTag(index);
        tv.setClickable(true);
        tv.setOnClickListener(this);
        tv.setOnLongClickListener(this);
        addView(tv);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            // Each row built by addItemView carries an Integer tag, so unboxing it works for the
            // views added here.
            int position = (Integer) v.getTag();
            handler.onItemHybridIdClick(position);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10dp at density 3.0 gives 30.5, which is cast to 30.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof TextView) {
            // Final so the dialog callback can use it. It holds the row's index at the moment of
            // the press.
            final int position = (Integer) v.getTag();

            alertDialog = new AlertDialog.Builder(context).setMessage("确定删除此Hybrid?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Removes by index, not by object. Later entries shift down by one,
                            // and the rebuild below gives their rows the new indices.
                            hybridIdConfs.remove(position);
                            ReactSharedPreferenceUtil.putPreferences("key_js_bundle_load_way_data", JSONArray
                                    .toJSON(hybridIdConfs).toString());
                            reflashData();
                        }
                    }).create();
            alertDialog.cancel();
            alertDialog.show();
        }
        // Returning true consumes the long press, so the row's click handler does not also
        // fire when the finger lifts.
        return true;
    }
}
