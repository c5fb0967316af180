/*
 * Shows an in-call DTMF keypad fragment: twelve keys, a field echoing what was entered, the call
 * duration and a hang-up button. onCreateView binds the views, wires clicks, sets up accessibility
 * and the theme, then takes a PageTracker and renders its stored input and the duration. Each key
 * press goes through appendDtmf, which notifies a hosting VoipDialingActivity, hands the key to
 * the tracker and redraws the input from the tracker's getSource. Closing removes the fragment
 * from its activity and restores the host's accessibility importance. The tracker is shared state
 * and may be null, so every use is guarded.
 */
package ctrip.voip.uikit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;

import res.ColorRes2;
import res.DimenRes2;
import app.voip.resource.DrawableIds;
import res.LayoutRes;
import app.voip.resource.ViewIds;
import app.voip.resource.UiKitStringIds;

import app.tracking.PageTracker;
import tracker.CallTrackerProvider;
import listener.SafeClickListener;

import ctrip.voip.uikit.plugin.ConversationManager;

import ui.util.VoipUiUtils;
import ui.util.LocalizedStrings;
import ui.util.StringFormatter;

/**
 * A single onClick dispatches most views by id; the hang-up button uses its own SafeClickListener
 * instead.
 */
public class VoipDialingFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout dialingRoot;
    private RelativeLayout hideDtmfInputPage;
    private TextView hideInputText;
    private TextView dialKey1;
    private TextView dialKey2;
    private TextView dialKey3;
    private TextView dialKey4;
    private TextView dialKey5;
    private TextView dialKey6;
    private TextView dialKey7;
    private TextView dialKey8;
    private TextView dialKey9;
    /**
     * The star and pound keys are ImageViews with no text, so their DTMF characters are supplied
     * as literals wherever they are needed.
     */
    private ImageView asteriskKey;
    private ImageView poundKey;
    private TextView dialKey0;
    private TextView dtmfInputText;
    private TextView callDurationText;
    private View headerBackground;
    private ImageView dtmfClearIcon;
    private ImageView hangupButton;
    /**
     * Obtained from CallTrackerProvider in initData; it holds the entered DTMF string read back
     * through getSource, and it stays null until then.
     */
    private PageTracker presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData's refresh and duration update write
        // into the views bound here.
        View root = View.inflate(getActivity(), LayoutRes.uikit_fragment_dialing_view, null);
        initView(root);
        initData();
        return root;
    }

    private void applyTheme() {
        // The isTripTheme branch recolors the root, every key's background and text, and the
        // icons; the other branch swaps only images and backgrounds, leaving key colors as the
        // layout defines them.
        if (VoipUiUtils.isTripTheme()) {
            setViewBackgroundColor(dialingRoot, ColorRes2.uikit_trip_main_content_background);
            headerBackground.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_voip_dailing_background));
            dtmfInputText.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            callDurationText.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dtmfClearIcon.setImageResource(DrawableIds.uikit_trip_voip_clear_input);
            hideInputText.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dialKey0.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            dialKey0.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dialKey1.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            dialKey1.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dialKey2.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            dialKey2.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dialKey3.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            dialKey3.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dialKey4.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            dialKey4.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dialKey5.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            dialKey5.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dialKey6.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            dialKey6.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dialKey7.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            dialKey7.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dialKey8.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            dialKey8.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            dialKey9.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            dialKey9.setTextColor(getResources().getColor(ColorRes2.uikit_trip_call_title));
            asteriskKey.setImageResource(DrawableIds.uikit_trip_asterisk);
            asteriskKey.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            poundKey.setImageResource(DrawableIds.uikit_trip_pound);
            poundKey.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            hangupButton.setImageResource(DrawableIds.uikit_trip_voip_hangup_new);
            setViewBackground(hangupButton, DrawableIds.uikit_trip_voip_hangup_background);
        } else {
            setViewBackgroundColor(dialingRoot, ColorRes2.uikit_ctrip_main_background_color);
            headerBackground.setBackground(getResources().getDrawable(DrawableIds.uikit_ctrip_voip_dailing_background));
            dtmfClearIcon.setImageResource(DrawableIds.uikit_ctrip_voip_clear_input);
            asteriskKey.setImageResource(DrawableIds.uikit_ctrip_asterisk);
            poundKey.setImageResource(DrawableIds.uikit_ctrip_pound);
            hangupButton.setImageResource(DrawableIds.uikit_ctrip_voip_hangup_new);
            setViewBackground(hangupButton, DrawableIds.uikit_ctrip_voip_hangup_background);
        }
        // In RTL layouts the input field stays LTR so an entered sequence such as 12# reads in the
        // order it was typed.
        if (VoipUiUtils.isRtl())
            dtmfInputText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    /**
     * Only clears the tracker cache and logs a keyboard hangup event; when the tracker is null
     * nothing happens.
     */
    private void hangUp() {
        if (presenter != null) {
            presenter.clearCache();
            presenter.trackEvent("keyboard", "hangup", "");
        }
    }

    private void closeDialpad() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, instead of throwing.
        if (getActivity().getSupportFragmentManager() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(VoipDialingFragment.this).commitAllowingStateLoss();
        }
        // Only a VoipDialingActivity host gets its accessibility importance restored, undoing the
        // hidden state it has while the keypad covers it.
        if (getActivity() instanceof VoipDialingActivity) {
            ((VoipDialingActivity) getActivity()).setAccessibilityImportance(true);
        }
        if (presenter != null) {
            presenter.trackEvent("keyboard", "hide_dtmf", "");
        }
    }

    private void appendDtmf(String newInput) {
        // Empty input is ignored, so a key whose label text is blank changes nothing.
        if (TextUtils.isEmpty(newInput)) return;

        // The cast is inside try so a host that is not a VoipDialingActivity raises a
        // ClassCastException that is caught and printed, and the key is still handed to the
        // tracker.
        try {
            VoipDialingActivity activity = (VoipDialingActivity) getActivity();
            if (activity != null) {
                activity.onUiRefreshHook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The displayed text is read back from the tracker rather than built locally, so without a
        // tracker the field does not change.
        if (presenter != null) {
            presenter.setUrl(newInput);
            refreshDtmfText();
        }

    }

    private void setupAccessibility() {
        // Each delegate sets the host's content description before calling super, so super copies
        // it into the node info; the hint text is added afterwards so it is not overwritten.
        ViewCompat.setAccessibilityDelegate(hangupButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host, AccessibilityNodeInfoCompat info) {
                // LocalizedStrings.get takes a key and a fallback; the fallback here is the
                // bundled string resource.
                host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_phone_hangup, getString(UiKitStringIds.uikit_voip_eaa_voice_phone_hangup)));
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(asteriskKey, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription("*");
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(poundKey, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription("#");
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(callDurationText, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_phoning, getString(UiKitStringIds.uikit_voip_eaa_voice_phoning)));
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(hideDtmfInputPage, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(
                    View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_im_voip_hide, getString(UiKitStringIds.uikit_im_voip_hide)));
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Reporting the Button class makes screen readers announce the hide area as a
                // button, although it is a RelativeLayout.
                info.setClassName(Button.class.getName());
                info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
            }
        });
    }

    /**
     * Skips quietly when the view is null or the fragment is detached and has no activity.
     */
    private void setViewBackground(View view, int id) {
        if (view != null && getActivity() != null)
            view.setBackground(getActivity().getDrawable(id));
    }

    private void setViewBackgroundColor(View view, int id) {
        if (view != null && getActivity() != null)
            view.setBackgroundColor(getActivity().getColor(id));
    }

    private void initData() {
        // The tracker comes from a shared provider, so input entered earlier in the same call can
        // be shown again when the keypad is reopened.
        presenter = CallTrackerProvider.getInstance().getTracker();
        refreshDtmfText();
        updateCallTime();
    }

    private void initView(View root) {
        dialingRoot = root.findViewById(ViewIds.rl_fragment_dialing);
        hideDtmfInputPage = root.findViewById(ViewIds.rl_hide_dtmf_input_page);
        hideInputText = root.findViewById(ViewIds.tv_hide_input_page);
        hideInputText.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_im_voip_hide, getString(UiKitStringIds.uikit_im_voip_hide)));
        dialKey1 = root.findViewById(ViewIds.tv_number_1);
        dialKey2 = root.findViewById(ViewIds.tv_number_2);
        dialKey3 = root.findViewById(ViewIds.tv_number_3);
        dialKey4 = root.findViewById(ViewIds.tv_number_4);
        dialKey5 = root.findViewById(ViewIds.tv_number_5);
        dialKey6 = root.findViewById(ViewIds.tv_number_6);
        dialKey7 = root.findViewById(ViewIds.tv_number_7);
        dialKey8 = root.findViewById(ViewIds.tv_number_8);
        dialKey9 = root.findViewById(ViewIds.tv_number_9);
        // tv_number_10 is the star key and tv_number_11 the pound key; onClick relies on this same
        // mapping.
        asteriskKey = root.findViewById(ViewIds.tv_number_10);
        poundKey = root.findViewById(ViewIds.tv_number_11);
        dialKey0 = root.findViewById(ViewIds.tv_number_0);
        dtmfInputText = root.findViewById(ViewIds.tv_dtmf_input);
        headerBackground = root.findViewById(ViewIds.view_header_bg);
        dtmfClearIcon = root.findViewById(ViewIds.iv_dtmf_input_clear);
        callDurationText = root.findViewById(ViewIds.tv_dialing_page_call_duration);
        hangupButton = root.findViewById(ViewIds.im_dialing_page_hangup);

        hideDtmfInputPage.setOnClickListener(this);
        dialKey1.setOnClickListener(this);
        dialKey2.setOnClickListener(this);
        dialKey3.setOnClickListener(this);
        dialKey4.setOnClickListener(this);
        dialKey5.setOnClickListener(this);
        dialKey6.setOnClickListener(this);
        dialKey7.setOnClickListener(this);
        dialKey8.setOnClickListener(this);
        dialKey9.setOnClickListener(this);
        asteriskKey.setOnClickListener(this);
        poundKey.setOnClickListener(this);
        dialKey0.setOnClickListener(this);
        dtmfClearIcon.setOnClickListener(this);
        // The hang-up button gets its own SafeClickListener rather than this fragment's onClick.
        hangupButton.setOnClickListener(
                new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        hangUp();
                    }
                }
        );
        // Accessibility and theme run last because both touch views bound above; a missing id
        // would surface here as a NullPointerException.
        setupAccessibility();
        applyTheme();
    }

    /**
     * Renders the tracker's stored input and sizes the font to its length.
     */
    private void refreshDtmfText() {
        String input = null;
        if (presenter != null) {
            input = presenter.getSource();
        }
        // Null or empty input returns early, leaving the text and the clear icon as they were;
        // after a clear, the field stays blank until a key is pressed.
        if (TextUtils.isEmpty(input)) return;

        dtmfClearIcon.setVisibility(View.VISIBLE);
        dtmfInputText.setText(input);
        // getDimension returns pixels, hence COMPLEX_UNIT_PX. For example, 13 characters use the
        // 36sp size, 14 to 25 use 18sp, and 26 or more use 12sp.
        int length = input.length();
        if (length <= 13) {
            dtmfInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes2.uikit_text_size_36_sp));
        } else if (length <= 25) {
            dtmfInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes2.uikit_text_size_18_sp));
        } else {
            dtmfInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes2.uikit_text_size_12_sp));
        }

    }

    /**
     * The host forwards back presses here, so back closes the keypad instead of leaving the
     * screen.
     */
    public void onBackPress() {
        closeDialpad();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.rl_hide_dtmf_input_page) {
            closeDialpad();
        } else if (id == ViewIds.tv_number_1) {
            // Digit keys send their own label text, so changing a label in the layout changes the
            // tone that is sent.
            appendDtmf(((TextView) v).getText().toString());
        } else if (id == ViewIds.tv_number_2) {
            appendDtmf(((TextView) v).getText().toString());
        } else if (id == ViewIds.tv_number_3) {
            appendDtmf(((TextView) v).getText().toString());
        } else if (id == ViewIds.tv_number_4) {
            appendDtmf(((TextView) v).getText().toString());
        } else if (id == ViewIds.tv_number_5) {
            appendDtmf(((TextView) v).getText().toString());
        } else if (id == ViewIds.tv_number_6) {
            appendDtmf(((TextView) v).getText().toString());
        } else if (id == ViewIds.tv_number_7) {
            appendDtmf(((TextView) v).getText().toString());
        } else if (id == ViewIds.tv_number_8) {
            appendDtmf(((TextView) v).getText().toString());
        } else if (id == ViewIds.tv_number_9) {
            appendDtmf(((TextView) v).getText().toString());
        } else if (id == ViewIds.tv_number_10) {
            appendDtmf("*");
        } else if (id == ViewIds.tv_number_11) {
            appendDtmf("#");
        } else if (id == ViewIds.tv_number_0) {
            appendDtmf(((TextView) v).getText().toString());
        } else if (id == ViewIds.iv_dtmf_input_clear) {
            // Clearing empties the field and hides the icon locally, then calls release on the
            // tracker; the next refresh reads whatever the tracker holds afterwards.
            dtmfInputText.setText("");
            dtmfClearIcon.setVisibility(View.INVISIBLE);
            if (presenter != null) {
                presenter.release();
            }
        } else if (id == ViewIds.im_dialing_page_hangup) {
            hangUp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With accessibility enabled, focus is moved to the hide control and a focus event is sent
        // so a screen reader starts there.
        if (VoipUiUtils.isAccessibilityEnabled(getContext()) && hideDtmfInputPage != null) {
            // The focus change runs 250 ms later on the view's queue rather than inside onResume
            // itself.
            hideDtmfInputPage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideDtmfInputPage.setFocusable(true);
                    hideDtmfInputPage.requestFocus();
                    hideDtmfInputPage.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }, 250);
        }
    }

    /**
     * update call duration text view
     */
    public void updateCallTime() {
        // The value from ConversationManager is passed to formatDuration as a count of seconds.
        int second = ConversationManager.getInstance().getTimeoutValue();
        // The null check lets a host call this before onCreateView has bound the views; such a
        // call simply does nothing.
        if (callDurationText != null) {
            callDurationText.setText(String.format("%s", StringFormatter.formatDuration(second)));
        }
    }
}
