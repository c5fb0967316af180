package ctrip.android.reactnative;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Callback;
import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.eventbus.CtripEventBus;
import ctrip.android.reactnative.events.ToggleUrlCallbackEvent;
import ctrip.android.reactnative.utils.RNUtils;

/**
 * The activity of a CRN page: reads its CRNURL from the "ComponentName" extra and shows it in a
 * CRNBaseFragment. The app's CRN activity shadow gets the lifecycle; a JS openURL callback stored
 * here is answered when the page comes back to the front.
 */
public class CRNBaseActivity extends CtripBaseActivity {
    public CRNURL mCRNURL;
    private CRNBaseFragment crnBaseFragment;
    private CRNActivityShadow crnShadow;
    private Callback openURLCallback;
    private IPermissionResultListener permissionResultListener;
    private long preRenderDelayMS = -1;
    private long createTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Object extra = getIntent().getSerializableExtra(RNUtils.INTENT_COMPONENT_NAME);
        mCRNURL = extra instanceof CRNURL ? (CRNURL) extra : null;
        createTime = android.os.SystemClock.elapsedRealtime();
        long startTime = getIntent().getLongExtra(RNUtils.INTENT_START_TIME, -1);
        preRenderDelayMS = startTime < 0 ? -1 : createTime - startTime;
        super.onCreate(savedInstanceState);
        crnShadow = CRNConfig.getContextConfig() == null ? null : CRNConfig.getContextConfig().getCRNActivityShadow();
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.primary);
        setContentView(root);
        crnBaseFragment = (CRNBaseFragment) getSupportFragmentManager().findFragmentByTag("crn");
        if (crnBaseFragment == null && mCRNURL != null) {
            crnBaseFragment = newCRNFragment();
            Bundle args = new Bundle();
            args.putString(CRNBaseFragment.CRNURL_KEY, mCRNURL.getUrl());
            crnBaseFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.primary, crnBaseFragment, "crn").commitNow();
        }
        if (crnShadow != null) crnShadow.onCreate(this, savedInstanceState);
    }

    /** The fragment class this container shows its page in. */
    protected CRNBaseFragment newCRNFragment() {
        return new CRNBaseFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openURLCallback != null) {
            CtripEventBus.post(new ToggleUrlCallbackEvent(openURLCallback));
            openURLCallback = null;
        }
        if (crnShadow != null) crnShadow.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (crnShadow != null) crnShadow.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (crnShadow != null) crnShadow.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (crnShadow != null) crnShadow.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionResultListener != null) {
            permissionResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** From the page being asked for to this activity being created, or -1 when unknown. */
    public long getPreRenderDelayMS() {
        return preRenderDelayMS;
    }

    /** From this activity being created to its React page starting, or -1 while it has not started. */
    public long getRealPreRenderDelayMS() {
        long started = crnBaseFragment == null ? 0 : crnBaseFragment.surfaceStartTime;
        return started <= 0 ? -1 : started - createTime;
    }

    public CRNURL getCRNURL() {
        return mCRNURL;
    }

    public CRNBaseFragment getCRNBaseFragment() {
        return crnBaseFragment;
    }

    public ReactHostImpl getReactInstance() {
        return crnBaseFragment == null ? null : crnBaseFragment.getReactInstance();
    }

    /** Whether this activity shows no CRN page (no fragment). */
    public boolean isPluginActivityIsEmpty() {
        return crnBaseFragment == null;
    }

    public String getActivityPageUrl() {
        return mCRNURL == null ? "" : mCRNURL.getUrl();
    }

    /** The page shown: the URL's "initialPage", else its module name. */
    public String getCurrentRNPageName() {
        if (mCRNURL == null) {
            return "";
        }
        String page = CRNURL.getQueryIgnoreCase("initialPage", mCRNURL.getUrl());
        if (page == null || page.length() == 0) {
            page = mCRNURL.getModuleName();
        }
        return page == null ? "" : page;
    }

    public void setOpenURLCallback(Callback callback) {
        this.openURLCallback = callback;
    }

    public void setPermissionResultListener(IPermissionResultListener listener) {
        this.permissionResultListener = listener;
    }
}
