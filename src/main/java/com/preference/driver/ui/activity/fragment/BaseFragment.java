/*
 * Shared base for the app's fragments. It keeps a state bundle that survives recreation, gives
 * each instance a fresh id, and turns HTTP callback flags into waiting UI and failure toasts.
 * Requests report through onHttpStart and onHttpResult. These read bit flags in the task's
 * uiProperty to show, and later hide, either a modal waiting dialog or an inline progress bar from
 * the fragment's layout. The progressDialog and progressBar fields are the shared UI state: the
 * bar is looked up lazily and forgotten when the view is destroyed, and the dialog field is
 * dropped on dismiss. Helpers open web pages in WebActivity or through a scheme intent, and start
 * activities with an optional bundle.
 */
package com.preference.driver.ui.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInjector;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.IdGenerator;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.log.HttpResultLogger;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.Topbar;
import com.vallalia.WebActivity;

import revision.driver.ui.BaseRevisionActivity;

public class BaseFragment extends Fragment implements Request.RequestCallback {

    /**
     * State bundle for subclasses. onCreate fills it from saved state or arguments, and
     * onSaveInstanceState writes it back out, so values put here survive recreation.
     */
    protected Bundle myBundle;
    /**
     * Instance id from IdGenerator, replaced on each onCreate, so a recreated fragment gets a new
     * value.
     */
    public long mActivityId = 0;
    public boolean mReceivedEvent = false;
    public boolean mFragmentCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments. Because onSaveInstanceState copies myBundle into the
        // outgoing state, a recreated fragment gets back everything the previous instance held,
        // including its original arguments.
        myBundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (myBundle == null) {
            // Never null after this, so subclasses can read and write it without checks.
            myBundle = new Bundle();
        }
        createActivityId();
        QLog.logi(QLog.LogTag.ActivityManager, this.getClass().getName());

    }
    // super.getContext() 可能抛异常或返回空，此时退回宿主Activity
    @Override
    public Context getContext(){
        Context context = null;
        try{
            // Exceptions from the framework call are swallowed so the method can fall back to the
            // host activity, which may itself be null when detached.
            context = super.getContext();
        }catch(Exception e){

        }finally{
            if(context != null){
                return context;
            }
        }
        return getActivity();

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewInjector.inject(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the cached bar so startWaitingProgress looks it up again in the next view instead
        // of touching one from a destroyed layout.
        progressBar = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on the first resume and never cleared here, so it tells whether the fragment has
        // been shown at least once.
        mFragmentCreated = true;
    }

    @Override
    public void onPause() {
        // Hides a visible dialog so it does not stay over other screens; the field itself is kept.
        if(null != progressDialog) {
            progressDialog.dismiss();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public Topbar getTopbar() {
        // Looks in the fragment's own layout first, then in the host activity's. A fragment
        // without its own top bar can therefore retitle the activity's bar; the result is null if
        // neither has one.
        View topbar = getView().findViewById(R.id.ytop_bar_view);
        return (Topbar) (topbar != null? topbar
                : getActivity().findViewById(R.id.ytop_bar_view));
    }
    /**
     * 页面标题
     */
    public void setTitle(String title){
        if(this.getTopbar() != null) {
            this.getTopbar().setTitle(title);
        }else{
            // Without a top bar, the title only goes to the activity when it is a
            // BaseRevisionActivity; otherwise the call does nothing.
            if (getActivity() instanceof BaseRevisionActivity) {
                getActivity().setTitle(title);
            }
        }
    }

    public void setTitle(int resTitleId){
        setTitle(getString(resTitleId));
    }

    //开启等待小菊花
    public void startWaitingProgress() {
        // Lazy lookup in the current view; if the layout has no waiting_progress view, the call
        // does nothing.
        if(this.progressBar == null) {
            this.progressBar = (ProgressBar) this.getView().findViewById(R.id.waiting_progress);
        }
        if(this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    //关闭等待小菊花
    public void dismissWaitingProgress() {
        if(this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }

    //开始等待对话框
    public void startWaitingDialog(String title,String message,final NetworkTask task) {
        startWaitingDialog(title, message, true, task);
    }
    public void startWaitingDialog(String title,String message,boolean cancelable,final NetworkTask task) {
        // Only one dialog at a time. While one is showing, later calls are ignored, so the first
        // request's text and cancel behaviour stay in effect.
        if (progressDialog == null || !progressDialog.isShowing()) {
            // No dialog is created for a missing or finishing activity.
            if(getActivity() == null || getActivity().isFinishing()){
                return;
            }
            dismissWaitingDialog();

            progressDialog = DialogUtils.getWaitDlg((getActivity() == null ? DriverApplication.getContext():getActivity())
                    ,title, message);
            progressDialog.setCancelable(cancelable);
            //是否可以取消
            if(cancelable) {
                // Cancelling the dialog also cancels the request through RequestSender, then calls
                // the onWaitingDlgDismiss hook.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        RequestSender.getInstance(getActivity()).cancelTaskByParam(task);
                        onWaitingDlgDismiss();
                    }
                });
            }
            progressDialog.show();

            // Set after show(), because the dialog installs its own layout when first shown and
            // would overwrite a layout set earlier.
            progressDialog.setContentView(R.layout.progress_dialog);
            TextView text = (TextView) progressDialog.findViewById(R.id.percent);
            // Only one text is shown, with title taking priority. For example, title "" and
            // message "Loading" shows "Loading"; both empty hides the text.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(title)) {
                    text.setText(title);
                } else if (!TextUtils.isEmpty(message)) {
                    text.setText(message);
                }
            }


        }
    }

    /**
     * Hook for subclasses, called when the user cancels a waiting dialog; empty by default.
     */
    public void onWaitingDlgDismiss(){

    }

    //开始等待对话框
    public void startWaitingDialog() {
        // Variant without text or request. Cancelling only calls the onWaitingDlgDismiss hook, and
        // touches outside the dialog do not close it.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getActivity(), R.style.DialogTheme);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onWaitingDlgDismiss();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            progressDialog.setContentView(R.layout.progress_dialog);

        }
    }

    // 关闭等待对话框
    public void dismissWaitingDialog() {
        // Clears the field only when a dialog was showing, which lets the next startWaitingDialog
        // build a new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the state bundle into outState so the next onCreate restores it as myBundle.
        if (myBundle != null) {
            outState.putAll(myBundle);
        }
        super.onSaveInstanceState(outState);
    }

    public void createActivityId() {
        mActivityId = IdGenerator.getInstance().genericId();
    }

    public long getActivityId() {
        return mActivityId;
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        // Every result is logged first, whatever its UI flags.
        HttpResultLogger.getInstance(DriverApplication.getContext()).parseHttpResult(task);
        // uiProperty is a bit set: 2 means a waiting dialog, 4 an inline progress bar (checked
        // only when 2 is absent), and 8 a toast on failure. For example, 10 (2|8) hides the dialog
        // and may show a failure toast.
        int uiProperty = task.uiProperty;
        if((uiProperty & 2) == 2) {
            dismissWaitingDialog();
        } else if((uiProperty & 4) == 4){
            dismissWaitingProgress();
        }
        if((uiProperty & 8) == 8) {
            if (!task.isSuccess() && task != null && task.result != null && task.result.bstatus != null) {
                // Status 1012 opens the face verification dialog on whichever activity is
                // currently on top, not necessarily this fragment's host, and shows no toast.
                if(task.result.bstatus.code == 1012){
                    {
                        try {
                            Activity activity = ActivityStack.getInstance().currentActivity();
                            if (activity != null && !activity.isFinishing() && activity instanceof FragmentActivity ) {
                                DialogUtil.showFaceVerifyDialog(((FragmentActivity) activity).getSupportFragmentManager(),task.result.bstatus.des);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                // Integer.MIN_VALUE marks a failure that must stay silent.
                if(task.result.bstatus.code == Integer.MIN_VALUE){//不需要弹出提示的code
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                // Falls back to the generic failure string when the server sent no description.
                String hint = TextUtils.isEmpty(task.result.bstatus.des) ? getActivity().getString(R.string.toast_http_result_fail) :
                        task.result.bstatus.des;

                ToastUtil2.showFailed(getActivity(), hint);
            }
        }
    }

    @Override
    public void onHttpStart(NetworkTask task) {

        int uiProperty = task.uiProperty;
        // Uses the same bits as onHttpResult to pick what to start. Bit 0x10 makes the dialog
        // non-cancelable; for example, uiProperty 0x12 gives a dialog the back key cannot close
        // and that leaves the request running.
        if((uiProperty & 2) == 2) {
            //带 0x10 标记的请求对话框不可取消
            this.startWaitingDialog("", TextUtils.isEmpty(task.progressMessage) ? "" : task.progressMessage,
                    (uiProperty & 0x10) != 16 , task);
        } else if((uiProperty & 4) == 4){
            this.startWaitingProgress();
        }
    }

    @Override
    public void onHttpProgress(Integer total) {

    }

    /**
     * 跳转h5页面
     * @param url
     */
    public void qOpenWebView(String url) {
        this.qOpenWebView(url,null);
    }

    /**
     * 跳转h5页面
     * @param url
     * @param title
     */
    public void qOpenWebView(String url,String title) {
        if (!TextUtils.isEmpty(url)){

            // URLs the schema dispatcher accepts go to an ACTION_VIEW intent instead of
            // WebActivity; a failure to start that intent is only printed.
            if(DSchemaDispatcher.isLegalSchema(url)){
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            // open_type_key 0 is the non-POST mode, also used by the four-argument overload.
            bundle.putInt("open_type_key",0);
            bundle.putString("title",title);
            this.qStartActivity(WebActivity.class, bundle);
        }
    }

    /**
     * 跳转h5页面
     * @param url
     */
    public void qOpenWebView(String url, String query, int openType, boolean isTypePost) {
        Bundle bundle = new Bundle();
        // openType 0 hides, and 1 shows, the manage, home and favourite icons; any other value
        // puts none of these keys.
        if(openType==0) {
            bundle.putBoolean("showManage", false);
            bundle.putBoolean("showHomeIcon", false);
            bundle.putBoolean("showFavoriteIcon", false);
        } else if(openType==1) {
            bundle.putBoolean("showManage", true);
            bundle.putBoolean("showHomeIcon", true);
            bundle.putBoolean("showFavoriteIcon", true);
        }

        // POST mode sends the query with open_type_key 1; otherwise the query is dropped and
        // open_type_key is 0.
        if(isTypePost) {
            bundle.putString("url", url);
            bundle.putString("query", query);
            bundle.putInt("open_type_key",1);
            this.qStartActivity(WebActivity.class,bundle);
        }else{
            bundle.putString("url", url);
            bundle.putInt("open_type_key",0);
            this.qStartActivity(WebActivity.class, bundle);
        }
    }

    /**
     * 跳转h5页, 只是用POST方式
     * @param url
     * @param query
     */
    public void qOpenWebViewByPost(String url, String query) {
        this.qOpenWebView(url, query ,1 ,true);
    }

    //启动Activity，bundle可为空
    public void qStartActivity(Class<? extends Activity> klass, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Uses the host activity as the component context, so this must be called while attached.
        intent.setClass(this.getActivity(), klass);
        startActivity(intent);
    }

    /**
     * Current waiting dialog; null when none was shown or after dismissWaitingDialog.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Cached inline spinner from the current view, cleared in onDestroyView.
     */
    private ProgressBar progressBar = null;
}
