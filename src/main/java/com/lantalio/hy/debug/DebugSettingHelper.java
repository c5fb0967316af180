/*
 * Backs a debug settings screen and exposes the stored debug flags to the rest of the app. A
 * static initializer reads the flags, string options and host overrides from files in the app's
 * private files directory into static fields, which other code reads through the static getters.
 * An instance binds those values to the toggles, radio groups and text fields of a given view.
 * Each UI change updates the static field, puts a string into the shared settings map and calls
 * save(), which rewrites the host file and the settings file in full. The constructor needs a
 * QFragment with an attached activity, because several steps call getActivity().
 */
package com.lantalio.hy.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lantalio.core.basectx.application.QApplication;
import com.lantalio.core.basectx.fragment.QFragment;
import com.lantalio.hy.R;
import com.lantalio.hy.debug.fragment.DeInfoFragment;
import com.lantalio.hy.debug.fragment.DebugComponetFragment;
import com.lantalio.hy.debug.fragment.DebugFragment;
import com.lantalio.hy.debug.fragment.DebugSchemaFragment;
import com.lantalio.hy.res.HyResInitializer;
import com.lantalio.hy.util.FileTool;
import com.lantalio.hy.util.LogTool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * setting页面统一管理类
 */
public class DebugSettingHelper implements OnClickListener {

    /**
     * Keys of the settings map and of the key=value lines in the settings file. The listeners
     * below write the same keys as string literals, so renaming a constant here does not change
     * what gets written.
     */
    public static final String DOMEN = "quanr_domen";
    public static final String HTTPS = "https";
    public static final String CACHE = "cache";

    public static final String HOST = "host";
    public static final String CLEARCACHE = "clearcache";
    public static final String PRINTMSG = "print_msg";
    public static final String PRINTLOG = "print_log";
    public static final String JSPARAMS = "jsparams";
    public static final String RES_SERVER="server_url";
    public static final String APP_ADDRESS="app_url";

    /**
     * Defaults that apply when a file is missing or has no entry for a flag. The static
     * initializer moves a flag away from its default only when the stored text is exactly the
     * opposite value.
     */
    private static boolean isDebugOpen = true;
    private static boolean isHostOpen = true;
    private static boolean isCacheZip = true;

    private static boolean isHttpsOpen = false;
    private static boolean isClearCache = true;
    private static boolean isToastMsg = false;
    private static boolean isToastLog = true;
    private static boolean isStopQunarDomen = false;
    /**
     * Also restored whenever the JS params field is cleared, so getJsParams() never returns an
     * empty string.
     */
    private static String mJsParams = "anonymous";
    private static String mResServel="";
    private static String mAppUrl="";



    /**
     * In-memory copy of the settings file. save() writes back every entry, including keys that no
     * constant names.
     */
    public static Map<String, String> settings = new HashMap<>();
    /**
     * Maps host name to IP. It is filled from the host file when the class loads and is replaced
     * as a whole by save(), so getHostIP() and containsHost() see edits as soon as they are saved.
     */
    public static Map<String, String> hostMap = new HashMap<>();
    private View mRootView;
    private ToggleButton mToggCross;
    private com.lantalio.core.basectx.fragment.QFragment qFragment;

    private Button bSave = null;
    private Button nativeBtn = null;
    /**
     * One ViewHub for each inflated host row, in insertion order. save() reads the rows from here,
     * and the delete button removes its row from here.
     */
    private List<ViewHub> hostViews = new ArrayList<>();

    /**
     * Only ever increases, so after deletions the tags are not contiguous. Delete looks a row up
     * by matching tag, not by position.
     */
    private int index = 0;
    private ViewGroup rootView;

    public static final int  NORMAL=1;
    public static final int  ON_LINE=2;
    public static final int  CHECKED_ZIP=3;


    private ToggleButton mToggDomen;
    private ToggleButton mToggHttps;
    private ToggleButton mToggCache;
    private ToggleButton mToggMes;
    private ToggleButton mToggLog;
    private Button mSetLog;
    private Button mSetMes;
    private EditText mEditJsParams;
    private Button mBtRunJs;
    private Button mBtAddressSe;
    private EditText mEtAddress;
    private Button mSchema;
    private EditText mEtAppUrl;
    private Button mBtAppUrl;

    /**
     * Position i here matches position i in RES_NAME, so the dialog's which index picks the
     * address whose label was tapped.
     */
    public static final String  RES_ADDRESS[]={
            "http://release.example/hybridUpgrade",
            "http://beta.example:9334/hybridUpgrade",
            "http://hybrid.example/hybridUpgrade",
            "http://beta2.example:8038/hybridUpgrade"};

    /**
     * Each label is a description, "@", and then the address at the same index, so the dialog
     * shows both.
     */
    public static final String  RES_NAME[]={
            "大客户端release地址"+"@"+RES_ADDRESS[0],
            "大客户端beta地址"+"@"+RES_ADDRESS[1],
            "独立APP的线上地址"+"@"+RES_ADDRESS[2],
            "独立APP的beta地址"+"@"+RES_ADDRESS[3]};




    static {


        // Restates the defaults before any file is read.
        isHostOpen = true;
        isCacheZip = true;



        // The debug switch lives in a file of its own, and only its first line is read. The flag
        // turns off only for the trimmed text "false". A missing file, an empty file (readLine
        // returns null and trim throws) or any other text leaves the flag true, because the
        // exception is ignored.
        BufferedReader fr = null;
        try {
            File opendebug = new File(QApplication.getContext().getFilesDir(),
                    "hy_debug_open");
            fr = new BufferedReader(new FileReader(opendebug));
            String s = fr.readLine().trim();
            if ("false".equals(s)) {
                isDebugOpen = false;
            }

        } catch (Exception e) {
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
        }

        // The settings file holds one key=value per line, and lines without "=" are skipped. Any
        // Throwable while reading is logged, and the remaining defaults stay in place.
        try {
            File settingsFile = getFile("settings");

            if (settingsFile.exists()) {
                List<String> settingsLine = FileTool.getInstance().readLines(
                        settingsFile);
                settings.clear();
                for (String string : settingsLine) {
                    if (!string.contains("=")) {
                        continue;
                    }
                    // Everything after the first "=" becomes the value: "server_url=a=b" stores
                    // "a=b". "key=" maps to "".
                    String[] split = string.split("=", 2);
                    if (split.length == 1) {
                        settings.put(split[0], "");
                        continue;
                    }
                    settings.put(split[0], split[1]);
                }
                // Each flag is overridden only by the value opposite its default. cache, host,
                // clearcache and print_log turn off on "false", and https, print_msg and
                // quanr_domen turn on on "true". A missing key or an unexpected value such as
                // "yes" keeps the default.
                if("false".equals(settings.get(CACHE))){
                    isCacheZip = false;
                }
                if("false".equals(settings.get(HOST))){
                    isHostOpen = false;
                }
                if("false".equals(settings.get(CLEARCACHE))){
                    isClearCache = false;
                }
                if("true".equals(settings.get(HTTPS))){
                    isHttpsOpen = true;
                }
                if("true".equals(settings.get(PRINTMSG))){
                    isToastMsg = true;
                }
                if("false".equals(settings.get(PRINTLOG))){
                    isToastLog = false;
                }
                if("true".equals(settings.get(DOMEN))){
                    isStopQunarDomen = true;
                }
                // The string options replace their defaults only when non-empty, so a stored
                // "jsparams=" keeps "anonymous" and an empty server_url leaves mResServel as "".
                if(!TextUtils.isEmpty(settings.get(JSPARAMS))){
                    mJsParams = settings.get(JSPARAMS);
                }
                if(!TextUtils.isEmpty(settings.get(RES_SERVER))){
                    mResServel = settings.get(RES_SERVER);
                }
                if(!TextUtils.isEmpty(settings.get(APP_ADDRESS))){
                    mAppUrl = settings.get(APP_ADDRESS);
                }
            }
        } catch (Throwable e) {
            LogTool.e("hy.debug","",e);
        }

        File hostFile = getFile("host");
        if (hostFile.exists()) {
            String rawHost = FileTool.getInstance().readFile(hostFile);
            String split[] = rawHost.split("\\s");
            int length = split.length;

            hostMap.clear();

            for (int i = 0; i < length; i = i + 2) {
                try {
                    HostBean bean = new HostBean();
                    bean.host = split[i];
                    bean.ip = split[i+1];
                    hostMap.put(bean.host, bean.ip);
                } catch (Exception e) {
                    LogTool.e("hy.debug","",e);
                    break;
                }
            }
        }
    }

    /**
     * initView must run first, because initData adds rows to the container that initView looks up.
     */
    public DebugSettingHelper(View root, QFragment QFragment) {
        this.mRootView = root;
        this.qFragment = QFragment;

        initView(mRootView);
        initData();
    }

    /**
     * With no saved hosts, one empty row is added so there is something to fill in. Otherwise
     * there is one row for each hostMap entry, in the map's iteration order.
     */
    private void initData() {
        if (hostMap.isEmpty()) {
            getHostView();
            return;
        }

        Set<Entry<String, String>> entrySet = hostMap.entrySet();
        for (Entry<String, String> item : entrySet) {
            ViewHub view = getHostView();
            view.name.setText(item.getKey());
            view.value.setText(item.getValue());
        }
    }

    /**
     * Every widget's state is set from the static fields before its change listener is attached,
     * so opening the screen does not fire the listeners or trigger a save.
     */
    private void initView(View rootView) {
        mToggHttps =(ToggleButton) rootView.findViewById(R.id.pub_hy_tb_https);
        mToggCache =(ToggleButton) rootView.findViewById(R.id.pub_hy_tb_net_cache);
        mToggMes =(ToggleButton) rootView.findViewById(R.id.pub_hy_tb_mess_hide);
        mToggLog =(ToggleButton) rootView.findViewById(R.id.pub_hy_tb_log_hide);
        mSetLog = (Button) rootView.findViewById(R.id.pub_hy_setting_log);
        mSetMes = (Button) rootView.findViewById(R.id.pub_hy_setting_message);
        mEditJsParams = (EditText) rootView.findViewById(R.id.pub_hy_ed_js_params);
        mBtRunJs = (Button) rootView.findViewById(R.id.pub_hy_bt_run_js);
        mBtAddressSe = (Button) rootView.findViewById(R.id.pub_hy_de_bt_select);
        mEtAddress = (EditText) rootView.findViewById(R.id.pub_hy_de_et_address);
        mSchema = (Button) rootView.findViewById(R.id.pub_hy_schema);
        mToggDomen=(ToggleButton)rootView.findViewById(R.id.pub_hy_tb_domen);
        mToggCross=(ToggleButton)rootView.findViewById(R.id.pub_hy_tb_crosswalk);
        mEtAppUrl = (EditText)rootView.findViewById(R.id.pub_hy_app_et_address);
        mBtAppUrl = (Button)rootView.findViewById(R.id.pub_hy_app_bt_select);

        mBtAppUrl.setOnClickListener(this);
        mSchema.setOnClickListener(this);
        mEditJsParams.setHint(mJsParams);
        mBtRunJs.setOnClickListener(this);
        mSetLog.setOnClickListener(this);
        mSetMes.setOnClickListener(this);
        mToggHttps.setChecked(isHttpsOpen);
        mToggCache.setChecked(isClearCache);
        mToggLog.setChecked(isToastLog);
        mToggMes.setChecked(isToastMsg);
        mToggDomen.setChecked(isStopQunarDomen);
        mToggCross.setChecked(DebugSettingHelper.getCrossRet());

        mBtAddressSe.setOnClickListener(this);
        // If no server URL is stored, HyResInitializer's current URL is used. The chosen value is
        // then pushed back to HyResInitializer each time the screen is built.
        if(TextUtils.isEmpty(mResServel)){
            mResServel = HyResInitializer.getServerUrl();
        }
        mEtAddress.setText(mResServel);
        HyResInitializer.getInstance(qFragment.getActivity().getApplication()).setServerUrl(mResServel);
        mEtAppUrl.setText(mAppUrl);
        
        nativeBtn = (Button) rootView.findViewById(R.id.pub_hy_native);
        nativeBtn.setOnClickListener(this);
        // ============================================保存==============================
        bSave = (Button) rootView.findViewById(R.id.pub_hy_save);
        bSave.setOnClickListener(this);
        // ============================================host地址==============================
        this.rootView = (LinearLayout) rootView.findViewById(R.id.pub_hy_root);
        Button addBtn = (Button) rootView.findViewById(R.id.pub_hy_add_host);
        addBtn.setOnClickListener(this);

        RadioGroup radioGroup1 = (RadioGroup) rootView
                .findViewById(R.id.pub_hy_host_on_off);
        if (isHostOpen) {
            ((RadioButton) rootView.findViewById(R.id.pub_hy_host_open))
                    .setChecked(true);
            ((RadioButton) rootView.findViewById(R.id.pub_hy_host_close))
                    .setChecked(false);
        } else {
            ((RadioButton) rootView.findViewById(R.id.pub_hy_host_open))
                    .setChecked(false);
            ((RadioButton) rootView.findViewById(R.id.pub_hy_host_close))
                    .setChecked(true);
        }
        // Each choice updates isHostOpen, stores "true" or "false" under "host" and saves at once.
        radioGroup1
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.pub_hy_host_open) {
                            isHostOpen = true;
                            settings.put("host", "true");
                            save();
                        } else if (checkedId == R.id.pub_hy_host_close) {
                            isHostOpen = false;
                            settings.put("host", "false");
                            save();
                        }
                    }
                });

        // ============================================本地资源==============================
        RadioGroup radioGroup2 = (RadioGroup) rootView
                .findViewById(R.id.pub_hy_resource);
        if (isCacheZip) {
            ((RadioButton) rootView.findViewById(R.id.pub_hy_zip))
                    .setChecked(true);
            ((RadioButton) rootView.findViewById(R.id.pub_hy_online))
                    .setChecked(false);
        } else {
            ((RadioButton) rootView.findViewById(R.id.pub_hy_zip))
                    .setChecked(false);
            ((RadioButton) rootView.findViewById(R.id.pub_hy_online))
                    .setChecked(true);
        }
        // Choosing zip or online sets isCacheZip and the "cache" entry, and saves at once.
        radioGroup2
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.pub_hy_zip) {
                            isCacheZip = true;
                            settings.put("cache", "true");
                            save();
                        } else if (checkedId == R.id.pub_hy_online) {
                            isCacheZip = false;
                            settings.put("cache", "false");
                            save();

                        }
                    }
                });

        // The toggle state is mirrored into isHttpsOpen and the "https" entry on every change.
        mToggHttps.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                isHttpsOpen = isChecked;
                if (isChecked) {
                    settings.put("https", "true");
                } else {
                    settings.put("https", "false");
                }
                save();
                
            }
        });
        
        // Turning this on asks for confirmation first. Confirming saves and then ends the process
        // with System.exit(0), so the flag applies on the next start. Cancelling sets the toggle
        // back to false, which calls this listener again with isChecked false, so clearcache=false
        // is stored and saved.
        mToggCache.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    new AlertDialog.Builder(
                            DebugSettingHelper.this.qFragment.getActivity())
                            .setMessage("清除缓存发挥作用需要重新启动，是否重启？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    isClearCache = true;
                                    settings.put("clearcache", "true");
                                    save();
                                    dialog.dismiss();
                                    System.exit(0);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    mToggCache.setChecked(false);
                                }
                            }).create().show();
                } else {
                    isClearCache = false;
                    settings.put("clearcache", "false");
                    save();
                }
                
                
            }
        });
        // Mirrors the toggle into isToastLog and the "print_log" entry, which isPrintLog()
        // reports.
        mToggLog.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                isToastLog = isChecked;
                if (isChecked) {
                    settings.put("print_log", "true");
                } else {
                    settings.put("print_log", "false");
                }
                save();
                
            }
        });
        // Mirrors the toggle into isToastMsg and the "print_msg" entry, which isPrintMsg()
        // reports.
        mToggMes.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                isToastMsg = isChecked;
                if (isChecked) {
                    settings.put("print_msg", "true");
                } else {
                    settings.put("print_msg", "false");
                }
                save();
                
            }
        });

        // A checked toggle stores "true" in isStopQunarDomen, which makes isQunarDomen() return
        // false.
        mToggDomen.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isStopQunarDomen = isChecked;
                if (isChecked) {
                    settings.put("quanr_domen", "true");
                } else {
                    settings.put("quanr_domen", "false");
                }
                save();
            }
        });

        // This toggle is persisted through setCross to its own file, not through the settings map,
        // and it changes no static field. getCrossRet() reads that file again on each call.
        mToggCross.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (CompoundButton buttonView,
                                    boolean isChecked){
                setCross(isChecked);
            }
        }) ;


        // Saves after every edit. Clearing the field stores "anonymous" instead of an empty value.
        // A value containing a space is kept in memory, but save() leaves it out of the file.
        mEditJsParams.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                    int count) {
            }
           
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    mJsParams = s.toString();
                    settings.put("jsparams", mJsParams);
                    save();
                }else{
                    mJsParams = "anonymous";
                    settings.put("jsparams", mJsParams);
                    save();
                }
            }
        });

        // Only non-empty text is taken, so clearing the field keeps the previous mResServel and
        // server URL.
        mEtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString())){
                    mResServel = s.toString();
                    settings.put("server_url", mResServel);
                    save();
                    HyResInitializer.getInstance(qFragment.getActivity().getApplication()).setServerUrl(mResServel);
                }
            }
        });
        // Injects a script element into the current WebView of DebugFragment, with getJsParams()
        // appended after "#" in its source. Any earlier element with the same fixed id is removed
        // first, so repeated clicks do not stack scripts.
        mBtRunJs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(DebugFragment.mCurrentWebView!=null){
                    DebugFragment.mCurrentWebView.loadUrl("javascript:(function(){" +
                            "var st=document.createElement('script');" +
                            "var id='weinredebuger';" +
                            "var el=document.getElementById(id);" +
                            "el&&el.parentNode&&el.parentNode.removeChild(el);" +
                            "document.body.appendChild(st);" +
                            "st.id=id;" +
                            "st.src='http://192.168.237.71:8085/target/target-script-min.js#"+getJsParams()+"';" +
                            "})()");
                    Toast.makeText(DebugSettingHelper.this.qFragment.getActivity(), "js运行完毕", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(DebugSettingHelper.this.qFragment.getActivity(), "启动应用为null", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Save writes both files, asks HyResInitializer for
        // an update and closes the activity.
        if (v.getId() == R.id.pub_hy_save) {
            save();
            HyResInitializer.getInstance(qFragment.getActivity().getApplication()).sendUpdateRequest();
            qFragment.getActivity().finish();
            return;
        }
        if (v.getId() == R.id.pub_hy_add_host) {
            getHostView();
            return;
        }
        if (v.getId() == R.id.pub_hy_host_del) {
            // The tag was set by getHostView. The loop breaks right after removing from hostViews,
            // so the iterator is not advanced over a changed list. Deleting a row does not save;
            // the host leaves the file on the next save().
            int i = (Integer) v.getTag();
            Iterator<ViewHub> iterator = hostViews.iterator();
            while (iterator.hasNext()) {
                ViewHub next = iterator.next();
                if (next.index == i) {
                    rootView.removeView(next.parent);
                    hostViews.remove(next);
                    break;
                }
            }
            return;
        }
        // The branches from here on do not return, but each tests a different id, so at most one
        // runs per click.
        if(v.getId() == R.id.pub_hy_native){
            qFragment.startFragment(DebugComponetFragment.class);
        }
        // Type 1 opens the front-end messages and type 0 the logs. The title is set statically on
        // DeInfoFragment before it starts.
        if (v.getId() == R.id.pub_hy_setting_message  ){
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            DeInfoFragment.setTitle(1,"前端消息");
            qFragment.startFragment(DeInfoFragment.class, bundle);

        }
        if (v.getId() == R.id.pub_hy_setting_log ){
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            DeInfoFragment.setTitle(0,"日志信息");
            qFragment.startFragment(DeInfoFragment.class, bundle);
        }

        // Picking item which uses RES_ADDRESS[which]; for example, which 1 picks the second
        // address. Setting mEtAddress's text also fires its watcher, which stores and saves the
        // same URL. The explicit put and save then repeat that before the update request is sent.
        if (v.getId() ==R.id.pub_hy_de_bt_select){
            new AlertDialog.Builder(qFragment.getActivity()).setTitle("选择资源包服务器地址").
                    setItems(
                            RES_NAME, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    mResServel = RES_ADDRESS[which];
                                    mEtAddress.setText(mResServel);
                                    HyResInitializer.getInstance(qFragment.getActivity().getApplication()).setServerUrl(mResServel);
                                    settings.put("server_url", mResServel);
                                    save();
                                    HyResInitializer.getInstance(qFragment.getActivity().getApplication()).sendUpdateRequest();
                                    Toast.makeText(qFragment.getActivity(), "资源包服务器地址："+HyResInitializer.getServerUrl(), Toast.LENGTH_LONG).show();

                                }
                            })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();

        }

        if (v.getId() ==R.id.pub_hy_schema ){
            Bundle bundle = new Bundle();
            bundle.putString(DebugSchemaFragment.URL,"http://ued.example/mobile/schema/");
            bundle.putString(DebugSchemaFragment.TITLE, "Schema跳转");
            qFragment.startFragment(DebugSchemaFragment.class, bundle);
        }

        // The URL is accepted only when it is non-empty and contains "://". mAppUrl and the stored
        // value change at once, and getAppUrl() returns the new value from then on.
        if (v.getId() ==R.id.pub_hy_app_bt_select){
            String url = mEtAppUrl.getText().toString();
            if(!TextUtils.isEmpty(url) && url.contains("://")){
                mAppUrl = url;
                settings.put(APP_ADDRESS,mAppUrl);
                save();
                Toast.makeText(qFragment.getActivity(), "下次启动生效。首页app地址为：" + mAppUrl, Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(qFragment.getActivity(), "输入的url不合法,请添加http://或者https://", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * One editable host row. index matches the tag on the row and on its delete button.
     */
    private static class ViewHub {
        public int index;
        public EditText name = null;
        public EditText value = null;
        public View parent = null;
    }

    /**
     * Inflates the row with attachToRoot false and adds it explicitly, so the container's layout
     * params apply. The row is registered in hostViews and given the next index.
     */
    private ViewHub getHostView() {

        ViewGroup parent = (ViewGroup) LayoutInflater.from(qFragment.getActivity()).inflate(
                R.layout.pub_hy_to_host_item, rootView, false);
        ViewHub view = new ViewHub();
        view.name = (EditText) parent.findViewById(R.id.pub_hy_host_name);
        view.value = (EditText) parent.findViewById(R.id.pub_hy_host_value);
        Button del = (Button) parent.findViewById(R.id.pub_hy_host_del);
        del.setOnClickListener(this);
        view.parent = parent;
        hostViews.add(view);

        parent.setTag(index);
        del.setTag(index);
        view.index = index;
        index++;

        rootView.addView(parent);

        return view;
    }

    /**
     * "host" selects the host file, and any other name selects the settings file.
     */
    private static File getFile(String fileName) {
        if("host".equals(fileName))
            return new File(QApplication.getContext().getFilesDir(),
                    "hy_host.txt");
        return new File(QApplication.getContext().getFilesDir(),
                "hy_settings.txt");
    }

    /**
     * Writes the host entries and the settings to their files.
     */
    public void save() {
        // Only rows with both a trimmed name and a trimmed value are kept. When two rows share a
        // name, the later row wins.
        Map<String, String> temp = new HashMap<>();
        Iterator<ViewHub> iterator = hostViews.iterator();
        while (iterator.hasNext()) {
            ViewHub next = iterator.next();
            String key = next.name.getText().toString().trim();
            String value = next.value.getText().toString().trim();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                temp.put(key, value);
            }
        }
        hostMap = temp;
        boolean b = true;
        try {
            File file = getFile("host");
            // FileWriter truncates the file, so it ends up holding exactly the entries written
            // below.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            Set<Entry<String, String>> entrySet = hostMap.entrySet();
            for (Entry<String, String> item : entrySet) {
                String host = item.getKey().trim();
                String ip = item.getValue().trim();
                if (host.contains(" ") || ip.contains(" ")) {
                    continue;
                }
                // b marks the first entry, so the file gets no leading space and reads back as
                // clean pairs.
                if (b) {
                    bw.write(host + " " + ip);
                    b = false;
                } else {
                    bw.write(" " + host + " " + ip);
                }
            }
            bw.flush();
            bw.close();
        } catch (Exception e) {
           LogTool.e("hy", "host 存储", e);
        }
        
        // settings
        b = true;
        try {
            File file = getFile("settings");
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            Set<Entry<String, String>> entrySet = settings.entrySet();
            for (Entry<String, String> item : entrySet) {
                String key = item.getKey().trim();
                String value = item.getValue().trim();
                if (key.contains(" ") || value.contains(" ")) {
                    continue;
                }
                if (b) {
                    bw.write(key + "=" + value);
                    b = false;
                } else {
                    bw.newLine();
                    bw.write(key + "=" + value);
                }
            }
            bw.flush();
            bw.close();
        } catch (Exception e) {
            LogTool.e("hy", "setting 存储", e);
        }
    }

    /**
     * 保存是否启用crosswalk
     */
    void setCross(boolean isChecked) {
        // Writes "true" or "false" as the whole content of the file read by getCrossRet(). Write
        // failures are ignored, and the previous file content may be lost.
        BufferedWriter bw = null;
        try {
            Context ctx = QApplication.getContext();
            File root = ctx.getFilesDir();
            File openCross = new File(root, "hy_cross_open");
            bw = new BufferedWriter(new FileWriter(openCross));
            if (isChecked) {
                bw.write("true");
            } else {
                bw.write("false");
            }
            bw.flush();
        } catch (Throwable t) {
        } finally {
            if (null != bw) {
                try {
                    bw.close();
                } catch (IOException e) {
                    LogTool.e("hy.cross","读写crosswalk变量错误",e);
                }
            }
        }
    }

    /**
     * getCrossRet  是否启用crosswalk
     */
    public static boolean getCrossRet() {
        // Returns true unless the file's first line, trimmed, is exactly "false". A missing or
        // empty file also gives true, because the exception is ignored.
        BufferedReader br = null;
        try {
            Context ctx = QApplication.getContext();
            File root = ctx.getFilesDir();
            File openCross = new File(root, "hy_cross_open");
            br = new BufferedReader(new FileReader(openCross));
            String s = br.readLine().trim();
            return !"false".equals(s);
        } catch (Exception e) {
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }
        }
        return true;
    }
    public static String getJsParams(){
        return mJsParams;
    }

    public static boolean isPrintMsg(){
        return isToastMsg;
    }

    public static boolean isPrintLog(){
        return isToastLog;
    }

    public static boolean isDebugOpen() {
        return isDebugOpen;
    }

    public static boolean isCacheZip() {
        return isCacheZip;
    }

    public static boolean isHttpsOpen(){
        return isHttpsOpen;
    }

    public static boolean isClearCache(){
        return isClearCache;
    }

    public static boolean isHostOpen() {
        return isHostOpen;
    }


    /**
     * Inverted: this returns true when the domen toggle is off.
     */
    public static boolean isQunarDomen(){
        return !isStopQunarDomen;
    }
    

    /**
     * Returns the same value as isCacheZip().
     */
    public static boolean isIsCacheZip() {
        return isCacheZip;
    }

    /**
     * Returns null when no override exists for the host. Use containsHost() to tell "absent"
     * apart.
     */
    public static String getHostIP(String host) {
        return hostMap.get(host);
    }

    public static boolean containsHost(String host) {
        return hostMap.containsKey(host);
    }

    
    public static String getAppUrl(){
        return mAppUrl;
    }
}
