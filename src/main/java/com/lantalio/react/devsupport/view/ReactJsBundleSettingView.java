/*
 * Edit form for one hybridId configuration, picked by its position in the list. setData copies the
 * entry's values into the widgets and keeps a separate selEnvType. The three radio buttons change
 * selEnvType, and checkDetailModule shows it through the radio checks and section highlighting.
 * saveDetail validates the form, writes it into the shared entry and stores the whole list as JSON
 * under key_js_bundle_load_way_data. The save buttons then either go back through the handler or
 * call AppExitUtil.restart2. onBackPressed compares the form with the entry and asks for
 * confirmation when they differ.
 */
package com.lantalio.react.devsupport.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.lantalio.react.devsupport.HybridIdConfigure;
import com.lantalio.react.devsupport.ReactSharedPreferenceUtil;
import com.lantalio.react.env.EnvType;
import com.lantalio.react.env.QGlobalEnv;
import com.lantalio.react.qrnlib.R;
import com.lantalio.react.utils.AppExitUtil;

import java.util.List;

/**
 * 查看某一hybridId的设置信息
 */
public class ReactJsBundleSettingView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * The environment chosen in the form. saveDetail copies it into the entry only after the id,
     * host, port and branch checks pass, so while editing it can differ from
     * selHybridIdConf.envType.
     */
    private EnvType selEnvType;
    /**
     * The list element itself, not a copy, so saving changes the caller's list.
     */
    private HybridIdConfigure selHybridIdConf;
    private ViewGroup llDev;
    private ViewGroup llBeta;
    private ViewGroup llRelease;
    private EditText etHybridId;
    private RadioButton rbLocalServer;
    private RadioButton rbBeta;
    private RadioButton rbRelease;
    private EditText etHost;
    private EditText etPort;
    private CheckBox cbDebug;
    private CheckBox cbDebugMode;
    private CheckBox cbSplitMode;
    private CheckBox cbMinifyFrame;
    private EditText etBetaBranch;
    private Button btnSave;
    private Button btnSaveLoad;
    private DevJsBundlerHandler handler;
    /**
     * The whole list, needed to save every entry and to check DebugInChrome across entries.
     */
    List<HybridIdConfigure> hybridIdDetails;

    public ReactJsBundleSettingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ReactJsBundleSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        View.inflate(context, R.layout.layout_dev_jsbunlde_load_setting, this);
        llDev = (ViewGroup) findViewById(R.id.dev_jsbundle_ll_dev);
        llBeta = (ViewGroup) findViewById(R.id.dev_jsbundle_ll_beta);
        llRelease = (ViewGroup) findViewById(R.id.dev_jsbundle_ll_release);
        etHybridId = (EditText) findViewById(R.id.dev_jsbundle_et_hybridId);
        rbLocalServer = (RadioButton) findViewById(R.id.dev_jsbundle_rb_local_server);
        etHost = (EditText) findViewById(R.id.dev_jsbundle_et_host);
        etPort = (EditText) findViewById(R.id.dev_jsbundle_et_port);
        cbDebug = (CheckBox) findViewById(R.id.dev_jsbundle_cb_debug);
        cbDebugMode = (CheckBox) findViewById(R.id.dev_jsbundle_cb_debug_mode);
        cbSplitMode = (CheckBox) findViewById(R.id.dev_jsbundle_cb_split_mode);
        cbMinifyFrame = (CheckBox) findViewById(R.id.dev_jsbundle_cb_minify_frame);
        rbBeta = (RadioButton) findViewById(R.id.dev_jsbundle_rb_beta);
        etBetaBranch = (EditText) findViewById(R.id.dev_jsbundle_et_beta_branch);
        rbRelease = (RadioButton) findViewById(R.id.dev_jsbundle_rb_release);
        btnSave = (Button) findViewById(R.id.dev_jsbundle_detail_save);
        btnSaveLoad = (Button) findViewById(R.id.dev_jsbundle_detail_save_reload);
        rbLocalServer.setOnClickListener(this);
        rbBeta.setOnClickListener(this);
        rbRelease.setOnClickListener(this);
        cbDebug.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnSaveLoad.setOnClickListener(this);

        // The beta section starts visible. checkDetailModule changes backgrounds, not
        // visibility.
        llBeta.setVisibility(VISIBLE);
    }

    /**
     * position must be a valid index into hybridIdDetails. This method must run before any control
     * is used, because every handler reads selHybridIdConf and handler.
     */
    public void setData(List<HybridIdConfigure> hybridIdDetails, int position, DevJsBundlerHandler handler) {

        this.hybridIdDetails = hybridIdDetails;
        this.handler = handler;
        this.selHybridIdConf = hybridIdDetails.get(position);

        // When QGlobalEnv reports release, the local-server section is hidden. selEnvType still
        // keeps whatever the entry holds.
        if (QGlobalEnv.getInstance().isRelease()) {
            llDev.setVisibility(GONE);
        }

        etHybridId.setText((selHybridIdConf.hybridId != null && !"".equals(selHybridIdConf.hybridId)) ? selHybridIdConf
                .hybridId : "");
        // checkDetailModule switches on this value, so the entry's envType must not be null here.
        selEnvType = selHybridIdConf.envType;
        checkDetailModule();

        etHost.setText((selHybridIdConf.envType != null && !"".equals(selHybridIdConf.host)) ? selHybridIdConf.host :
                "");
        etPort.setText((selHybridIdConf.port != null && !"".equals(selHybridIdConf.port)) ? selHybridIdConf.port : "");

        cbDebug.setChecked(selHybridIdConf.debugInChrome);
        cbDebugMode.setChecked(selHybridIdConf.debugMode);
        cbSplitMode.setChecked(selHybridIdConf.splitMode);
        cbMinifyFrame.setChecked(selHybridIdConf.minify);

        etBetaBranch.setText((selHybridIdConf.betaGitBranch != null && !"".equals(selHybridIdConf.betaGitBranch)) ?
                selHybridIdConf.betaGitBranch : "");

        // Only a warning. The stored values are still shown as they are.
        if (selHybridIdConf.debugMode && selHybridIdConf.splitMode) {
            Toast.makeText(getContext(), "split mode 与 debug mode 不能同时开启", Toast.LENGTH_LONG).show();
        }
        return;
    }

    /**
     * 保存hybridId的配置
     *
     * @return 返回是否保存成功
     */
    private boolean saveDetail() {
        String hybridIdStr = etHybridId.getText().toString().trim();
        String hostStr = etHost.getText().toString().trim();
        String portStr = etPort.getText().toString().trim();
        String betaGitBranchStr = etBetaBranch.getText().toString().trim();

        // Stays false on every validation failure. Only the path that reaches the write returns
        // true.
        boolean flag = false;
        if (hybridIdStr == null || "".equals(hybridIdStr)) {
            Toast.makeText(context, context.getString(R.string.pub_react_jsload_way_modify_check, "hybridIdConf"),
                    Toast.LENGTH_SHORT).show();
        } else {
            selHybridIdConf.hybridId = hybridIdStr;
            // What is required depends on the chosen environment: DEV needs both host and port,
            // BETA needs a branch, and RELEASE needs only the id.
            if (selEnvType == EnvType.DEV && ("".equals(hostStr) || "".equals(portStr))) {
                Toast.makeText(context, context.getString(R.string.pub_react_jsload_way_modify_check, "Host或者Port"),
                        Toast.LENGTH_SHORT).show();
            } else if (selEnvType == EnvType.BETA && "".equals(betaGitBranchStr)) {
                Toast.makeText(context, context.getString(R.string.pub_react_jsload_way_modify_check, "分支"),
                        Toast.LENGTH_SHORT).show();
            } else {
                selHybridIdConf.debugInChrome = cbDebug.isChecked();
                selHybridIdConf.debugMode = cbDebugMode.isChecked();
                selHybridIdConf.splitMode = cbSplitMode.isChecked();
                selHybridIdConf.minify = cbMinifyFrame.isChecked();
                selHybridIdConf.host = hostStr;
                selHybridIdConf.port = portStr;
                selHybridIdConf.betaGitBranch = betaGitBranchStr;
                selHybridIdConf.envType = selEnvType;
                // Debug mode and split mode together block saving. The user gets a warning and the
                // method returns false.
                if (selHybridIdConf.debugMode && selHybridIdConf.splitMode) {
                    Toast.makeText(getContext(), "split mode 与 debug mode 不能同时开启", Toast.LENGTH_LONG).show();
                } else {
                    // The whole list is serialized, so this entry is stored together with all the
                    // others.
                    ReactSharedPreferenceUtil.putPreferences("key_js_bundle_load_way_data",
                            JSONArray.toJSON(hybridIdDetails).toString());
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {

        // A radio click only changes selEnvType and the highlighting. Nothing is saved until a
        // save button is pressed.
        if (v instanceof RadioButton) {

            if (v == rbLocalServer) {
                selEnvType = EnvType.DEV;
            } else if (v == rbBeta) {
                selEnvType = EnvType.BETA;
            } else if (v == rbRelease) {
                selEnvType = EnvType.RELEASE;
            }
            checkDetailModule();

        } else if (v.getId() == R.id.dev_jsbundle_detail_save) {

            if (saveDetail()) {
                // Leaves the view only when saveDetail returns true. On failure its toast gives
                // the reason and the form stays open.
                handler.onBackFromView();
            }

        } else if (v.getId() == R.id.dev_jsbundle_detail_save_reload) {

            if (saveDetail()) {
                // Called only after a successful save.
                AppExitUtil.restart2(context);
            }

        } else if (v.getId() == R.id.dev_jsbundle_cb_debug) {

            if (cbDebug.isChecked()) {
                // 同一时间只允许一个hybridId处于DebugInChrome模式
                for (HybridIdConfigure hybridIdConf : hybridIdDetails) {
                    // Checks the stored debugInChrome flags of the other entries, and the
                    // reference comparison skips the entry being edited. If another entry has the
                    // flag, the checkbox is cleared and the toast names that entry.
                    if (selHybridIdConf != hybridIdConf && hybridIdConf.debugInChrome) {
                        Toast.makeText(context, hybridIdConf.hybridId + "已处于DebugInChrome模式", Toast.LENGTH_SHORT).show();
                        cbDebug.setChecked(false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Checks the one radio button for selEnvType and highlights its section, and clears the other
     * two. Any value outside the three cases changes nothing.
     */
    private void checkDetailModule() {
        switch (selEnvType) {
          case DEV:
                rbLocalServer.setChecked(true);
                rbBeta.setChecked(false);
                rbRelease.setChecked(false);

                llDev.setBackgroundColor(ContextCompat.getColor(getContext(), R.color
                        .pub_react_js_bundle_selected_item));
                llBeta.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pub_react_color_transparent));
                llRelease.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pub_react_color_transparent));
                break;
            case BETA:
                rbLocalServer.setChecked(false);
                rbBeta.setChecked(true);
                rbRelease.setChecked(false);

                llDev.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pub_react_color_transparent));
                llBeta.setBackgroundColor(ContextCompat.getColor(getContext(), R.color
                        .pub_react_js_bundle_selected_item));
                llRelease.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pub_react_color_transparent));
                break;
            case RELEASE:
                rbLocalServer.setChecked(false);
                rbBeta.setChecked(false);
                rbRelease.setChecked(true);

                llDev.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pub_react_color_transparent));
                llBeta.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pub_react_color_transparent));
                llRelease.setBackgroundColor(ContextCompat.getColor(getContext(), R.color
                        .pub_react_js_bundle_selected_item));
                break;
            default:
                break;
        }
    }

    /**
     * True when any form value differs from the entry. Text fields compare trimmed input, and
     * isEmptyString treats null, empty and blank alike. A stored null host and an empty host field
     * therefore count as equal, while "abc" against "abd" counts as a change.
     */
    private boolean isChangHybridIdDetail() {
        String hybridIdStr = etHybridId.getText().toString().trim();
        String hostStr = etHost.getText().toString().trim();
        String portStr = etPort.getText().toString().trim();
        String betaGitBranchStr = etBetaBranch.getText().toString().trim();

        return (isEmptyString(hybridIdStr) ? !isEmptyString(selHybridIdConf.hybridId) : !hybridIdStr.equals
                (selHybridIdConf.hybridId))
                || selEnvType != selHybridIdConf.envType
                || (isEmptyString(hostStr) ? !isEmptyString(selHybridIdConf.host) : !hostStr.equals(selHybridIdConf.host))
                || (isEmptyString(portStr) ? !isEmptyString(selHybridIdConf.port) : !portStr.equals(selHybridIdConf.port))
                || cbDebug.isChecked() != selHybridIdConf.debugInChrome
                || cbDebugMode.isChecked() != selHybridIdConf.debugMode
                || cbSplitMode.isChecked() != selHybridIdConf.splitMode
                || cbMinifyFrame.isChecked() != selHybridIdConf.minify
                || (isEmptyString(betaGitBranchStr) ?
                !isEmptyString(selHybridIdConf.betaGitBranch) :
                !betaGitBranchStr.equals(selHybridIdConf.betaGitBranch));
    }

    private boolean isEmptyString(String text) {
        // Blank text counts as empty: "  " trims to "" and returns true.
        return text == null || "".equals(text.trim());
    }

    public void onBackPressed() {
        // With no changes it goes back at once. Otherwise the confirm button goes back, and cancel
        // only closes the dialog, leaving the form and its unsaved edits in place.
        if (isChangHybridIdDetail()) {
            new AlertDialog.Builder(context)
                    .setMessage("当前信息未保存，确认返回？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            handler.onBackFromView();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else {
            handler.onBackFromView();
        }
    }
}
