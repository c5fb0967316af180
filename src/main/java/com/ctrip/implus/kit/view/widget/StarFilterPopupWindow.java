/*
 * Shows a full-width filter popup where the user picks a conversation status (0 or 1) and a colour
 * tag index (0–5), both saved in SharedPreferences. Building the window inflates the layout, dims
 * the host activity and loads the saved choices into both the working fields and the "old"
 * baseline fields before any button is wired. Click handlers change convStatus or convTag, restyle
 * the buttons and refresh the reset button's look. Confirm compares the working values with the
 * baseline. Only when they differ does it notify the listener, save both keys and log a trace
 * event; dismissing always restores full activity brightness and calls onViewDismiss.
 */
package com.ctrip.implus.kit.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.ColorRes2;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StarFilterPopupWindow extends PopupWindow {
    /**
     * Preference key for the saved status; the code reads and writes the same literal string
     * rather than this constant, so the two must stay equal.
     */
    public static final String CONV_STATUS_CHOICE = "conv_status_choice";
    public static final String CONV_TAG_CHOICE = "conv_tag_choice";
    /**
     * Handle passed to the PatchProxy.proxy guard at the top of each method of this class; when
     * the guard reports isSupported, the method returns without running its body, and each inner
     * listener declares its own handle.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * List index equals the tag value, so the order here must match the id-to-index mapping in
     * onCheckedChanged; for example, tag 3 selects radio_btn_blue.
     */
    private final List<Integer> convTagList = Arrays.asList(IdRes.radio_btn_reset, IdRes.radio_btn_orange,
            IdRes.radio_btn_green, IdRes.radio_btn_blue, IdRes.radio_btn_purple, IdRes.radio_btn_pink);
    private Context context;
    private OnOptionsItemClickedListener listener;
    /**
     * Working selections edited by the buttons; status 0 is the in-progress button and 1 the
     * finished one, and tag 0 is the reset radio.
     */
    private int convStatus;
    private int convTag;
    /**
     * Values loaded from preferences when the window is built; confirm compares against them to
     * decide whether anything changed.
     */
    private int convStatusOld;
    private int convTagOld;

    /**
     * 构造函数
     *
     * @param context  :上下文
     * @param listener :事件监听
     */
    public StarFilterPopupWindow(Context context, OnOptionsItemClickedListener listener) {
        // The context must be an Activity, because initWindow and the dismiss listener cast it to
        // Activity to dim and restore its window.
        super(context);

        this.context = context;
        this.listener = listener;

        // Dimming happens here during construction, not when the popup is shown, so the activity
        // stays at 0.4 alpha until dismiss restores it.
        this.initialize();
    }

    private void backgroundAlpha(Activity bgAlpha, float bgAlphaLevel) {
        if (PatchProxy.proxy(new Object[]{bgAlpha, new Float(bgAlphaLevel)}, this, changeQuickRedirect, false, 3085, new Class[]{Activity.class, Float.TYPE}).isSupported) {
            return;
        }
        // Changes the alpha of the whole host activity window: 0.4 while the popup exists and 1.0
        // after dismiss.
        WindowManager.LayoutParams attributes = bgAlpha.getWindow().getAttributes();
        attributes.alpha = bgAlphaLevel;
        // dim the content behind the window
        bgAlpha.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bgAlpha.getWindow().setAttributes(attributes);
    }

    public static void clearChoiceSP(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 3076, new Class[]{Context.class}).isSupported) {
            return;
        }
        // A null context is ignored. Otherwise both keys return to 0, so the next popup opens with
        // "in progress" and the reset radio selected.
        if (context != null) {
            SharedPreferencesUtils.put(context, "conv_status_choice", 0);
            SharedPreferencesUtils.put(context, "conv_tag_choice", 0);
        }

    }

    private void initWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3084, new Class[0]).isSupported) {
            return;
        }
        // -1 is MATCH_PARENT, so the popup spans the screen width.
        this.setWidth(-1);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // With a transparent background set and outside touches enabled, tapping outside the
        // focusable popup dismisses it and fires the listener below.
        this.setBackgroundDrawable(new ColorDrawable(0));

        this.backgroundAlpha((Activity) this.context, 0.4F);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3093, new Class[0]).isSupported) {
                    return;
                }
                // Restores full brightness on every dismiss, including the one triggered by
                // confirm.
                StarFilterPopupWindow.this.backgroundAlpha((Activity) context, 1.0F);
                if (StarFilterPopupWindow.this.listener != null) {
                    StarFilterPopupWindow.this.listener.onViewDismiss();
                }

            }
        });
    }

    private void initialize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3077, new Class[0]).isSupported) {
            return;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(LayoutRes.implus_popup_star_filter, (ViewGroup) null);
        // Window setup runs first; the filter values must be loaded and the views wired before the
        // layout becomes the content view.
        this.initWindow();
        this.setupFilterView(layout);
        this.setContentView(layout);
    }

    private void refreshConvStatusButton(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3083, new Class[]{View.class}).isSupported) {
            return;
        }
        TextView btnInProgress = (TextView) view.findViewById(IdRes.btn_in_progress);
        TextView btnFinished = (TextView) view.findViewById(IdRes.btn_finished);
        // Only 0 and 1 are styled; any other saved status leaves both buttons with their layout
        // defaults.
        if (this.convStatus == 0) {
            btnInProgress.setTextColor(Color.parseColor("#0086f6"));
            btnInProgress.setBackgroundTintList(ContextCompat.getColorStateList(this.context, ColorRes2.implus_bg_selected));
            btnFinished.setTextColor(Color.parseColor("#333333"));
            btnFinished.setBackgroundTintList(ContextCompat.getColorStateList(this.context, ColorRes2.implus_bg_unselected));
        } else if (this.convStatus == 1) {
            btnFinished.setTextColor(Color.parseColor("#0086f6"));
            btnFinished.setBackgroundTintList(ContextCompat.getColorStateList(this.context, ColorRes2.implus_bg_selected));
            btnInProgress.setTextColor(Color.parseColor("#333333"));
            btnInProgress.setBackgroundTintList(ContextCompat.getColorStateList(this.context, ColorRes2.implus_bg_unselected));
        }

    }

    private void refreshResetButton(TextView btnReset) {
        if (PatchProxy.proxy(new Object[]{btnReset}, this, changeQuickRedirect, false, 3082, new Class[]{TextView.class}).isSupported) {
            return;
        }
        // Both values at 0 is the unfiltered default, so reset gets the disabled grey look; any
        // other choice shows the enabled drawable.
        if (this.convStatus == 0 && this.convTag == 0) {
            btnReset.setTextColor(Color.parseColor("#999999"));
            btnReset.setBackgroundResource(DrawableRes2.implus_bg_filter_btn);
            btnReset.setBackgroundTintList(ContextCompat.getColorStateList(this.context, ColorRes2.implus_bg_disabled));
        } else {
            btnReset.setTextColor(Color.parseColor("#0086f6"));
            btnReset.setBackgroundResource(DrawableRes2.implus_bg_filter_btn_enabled);
            // Clearing the tint lets the enabled drawable show its own colours instead of the
            // disabled tint set above.
            btnReset.setBackgroundTintList((ColorStateList) null);
        }

    }

    private void setupBottomButtons(LinearLayout view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3081, new Class[]{LinearLayout.class}).isSupported) {
            return;
        }
        TextView btnReset = (TextView) view.findViewById(IdRes.btn_reset);
        btnReset.setText(I18nManager.getInstance().getString((Context) null, StringRes2.key_implus_reset));
        this.refreshResetButton(btnReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 3091, new Class[]{View.class}).isSupported) {
                    return;
                }
                // Nothing to reset when both are already default, which matches the disabled look.
                if (StarFilterPopupWindow.this.convStatus == 0 && StarFilterPopupWindow.this.convTag == 0) {
                    return;
                }
                RadioButton radioReset = (RadioButton) view.findViewById(IdRes.radio_btn_reset);
                // Checking the reset radio also fires the RadioGroup listener, which sets convTag
                // to 0 and refreshes this button; the assignment below keeps that true either way.
                radioReset.setChecked(true);
                StarFilterPopupWindow.this.convTag = 0;
                TextView btnInProgress = (TextView) view.findViewById(IdRes.btn_in_progress);
                TextView btnFinished = (TextView) view.findViewById(IdRes.btn_finished);
                // Same styling as refreshConvStatusButton for status 0, applied inline before
                // convStatus is set.
                btnInProgress.setTextColor(Color.parseColor("#0086f6"));
                btnInProgress.setBackgroundTintList(ContextCompat.getColorStateList(context, ColorRes2.implus_bg_selected));
                btnFinished.setTextColor(Color.parseColor("#333333"));
                btnFinished.setBackgroundTintList(ContextCompat.getColorStateList(context, ColorRes2.implus_bg_unselected));
                StarFilterPopupWindow.this.convStatus = 0;
                // Both values are now 0, so this switches reset back to its disabled look.
                StarFilterPopupWindow.this.refreshResetButton(btnReset);
            }
        });
        TextView btnConfirm = (TextView) view.findViewById(IdRes.btn_confirm);
        btnConfirm.setText(I18nManager.getInstance().getString((Context) null, StringRes2.key_implus_ok));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3092, new Class[]{View.class}).isSupported) {
                    return;
                }
                // Example: opened with status 0 and tag 2, then the user picks tag 0, so 0 differs
                // from 2 and the listener gets (0, 0). Picking tag 0 and then tag 2 again matches
                // the baseline, so nothing is saved or reported.
                if (StarFilterPopupWindow.this.convStatus != StarFilterPopupWindow.this.convStatusOld || StarFilterPopupWindow.this.convTag != StarFilterPopupWindow.this.convTagOld) {

                    if (StarFilterPopupWindow.this.listener != null) {
                        StarFilterPopupWindow.this.listener.onOptionItemsSelected(StarFilterPopupWindow.this.convStatus, StarFilterPopupWindow.this.convTag);
                    }

                    // Saving makes the next popup open with this choice as its new baseline.
                    SharedPreferencesUtils.put(StarFilterPopupWindow.this.context, "conv_status_choice", StarFilterPopupWindow.this.convStatus);
                    SharedPreferencesUtils.put(StarFilterPopupWindow.this.context, "conv_tag_choice", StarFilterPopupWindow.this.convTag);

                    Map<String, String> params = new HashMap<>();
                    // The trace event records the status under "convStatus" and the tag index
                    // under "starType".
                    params.put("convStatus", String.valueOf(convStatus));
                    params.put("starType", String.valueOf(convTag));

                    LogTraceUtils.logFilterDone(params);
                }


                // The popup is dismissed whether or not anything changed, which also triggers
                // onViewDismiss.
                StarFilterPopupWindow.this.dismiss();
            }
        });
    }

    private void setupConvStatusButtons(LinearLayout view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3079, new Class[]{LinearLayout.class}).isSupported) {
            return;
        }
        // Styles the two status buttons from the loaded convStatus before the click handlers
        // exist.
        this.refreshConvStatusButton(view);
        final TextView btnReset = (TextView) view.findViewById(IdRes.btn_reset);
        final TextView btnInProgress = (TextView) view.findViewById(IdRes.btn_in_progress);
        final TextView btnFinished = (TextView) view.findViewById(IdRes.btn_finished);
        btnInProgress.setText(I18nManager.getInstance().getString((Context) null, StringRes2.key_implus_conv_opening));
        btnInProgress.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3088, new Class[]{View.class}).isSupported) {
                    return;
                }
                // Clicking the button that is already selected does nothing.
                if (StarFilterPopupWindow.this.convStatus == 0) {
                    return;
                }
                btnInProgress.setTextColor(Color.parseColor("#0086f6"));
                btnInProgress.setBackgroundTintList(ContextCompat.getColorStateList(context, ColorRes2.implus_bg_selected));
                btnFinished.setTextColor(Color.parseColor("#333333"));
                btnFinished.setBackgroundTintList(ContextCompat.getColorStateList(context, ColorRes2.implus_bg_unselected));
                StarFilterPopupWindow.this.convStatus = 0;
                StarFilterPopupWindow.this.refreshResetButton(btnReset);
            }
        });
        btnFinished.setText(I18nManager.getInstance().getString((Context) null, StringRes2.key_implus_conv_closed));
        btnFinished.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3089, new Class[]{View.class}).isSupported) {
                    return;
                }
                // Mirror of the in-progress handler: it selects status 1 and leaves early when
                // that status is already chosen.
                if (StarFilterPopupWindow.this.convStatus == 1) {
                    return;
                }
                btnFinished.setTextColor(Color.parseColor("#0086f6"));
                btnFinished.setBackgroundTintList(ContextCompat.getColorStateList(context, ColorRes2.implus_bg_selected));
                btnInProgress.setTextColor(Color.parseColor("#333333"));
                btnInProgress.setBackgroundTintList(ContextCompat.getColorStateList(context, ColorRes2.implus_bg_unselected));
                StarFilterPopupWindow.this.convStatus = 1;
                StarFilterPopupWindow.this.refreshResetButton(btnReset);
            }
        });
    }

    private void setupConvTags(LinearLayout view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3080, new Class[]{LinearLayout.class}).isSupported) {
            return;
        }
        final TextView btnReset = (TextView) view.findViewById(IdRes.btn_reset);
        // Precondition: the saved tag must be 0–5, the index range of convTagList. The radio is
        // checked before the change listener is attached, so this initial selection does not run
        // the listener.
        RadioButton checkedButton = (RadioButton) view.findViewById(this.convTagList.get(this.convTag).intValue());
        checkedButton.setChecked(true);
        ((RadioGroup) view.findViewById(IdRes.color_radio_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 3090, new Class[]{RadioGroup.class, Integer.TYPE}).isSupported) {
                    return;
                }
                // map the checked radio button to its tag index in convTagList
                if (checkedId == IdRes.radio_btn_reset) {
                    StarFilterPopupWindow.this.convTag = 0;
                } else if (checkedId == IdRes.radio_btn_orange) {
                    StarFilterPopupWindow.this.convTag = 1;
                } else if (checkedId == IdRes.radio_btn_green) {
                    StarFilterPopupWindow.this.convTag = 2;
                } else if (checkedId == IdRes.radio_btn_blue) {
                    StarFilterPopupWindow.this.convTag = 3;
                } else if (checkedId == IdRes.radio_btn_purple) {
                    StarFilterPopupWindow.this.convTag = 4;
                } else if (checkedId == IdRes.radio_btn_pink) {
                    StarFilterPopupWindow.this.convTag = 5;
                }

                StarFilterPopupWindow.this.refreshResetButton(btnReset);
            }
        });
    }

    private void setupFilterView(LinearLayout view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3078, new Class[]{LinearLayout.class}).isSupported) {
            return;
        }
        // Loads the current and baseline values together, defaulting to 0 when nothing is saved.
        // This must run before the setup calls below, which read convStatus and convTag.
        this.convStatus = this.convStatusOld = (Integer) SharedPreferencesUtils.get(this.context, "conv_status_choice", 0);
        this.convTag = this.convTagOld = (Integer) SharedPreferencesUtils.get(this.context, "conv_tag_choice", 0);
        TextView titleView = (TextView) view.findViewById(IdRes.title);
        titleView.setText(I18nManager.getInstance().getString((Context) null, StringRes2.key_implus_conv_status));
        TextView title2View = (TextView) view.findViewById(IdRes.title2);
        title2View.setText(I18nManager.getInstance().getString((Context) null, StringRes2.key_implus_star_mark));
        // Bottom buttons are wired last; by then the tag radio already shows the loaded selection.
        this.setupConvStatusButtons(view);
        this.setupConvTags(view);
        this.setupBottomButtons(view);
    }

    public interface OnOptionsItemClickedListener {
        /**
         * Called only from confirm, and only when the status or tag differs from the values loaded
         * at construction.
         */
        void onOptionItemsSelected(int convStatus, int convTag);

        /**
         * Called on every dismissal: a confirm, a tap outside, or a direct dismiss() call.
         */
        void onViewDismiss();
    }
}
