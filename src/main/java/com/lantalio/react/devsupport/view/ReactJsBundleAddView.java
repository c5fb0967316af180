/*
 * Form for adding one hybridId to the shared configuration list. setData must be called before the
 * confirm button is pressed. addHybridId appends to that list, saves the whole list as JSON under
 * key_js_bundle_load_way_data through ReactSharedPreferenceUtil, and then notifies the
 * DevJsBundlerHandler.
 */
package com.lantalio.react.devsupport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.devsupport.ReactSharedPreferenceUtil;
import com.lantalio.react.qrnlib.R;

import java.util.List;

/**
 * 添加ReactJsBundle页面
 */
public class ReactJsBundleAddView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private EditText etAddHybridId;
    private Button btnAdd;
    DevJsBundlerHandler handler;
    /**
     * Kept by reference from setData, so entries added here appear in the caller's list.
     */
    List<HybridIdConfigure> hybridIdConfs;

    public ReactJsBundleAddView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ReactJsBundleAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View.inflate(context, R.layout.layout_dev_jsbunlde_add, this);
        etAddHybridId = (EditText) findViewById(R.id.dev_jsbundle_et_add);
        btnAdd = (Button) findViewById(R.id.dev_jsbundle_way_add_confirm);
        btnAdd.setOnClickListener(this);
    }

    public void setData(List<HybridIdConfigure> hybridIdConfs, DevJsBundlerHandler handler) {
        this.hybridIdConfs = hybridIdConfs;
        this.handler = handler;
    }

    private void addHybridId() {

        // The input is trimmed, so surrounding spaces neither create a new id nor get past the
        // duplicate check. The comparison is exact and case-sensitive.
        String hybridId = etAddHybridId.getText().toString().trim();

        boolean isContain = false;
        if (hybridIdConfs != null && hybridIdConfs.size() > 0) {
            for (HybridIdConfigure hybridIdConf : hybridIdConfs) {
                if (hybridIdConf.hybridId.equals(hybridId)) {
                    isContain = true;
                    break;
                }
            }
        }

        // The duplicate check runs before the empty check. An empty input that matches a stored
        // empty id therefore reports a duplicate, not an empty id.
        if (isContain) {
            Toast.makeText(context, "此hybridId已被添加", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!"".equals(hybridId)) {
            HybridIdConfigure hybridIdConf = new HybridIdConfigure(hybridId);
            hybridIdConfs.add(hybridIdConf);
            // The full list is written each time and replaces the stored value; nothing is
            // appended to it.
            ReactSharedPreferenceUtil.putPreferences("key_js_bundle_load_way_data", JSONArray
                    .toJSON(hybridIdConfs).toString());
            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
            // Called only after a successful add. Duplicate or empty input just shows a toast.
            handler.onAddHybridId();
        } else {
            Toast.makeText(context, "hybridId不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.dev_jsbundle_way_add_confirm) {
            addHybridId();
        }
    }
}
