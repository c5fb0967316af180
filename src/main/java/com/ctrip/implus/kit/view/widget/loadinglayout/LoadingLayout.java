/*
 * Shows a full-size loading view or an error view stacked inside a FrameLayout and switches
 * between them. The loading view is inflated once at construction from the loading_layout
 * attribute. The error view is rebuilt from the error_layout attribute on each showError(int,
 * String) call, which picks its message and icon by error type. showLoading and showError() each
 * make their own view clickable, visible and front-most and hide the other. Most methods first
 * offer the call to PatchProxy and skip their own body when it reports the call as supported.
 */
package com.ctrip.implus.kit.view.widget.loadinglayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.DrawableIdRes;
import res.StringRes2;
import res.StyleableRes;

public class LoadingLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Error types for showError(int): 2 to 6 each select their own default message, and any other
     * value, including LOADING_ERROR_NORMAL, gets the generic load-failed text.
     */
    public static final int LOADING_ERROR_LOGIN_FAILED = 6;
    public static final int LOADING_ERROR_NETWORK_CONNECT_TIMEOUT = 4;
    public static final int LOADING_ERROR_NETWORK_NOT_AVAILABLE = 3;
    public static final int LOADING_ERROR_NORMAL = 1;
    public static final int LOADING_ERROR_NO_DATA = 2;
    public static final int LOADING_ERROR_SERVICE = 5;
    /**
     * Attached to ivBack by showLoading(boolean), and only when ivBack is non-null.
     */
    private OnClickListener backClickListener;
    /**
     * Replaced by a freshly inflated view on each showError(int, String) call, after the previous
     * one is removed from this layout.
     */
    protected View errorLayout;
    /**
     * Layout resource ids read from attributes in the two-argument constructor; both stay 0 when
     * the view is created in code.
     */
    private int errorLayoutId;
    private ImageView ivBack;
    private ImageView ivError;
    private Context context;
    public boolean isDetachFromWindow = false;
    private int loadingLayoutId;
    public View loadingLayout;
    private LottieAnimationView lottieAnimationView;
    private TextView refreashBtn;
    private OnClickListener refreashClickListener;
    private TextView tvError;
    private TextView tvLoading;

    /**
     * Without attributes, both layout ids are still 0 when setUpPartProcessLayout tries to inflate
     * the loading view.
     */
    public LoadingLayout(Context context) {
        super(context);
        this.setUpPartProcessLayout();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.IMPlusLoadingLayout);
            if (typedArray != null) {
                // A missing attribute yields 0; for the error layout, 0 later makes showError(int,
                // String) build no view.
                this.errorLayoutId = typedArray.getResourceId(StyleableRes.IMPlusLoadingLayout_error_layout, 0);
                this.loadingLayoutId = typedArray.getResourceId(StyleableRes.IMPlusLoadingLayout_loading_layout, 0);
                typedArray.recycle();
            }
        }

        // Runs after the attributes are read because it inflates loadingLayoutId.
        this.setUpPartProcessLayout();
    }

    public void hideError() {
        // If PatchProxy reports the call as supported, this body is skipped; the same guard opens
        // most methods below, and methods that return a value return the proxy's result instead.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3970, new Class[0]).isSupported) {
            View errorView = this.errorLayout;
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    public void hideLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3966, new Class[0]).isSupported) {
            View loadingView = this.loadingLayout;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only View.VISIBLE counts; INVISIBLE, GONE or a missing error view all give false.
     */
    public boolean isErrorViewVisible() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3968, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        View errorView = this.errorLayout;
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    public boolean isLoadingViewVisible() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3969, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        View loadingView = this.loadingLayout;
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDetachedFromWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3962, new Class[0]).isSupported) {
            this.isDetachFromWindow = true;
            super.onDetachedFromWindow();
        }
    }

    public void setBackClickListener(OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setRefreashClickListener(OnClickListener refreashClickListener) {
        this.refreashClickListener = refreashClickListener;
    }

    /**
     * Inflates the loading view, keeps references to its text and animation children, and adds it
     * centred and filling this layout.
     */
    public void setUpPartProcessLayout() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3963, new Class[0]).isSupported) {
            try {
                LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null root drops the child's own root layout params, so explicit
                // MATCH_PARENT params are supplied when it is added.
                this.loadingLayout = inflater.inflate(this.loadingLayoutId, (ViewGroup)null);
                if (this.loadingLayout != null) {
                    this.tvLoading = (TextView)FindViewUtils.findView(this.loadingLayout, IdRes.load_layout_loading_text);
                    this.lottieAnimationView = (LottieAnimationView)FindViewUtils.findView(this.loadingLayout, IdRes.lav_loading);
                }

                // In the layout editor preview the loading view is built but not added.
                if (this.isInEditMode()) {
                    return;
                }

                this.addView(this.loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reveals the current error view, if one was built: the loading view is hidden, the error view
     * is made clickable so touches stop at it, and it is moved to the front of the stacking order.
     */
    public void showError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3967, new Class[0]).isSupported) {
            if (this.errorLayout != null) {
                View loadingView = this.loadingLayout;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                this.errorLayout.setClickable(true);
                this.errorLayout.setVisibility(View.VISIBLE);
                this.errorLayout.bringToFront();
            }

        }
    }

    public void showLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3964, new Class[0]).isSupported) {
            this.showLoading(false);
        }
    }

    /**
     * Type 2 is LOADING_ERROR_NO_DATA, giving the no-data message and icon.
     */
    public void showNoDataError() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3971, new Class[0]).isSupported) {
            this.showError(2);
        }
    }

    /**
     * Has no effect until showError(int, String) has built an error view containing the text view,
     * and the next showError call overwrites this text again.
     */
    public void updateErrorText(String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3975, new Class[]{String.class}).isSupported) {
            TextView errorText = this.tvError;
            if (errorText != null) {
                errorText.setText(text);
            }

        }
    }

    public void updateLoadingText(String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3974, new Class[]{String.class}).isSupported) {
            TextView loadingText = this.tvLoading;
            if (loadingText != null) {
                loadingText.setText(text);
            }

        }
    }

    public void showError(int errorType) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorType)}, this, changeQuickRedirect, false, 3972, new Class[]{Integer.TYPE}).isSupported) {
            this.showError(errorType, (String)null);
        }
    }

    /**
     * Rebuilds the error view for the given type and shows it, then always writes a trace log
     * line. Example: showError(4, null) keeps the general error icon and shows the network-timeout
     * text, while showError(1, "x") replaces "x" with the load-failed text, because only types 2
     * to 6 keep a non-empty caller message.
     */
    public void showError(int errorType, String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorType), errorMsg}, this, changeQuickRedirect, false, 3973, new Class[]{Integer.TYPE, String.class}).isSupported) {
            if (this.errorLayout != null) {
                // The old error view is detached first, so repeated calls do not stack several
                // error views.
                this.removeView(this.errorLayout);
            }

            int layoutId = this.errorLayoutId;
            int errorIconRes = DrawableIdRes.implus_common_icon_error_new;
            // Types 2 to 6 fill in their default text only when errorMsg is null or empty; type 2
            // also swaps in the no-data icon.
            if (errorType != 2) {
                if (errorType != 3) {
                    if (errorType != 4) {
                        if (errorType != 5) {
                            if (errorType != 6) {
                                errorMsg = I18nManager.getInstance().getString(this.getContext(), StringRes2.key_implus_load_failed);
                            } else if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = I18nManager.getInstance().getString(this.getContext(), StringRes2.key_implus_wrong_feature_unavailable);
                            }
                        } else if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = I18nManager.getInstance().getString(this.getContext(), StringRes2.key_implus_service_error);
                        }
                    } else if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = I18nManager.getInstance().getString(this.getContext(), StringRes2.key_implus_network_timeout);
                    }
                } else if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = I18nManager.getInstance().getString(this.getContext(), StringRes2.key_implus_network_not_available);
                }
            } else {
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = I18nManager.getInstance().getString(this.getContext(), StringRes2.key_implus_no_data);
                }

                errorIconRes = DrawableIdRes.implus_common_icon_error_nodata;
            }

            // Without a positive layout id or a context no view is built or shown, but the log
            // below is still written.
            if (layoutId > 0 && this.getContext() != null) {
                this.errorLayout = ((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, (ViewGroup)null);
                if (this.errorLayout != null) {
                    this.refreashBtn = (TextView)FindViewUtils.findView(this.errorLayout, IdRes.load_layout_refreash_btn);
                    TextView refreshButton = this.refreashBtn;
                    // The wrapper is attached only if a listener was set before this call; it
                    // reads the field on each click, so a replacement set later is used.
                    if (refreshButton != null && this.refreashClickListener != null) {
                        refreshButton.setOnClickListener(new OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View view) {
                                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3976, new Class[]{View.class}).isSupported) {
                                    LoadingLayout.this.refreashClickListener.onClick(view);
                                }
                            }
                        });
                    }

                    this.ivError = (ImageView)FindViewUtils.findView(this.errorLayout, IdRes.loading_layout_error_image);
                    if (this.ivError != null && errorIconRes != 0) {
                        this.ivError.setImageResource(errorIconRes);
                    }

                    this.tvError = (TextView)FindViewUtils.findView(this.errorLayout, IdRes.loading_layout_error_text);
                    if (this.tvError != null) {
                        this.tvError.setText(errorMsg);
                    }

                    // Added only after its text and icon are set, then shown through showError(),
                    // which also hides the loading view.
                    this.addView(this.errorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
                    this.showError();
                }
            }

            // Records the layout id, the type, the final message and whether a context existed,
            // whether or not a view was built.
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("layoutId:");
            logBuilder.append(layoutId);
            logBuilder.append(";loadingErrorType:");
            logBuilder.append(errorType);
            logBuilder.append(";errorMsg:");
            logBuilder.append(errorMsg);
            logBuilder.append(";hasContext:");
            boolean hasContext;
            if (this.getContext() != null) {
                hasContext = true;
            } else {
                hasContext = false;
            }

            logBuilder.append(hasContext);
            LogTraceUtils.logStartB2C("", "", " showError end", logBuilder.toString());
        }
    }

    /**
     * Shows the loading view above the error view and hides the error view; showBack sets the back
     * icon's visibility, and backClickListener is re-attached to it.
     */
    public void showLoading(boolean showBack) {
        if (!PatchProxy.proxy(new Object[]{new Byte(showBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3965, new Class[]{Boolean.TYPE}).isSupported) {
            // 8 and 0 are the values of View.GONE and View.VISIBLE.
            byte goneVisibility = 8;
            View view;
            if (this.ivBack != null) {
                view = this.ivBack;
                view.setOnClickListener(this.backClickListener);
                byte backVisibility;
                if (showBack) {
                    backVisibility = 0;
                } else {
                    backVisibility = 8;
                }

                this.ivBack.setVisibility(backVisibility);
            }

            if (this.loadingLayout != null) {
                this.loadingLayout.setClickable(true);
                this.loadingLayout.setVisibility(View.VISIBLE);
                this.loadingLayout.bringToFront();
            }

            view = this.errorLayout;
            if (view != null) {
                view.setVisibility(goneVisibility);
            }

        }
    }
}
