/*
 * Hosts React Native pages inside a swipe-to-go-back container. onCreate registers with
 * QActivityStackManager and checks the hybrid id from the saved state or the launch extras. It
 * then builds the SwipeBackLayout and a QReactViewHelper around it, and openNewPage adds a module
 * with an invisible ReactRootView and starts the React instance. An optional progress dialog
 * follows the creation callbacks: it is shown when creation starts and dismissed when the root
 * view is shown or on error, and an error also finishes the page with result 101. finish chooses
 * the exit animation, and onDestroy unregisters the page from the stack manager.
 */
package com.lantalio.react.base.stack;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.lantalio.react.base.QReactActivity;
import com.lantalio.react.base.QReactHelperCreatCallback;
import com.lantalio.react.base.QReactViewHelper;
import com.lantalio.react.base.QReactViewModule;
import com.lantalio.react.env.QGlobalEnv;
import com.lantalio.react.qrnlib.R;
import com.lantalio.react.utils.HybridUseCache;
import com.lantalio.react.utils.InitUtil;
import com.lantalio.react.utils.animation.QAnimationUtil;
import com.lantalio.react.views.QProgressDialog;
import com.cyvabex.core.base.YReactStaticsManager;
import com.cyvabex.core.log.Timber;
import com.cyvabex.core.util.DisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QReactFrameBaseActivity extends QReactActivity implements QReactViewHelper.QReactViewHolder {
	// 侧滑Layout
    private SwipeBackLayout rootViewContainer = null;
    // viewHelper
    private QReactViewHelper reactViewHelper = null;
    // 进度框
    private Dialog progressDialog;
    // 是不是需要显示进度框
    private boolean shouldShowLoadingDialog;
    // hybridId
    private String mHybridId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");

        // Registration happens before any validation, so even a page that finishes straight away
        // is unassigned again in onDestroy.
        QActivityStackManager.getInstance().signUsed(this, this);
        // 优先使用savedInstanceState，否则使用intent里的参数
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        // Result 101 marks every setup failure: a missing bundle, a missing hybridid, an empty
        // module, and a load error reported later. A recreated activity must carry these keys in
        // its saved state, or it finishes here.
        if (bundle == null) {
            setResult(101);
            finish();
            return;
        }
        mHybridId = bundle.getString("hybridid");
        if (TextUtils.isEmpty(mHybridId)) {
            setResult(101);
            finish();
            return;
        }

        HybridUseCache hybridUseCache = HybridUseCache.getInstance();
        // An invalid cache entry finishes without setResult, so the caller receives
        // RESULT_CANCELED.
        if (!hybridUseCache.isValid(mHybridId)) {
            finish();
            return;
        }
        hybridUseCache.setTag(mHybridId);

        // 初始化window属性
        InitUtil.initActivityWindowSetting(this);
        // 初始化View容器
        initViews();
        // The helper wraps the container that initViews just created, and it must exist before
        // openNewPage adds a module to it.
        reactViewHelper = new QReactViewHelper(rootViewContainer);
        // 打开页面
        openNewPage(bundle);
    }

    public void openNewPage(Bundle bundle) {
        // 获取moduleName
        String moduleName = bundle.getString("module");
        // 获取必要数据
        final Bundle initialProps = bundle.getBundle("initProps");

        // The dialog is used only when showLoading is true (the default when the key is absent)
        // and hasCache returns false. For example, a missing key and no cache gives true.
        shouldShowLoadingDialog = bundle.getBoolean("showLoading", true) && !hasCache(mHybridId);

        if (shouldShowLoadingDialog) {
            progressDialog = new QProgressDialog(QReactFrameBaseActivity.this,
                    R.style.pub_react_AlertViewStyle);
            // Cancelling the dialog, for example with the back key, closes the page with result
            // 102.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog.dismiss();
                    setResult(102);
                    finish();
                }
            });
        }

        // The module is checked after the dialog is built. On failure the dialog is never shown,
        // because only onCreateStarted shows it.
        if (TextUtils.isEmpty(moduleName)) {
            setResult(101);
            finish();
            return;
        }

        Bundle safeProps;
        if (null == initialProps) {
            safeProps = new Bundle();
        } else {
            safeProps = initialProps;
        }
        ReactRootView reactRootView = new ReactRootView(QReactFrameBaseActivity.this);
        // The root view starts invisible. onReactRootViewShown below is where the loading dialog
        // is closed.
        reactRootView.setVisibility(View.INVISIBLE);
        QReactViewModule reactViewModule = new QReactViewModule(bundle, reactRootView);

        // The module is added before the instance manager starts. SwipeBackLayout reads the latest
        // module from the current helper to decide whether swiping is allowed.
        reactViewHelper.add(reactViewModule);
        getHelper().setReactViewHelper(reactViewHelper);
        getHelper().setBackgroundWhiteEnable(true);

        initReactInstanceManager(reactViewModule, mHybridId, moduleName, safeProps, true, new QReactHelperCreatCallback() {

            @Override
            public void onCreateStarted() {
                Timber.tag("YRN").d("onCreateStarted");
                if (shouldShowLoadingDialog) {
                    // The dialog's hashCode is the key, and signEnd uses the same key, so the
                    // begin and end of the loading time pair up.
                    YReactStaticsManager.getInstance().signBegin(
                            "loading_show_time",
                            progressDialog.hashCode() + "");
                    progressDialog.show();
                }
            }

            @Override
            public void onReactRootViewShown(ReactRootView rootView) {
                Timber.tag("YRN").d("onViewShown");
                if (shouldShowLoadingDialog) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("hybridId", mHybridId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The timing ends with the hybridId attached to the record.
                    YReactStaticsManager.getInstance().signEnd(progressDialog.hashCode() + "", data);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onReactRootViewAttached(ReactRootView rootView) {
                Timber.tag("YRN").d("onViewAttached");
            }

            @Override
            public void onError(String errorMsg) {
                // Errors are posted to the UI thread because the dialog and the Toast must be
                // touched there.
                postErrorOperationOnUIThread(errorMsg);
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public QReactViewHelper getReactViewHelper() {
        return reactViewHelper;
    }

    private void initViews() {
        rootViewContainer = new SwipeBackLayout(this);
        rootViewContainer.setSwipeCallback(new SwipeBackLayout.SwipeCallback() {

            @Override
            public void onShouldFinish() {
                // A completed swipe goes back through the stack manager instead of calling finish
                // here.
                QActivityStackManager.getInstance().back(false, Arguments.createMap());
            }
        });
        setContentView(rootViewContainer);
        rootViewContainer.setFitsSystemWindows(true);
        // The negative top margin pulls the container up under the status bar. For example, a 24px
        // status bar gives topMargin -24, which offsets the padding from setFitsSystemWindows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin -= DisplayUtil.getDisplayStatusBarHeight(this);
            rootViewContainer.setLayoutParams(layoutParams);
        }
    }

    public String getHybridId() {
        return mHybridId;
    }

    private void postErrorOperationOnUIThread(final String errorMsg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // progressDialog exists only when shouldShowLoadingDialog is true, so this flag
                // guards every use of it.
                if (shouldShowLoadingDialog) {
                    progressDialog.dismiss();
                }
                // The raw error text appears only in native debug mode. Otherwise the user sees a
                // generic network-error message.
                if (QGlobalEnv.getInstance().isNativeDebug()) {
                    Toast.makeText(QReactFrameBaseActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(QReactFrameBaseActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }
                setResult(101);
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Marking the layout finished stops it from turning its background white again once the
        // drag settles.
        if (rootViewContainer != null) {
            rootViewContainer.setFinished(true);
        }
        QReactViewHelper reactViewHelper = getReactViewHelper();
        if (reactViewHelper != null) {
            // The home module's exit animation is used only when the home page is the last page
            // left. With no helper, the transition is disabled, and in all other cases the default
            // is kept.
            if (reactViewHelper.hasOnlyHomePage()) {
                QReactViewModule homeReactViewModule = reactViewHelper.getHomeModule();
                overridePendingTransition(0,
                        QAnimationUtil.getInstance().selectAnimate(homeReactViewModule.getAnimationType()).getExit());
            }
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        QActivityStackManager.getInstance().unassign(this);
        // The dismiss runs only if the dialog was created and is still showing.
        if (shouldShowLoadingDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An exit intent closes the page with RESULT_OK and forwards its initProps as the result
        // extras. The call after finish replaces the exit animation that finish chose with no
        // animation.
        if (intent != null && intent.getBooleanExtra("exit", false)) {
            final Intent result = new Intent();
            final Bundle initProps = intent.getBundleExtra("initProps");
            if (initProps != null) {
                result.putExtras(initProps);
            }
            setResult(Activity.RESULT_OK, result);
            finish();
            overridePendingTransition(0, 0);
        }
    }

}
