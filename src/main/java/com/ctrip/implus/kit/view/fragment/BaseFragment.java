package com.ctrip.implus.kit.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.im.sdk.IMPlusClient;
import app.i18n.UserSession;

import com.ctrip.implus.kit.contract.BackHandlerInterface;
import com.ctrip.implus.kit.manager.FragmentNavigator;
import com.ctrip.implus.kit.view.widget.loadinglayout.LoadingLayout;

/**
 * Page of the IM kit hosted by a BackHandlerInterface activity: it becomes the current page when
 * shown, opens further pages on top of itself, and offers the common toolbar (tv_title, iv_back),
 * loading layout and progress dialog.
 */
public abstract class BaseFragment extends Fragment {
    protected LoadingLayout loadingLayout;
    /** Toolbar views, found by initToolbar: title text, back button, right-hand menu container. */
    protected TextView title;
    protected View back;
    protected LinearLayout menuView;
    private LoadingDialog progressDialog;

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof BackHandlerInterface && !isHidden()) ((BackHandlerInterface) getActivity()).setCurrentFragment(this);
        String page = generatePageCode();
        if (page != null && !page.isEmpty()) com.ctrip.ubt.mobile.UBTMobileAgent.getInstance().trace("pageview", page, generatePageInfo());
    }

    /** Page id for page-view tracking ("" = not tracked). */
    public String generatePageCode() {
        return "";
    }

    /** Extra data of the page view. */
    public java.util.Map<String, Object> generatePageInfo() {
        return null;
    }

    /**
     * Back press for this page; true when handled. Pages also call it to close themselves (the
     * report page's close icon and its success path), so by default it closes this page.
     */
    public boolean onBackPressed() {
        return dismissSelf();
    }

    /** Stable tag of this instance (back stack entry and fragment tag). */
    public String generateTag() {
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    /** Typed findViewById under root (null when root is null). */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(View root, int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    public FragmentActivity getAttachActivity() {
        return getActivity();
    }

    public boolean checkActivityExist(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** The IM SDK is initialised and an account is signed in. */
    public boolean isInitSuccess(Context context) {
        return context != null && IMPlusClient.getInstance().isInited() && UserSession.getInstance().getAccount() != null;
    }

    public void addFragment(BaseFragment next) {
        addFragment(next, this);
    }

    /** Shows next on top of current (which is hidden and restored on back). */
    public void addFragment(BaseFragment next, BaseFragment current) {
        if (checkActivityExist(getActivity())) FragmentNavigator.replaceFragment(getActivity().getSupportFragmentManager(), next, current, true, true);
    }

    /** Like addFragment, sliding in from the bottom. */
    public void addFragmentWithBottomInAnim(BaseFragment next, BaseFragment current) {
        if (checkActivityExist(getActivity())) FragmentNavigator.replaceFragment(getActivity().getSupportFragmentManager(), next, current, true, false);
    }

    /** Closes this page; true when it was closed (subclasses may intercept). */
    public boolean dismissSelf() {
        if (getActivity() instanceof BackHandlerInterface) ((BackHandlerInterface) getActivity()).removeCurrentFragment(this, true);
        else if (getActivity() != null) getActivity().finish();
        else return false;
        return true;
    }

    private View find(String idName) {
        View root = getView();
        if (root == null) return null;
        int id = getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    /** Sets the title and, with showBack, a back button that closes the page. */
    public void initToolbar(String title, boolean showBack) {
        View t = find("tv_title");
        this.title = t instanceof TextView ? (TextView) t : null;
        if (this.title != null) this.title.setText(title);
        View m = find("ll_menu_content");
        menuView = m instanceof LinearLayout ? (LinearLayout) m : null;
        back = find("iv_back");
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            back.setOnClickListener(v -> {
                if (!onBackPressed()) dismissSelf();
            });
        }
    }

    /** Changes the toolbar title. */
    public void updateTitle(String text) {
        if (title != null) title.setText(text);
    }

    /** Finds the page's LoadingLayout by id (0 = the default ll_loading). */
    public void initLoadingLayout(int resId) {
        View root = getView();
        View v = resId != 0 ? (root == null ? null : root.findViewById(resId)) : find("ll_loading");
        loadingLayout = v instanceof LoadingLayout ? (LoadingLayout) v : null;
    }

    public void showLoadingLayoutLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
        }
    }

    public void showLoadingLayoutNoData() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showNoDataError();
        }
    }

    public void showLoadingLayoutNoData(String message) {
        showLoadingLayoutNoData();
        if (loadingLayout != null && message != null) loadingLayout.updateErrorText(message);
    }

    /** Error types as LoadingLayout.LOADING_ERROR_*. */
    public void showLoadingLayoutError(int errorType) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showError(errorType);
        }
    }

    public void hideLoadingLayout() {
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
            loadingLayout.hideError();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void showProgressDialog(String tip) {
        showProgressDialog(tip, null);
    }

    /** Modal progress dialog; onCancel (may be null) runs when the user cancels it. */
    public void showProgressDialog(String tip, android.content.DialogInterface.OnCancelListener onCancel) {
        if (!checkActivityExist(getActivity())) return;
        dismissProgressDialog();
        progressDialog = new LoadingDialog(getActivity(), tip != null, tip);
        progressDialog.setOnCancelListener(onCancel);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }
}
