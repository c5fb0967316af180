/*
 * Runs the full-screen page for an active VoIP call. It reads the call parameters from its launch
 * Intent, mirrors ConversationManager's call status, call info, ASR progress and network quality
 * into the views, and routes taps to the speaker, mute, keypad, hang-up and hide actions.
 * ConversationManager pushes updates through callListener and asrCallback, which are registered in
 * init and removed in onDestroy. Two broadcast receivers and the per-second timer tick keep the
 * speaker button in step with wired and Bluetooth headsets. The content area is one of two
 * transition Scenes, normal or ASR, and every scene change must be followed by bindViews so the
 * view fields point at the live layout. The flags hangupRequested, hiddenByUser and callEnded
 * decide whether onDestroy resets call state, and onStop passes a still-active call to
 * ConversationManager.dialDirect.
 */
package ctrip.voip.uikit.ui;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentManager;

import ctrip.voip.uikit.plugin.ConversationManager;
import ctrip.voip.uikit.plugin.CallStatusListener;
import ctrip.voip.uikit.plugin.FloatWindowManager;
import ctrip.voip.uikit.plugin.VoipAsrListener;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.plugin.VoipCallTimer;
import ctrip.voip.uikit.plugin.VoipDialingPageUIStyle;
import ctrip.voip.uikit.plugin.VoipPluginHolder;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.ui.component.CircleImageView;
import ctrip.voip.uikit.ui.component.VoipWaveView;

import floatview.FloatViewManager;
import helper.ActivityHelper;
import image.ImageLoadCallback;
import image.ImageLoader;
import listener.SafeClickListener;
import model.CallInfo;
import tracker.CallTrackerProvider;

import res.ColorRes2;
import app.voip.resource.DrawableIds;
import res.LayoutRes;
import app.voip.resource.UiKitMiscIds;
import app.voip.resource.UiKitStringIds;
import app.voip.resource.ViewIds;

import app.tracking.PageTracker;

import ui.util.DeviceUtils;
import ui.util.DialogUtils;
import ui.util.FloatPermissionHelper;
import ui.util.LocalizedStrings;
import ui.util.StringFormatter;
import ui.util.ThreadUtils2;
import ui.util.ToastUtils2;
import ui.util.VoipUiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VoipDialingActivity extends VoipBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys shared by createIntent, createIntentWithIvr and init. A key that one
     * factory writes and the other does not is read back in init as null for strings or false for
     * EXTRA_HAS_IVR.
     */
    private static final String EXTRA_SIPID = "extra_sipid";
    private static final String EXTRA_AVATAR = "extra_avatar";
    private static final String EXTRA_FROM = "extra_from";
    private static final String EXTRA_NAME = "extra_name";
    private static final String EXTRA_UI_STYLE = "ui_style";
    private static final String EXTRA_HAS_NOTIFICATION = "has_notification";
    private static final String EXTRA_SHOW_FLOAT_PERMISSION = "show_float_permission";
    /**
     * Values of extraFrom checked in onResume. FROM_FLOAT suppresses the keep-in-app toast, and
     * FROM_RESUME is written after the first resume so later resumes no longer carry the launch
     * origin.
     */
    private static final String FROM_FLOAT = "float";
    private static final String FROM_RESUME = "resume";
    private static final String EXTRA_HAS_IVR = "extra_has_ivr";

    /**
     * Container that the normal or ASR scene is inflated into. Most view fields below are
     * reassigned by bindViews after each scene change, so a reference kept across a change points
     * at a detached view.
     */
    private ViewGroup contentRoot;
    private ImageView ivMute;
    private ImageView ivHangup;
    private ImageView ivDialingMenu;
    private ImageView ivSpeakerSwitch;
    private View viewBackground;
    private View viewHeaderBg;
    private TextView tvCallStatus;
    private TextView tvName;
    private CircleImageView ivAvatar;
    private LinearLayout llMute;
    private LinearLayout llSpeakerSwitch;
    private LinearLayout llDialingMenu;
    private VoipWaveView imWave;
    private TextView tvCallNetworkStatus;
    private ImageView ivNetworkPoor;
    private View ivNetworkPoorSlash;
    private TextView tvSpeakerSwitchTipText;
    private TextView tvMuteSwitchTipText;
    private TextView tvVoiceSuggestTipText;
    private ImageView ivSpeakerSwitchTipArrow;
    private ImageView ivMuteSwitchTipClose;
    private ImageView ivMuteSwitchTipAlert;
    private ImageView ivMuteSwitchTipArrow;
    private ImageView ivHideDialingPage;
    private TextView tvHangup;
    private TextView tvSpeakerSwitch;
    private TextView tvMute;
    private TextView tvDialingMenu;

    private String sipId;
    private String avatarUrl;
    private String callerName;
    /**
     * -1 means no local avatar resource. loadDefaultAvatar skips it at -1, and refreshViews only
     * overwrites it with a call-info value other than -1.
     */
    private int avatarResId = -1;
    private String uiStyle;
    /**
     * The default "1" lasts only until init, which overwrites it with the EXTRA_HAS_NOTIFICATION
     * extra. That extra can be null when the intent lacks it, and isNotificationEnabled then
     * returns false.
     */
    private String hasNotification = "1";
    private String showFloatPermission = "0";
    private String extraFrom = "";

    /**
     * Static status texts, resolved again through LocalizedStrings in every init and shared by all
     * instances. onKeyDown compares the shown status text with textCalling, so both must come from
     * the same lookup.
     */
    private static String textSuspensionWait;
    private static String textCalling;
    private static String textConnecting;
    private static String textCallFinished;
    private static String textCallInterrupted;
    private static String textCallTimeout;
    private static String textCallBusy;
    private static String textSpeakerTip;
    private static String textFTip;
    private static String textToAgentTip;

    /**
     * Set by hangUp and cleared when the status reaches TALKING. While set, showFloatView returns
     * early, the FINISHED branch skips its own closing path, and onDestroy does not reset call
     * state.
     */
    private boolean hangupRequested = false;
    /**
     * Set when the user leaves through the hide icon or the back key. onDestroy then leaves the
     * call running instead of resetting its state.
     */
    private boolean hiddenByUser = false;
    /**
     * Set when a FINISHED status is handled without a user hang-up. Like the two flags above, it
     * stops onDestroy from calling resetCallState.
     */
    private boolean callEnded = false;
    /**
     * Last known wired-headset state. init seeds it from AudioManager and headsetReceiver updates
     * it, so the unplug toast and the "wired" tracker param fire only on a real plug or unplug
     * transition.
     */
    private boolean wiredHeadsetPlugged = false;
    private AudioManager audioManager;
    /**
     * Both scenes are built in initView for contentRoot. transition animates the ASR-to-normal
     * switch in switchToNormalScene.
     */
    private Scene sceneNormal;
    private Scene sceneAsr;
    private Transition transition;
    private PageTracker callTracker;
    private boolean feedbackStyle = false;
    /**
     * Whether Bluetooth audio is treated as active. init seeds it, and the timer tick and
     * onBluetoothConnected/onBluetoothDisconnected flip it. headsetReceiver reads it to skip the
     * unplug toast while Bluetooth carries the audio.
     */
    private boolean bluetoothActive = false;
    /**
     * Passed to dialDirect in showFloatView. It becomes true from EXTRA_HAS_IVR or from a
     * call-info role of "ivr", and nothing in this class sets it back to false.
     */
    private boolean ivrMode = false;
    private VoipDialingFragment dialingFragment;
    private VoipFeedbackFragmentV2 feedbackFragment;
    private RelativeLayout llSpeakerSwitchTip;
    private RelativeLayout llMuteSwitchTip;
    private TextView failedRetryBtn;
    private RelativeLayout rlCallStatus;
    private RelativeLayout rlTransferToHuman;
    private RelativeLayout rlShowOrderList;
    private RelativeLayout orderViewContent;
    private RelativeLayout orderViewCon;
    private RelativeLayout asrQuestionView;
    private ScrollView asrQuestionViewContent;
    private RelativeLayout asrLoadingView;
    private RelativeLayout asrLoadingFailedView;
    private ImageView ivTransferToHuman;
    private TextView tvTransferToHuman;
    private TextView tvShowOrderList;
    private ImageView ivShowOrderList;

    /**
     * REQUEST_CODE_NOTIFICATION_SETTINGS serves both the runtime POST_NOTIFICATIONS request and
     * the app-settings activity. onRequestPermissionsResult and onActivityResult each handle it
     * separately.
     */
    private final static int REQUEST_CODE_OVERLAY = 1;
    private final static int REQUEST_CODE_NOTIFICATION_SETTINGS = 2;

    /**
     * Created lazily by startNotificationService or by notificationConnection and aimed at
     * VoIPNotificationService. The connection also sets its action before promoting the service.
     */
    private Intent notificationIntent;

    /**
     * Wall-clock millis of the last POST_NOTIFICATIONS request. onRequestPermissionsResult
     * subtracts it from the current time to measure how fast the denial came back.
     */
    private long permissionRequestTime = 0;

    /**
     * ASR progress callbacks from ConversationManager. Each one cancels timeoutTimer so the
     * 8-second fallback cannot fire after the real outcome has arrived.
     */
    private final VoipAsrListener asrCallback = new VoipAsrListener() {
        @Override
        public void onAsrLoadFailed() {
            hideAsrLoadingView();
            showAsrLoadingFailedView();
            timeoutTimer.cancel();
        }

        @Override
        public void onAsrAnswerView() {
            showAsrQuestionView();
            timeoutTimer.cancel();
        }

        @Override
        public void onAsrFinish() {
            // switchToNormalScene inflates and rebinds a new layout, so the mute tip shown below
            // belongs to the fresh views rather than the ASR scene's.
            switchToNormalScene();
            timeoutTimer.cancel();
            // A muted state carried over from the ASR scene shows the mute tip again and
            // re-enables the notify flag that governs the tip.
            if (isMuted()) {
                setMuteTipVisible(true);
                ConversationManager.getInstance().setNotifyEnabled(true);
            }
        }
    };

    /**
     * Daemon Timer owned by bluetoothReceiver for the delayed SCO retry. It is replaced on each
     * CONNECTING update and cancelled in onDestroy.
     */
    private Timer scoTimer;
    /**
     * Call updates from ConversationManager, registered in init and removed in onDestroy. Status
     * changes are forwarded to the activity's own onCallStatusChanged, and the end reason argument
     * is ignored here because that method reads it back from ConversationManager.
     */
    private final CallStatusListener callListener = new CallStatusListener() {
        @Override
        public void onNetworkPoorChanged(boolean isAudioAdaptLevel) {
            updateNetworkPoorVisibility(isAudioAdaptLevel);
        }

        @Override
        public void onCallStatusChanged(VoipCallStatus.CallStatus state, VoipCallStatus.CallEndReason reason) {
            VoipDialingActivity.this.onCallStatusChanged(state);
        }

        @Override
        public void onCallInfoChanged(CallInfo callInfo) {
            // Roles are compared ignoring case. An empty or null role changes neither ivrMode nor
            // the suggestion tip, and is still passed to loadAvatar, where it selects the non-IVR
            // default image.
            String role = callInfo.getRole();
            if (!TextUtils.isEmpty(role)) {
                if (role.equalsIgnoreCase("ivr")) {
                    ivrMode = true;
                } else if (role.equalsIgnoreCase("agent")) {
                    if (tvVoiceSuggestTipText != null) {
                        tvVoiceSuggestTipText.setText("");
                    }
                }
            }
            // The avatar resource is taken as given, including -1. loadDefaultAvatar then falls
            // through to the tracker or theme default.
            avatarResId = callInfo.getAvatarResId();
            avatarUrl = callInfo.getAvatarUrl();
            callerName = callInfo.getName();
            loadAvatar(avatarUrl, role);
            // The empty phone argument means an empty name shows the robot label, never a masked
            // number.
            updateDisplayName(callerName, "");
            if (isMuted()) {
                setMuteTipVisible(true);
                ConversationManager.getInstance().setNotifyEnabled(true);
            }
        }

        // Bluetooth is polled only during TALKING, and the comparison with bluetoothActive makes
        // the handlers edge-triggered. Example: isBluetoothConnected true with bluetoothActive
        // false calls onBluetoothConnected once; the next tick sees both true and does nothing
        // until the connection drops.
        @Override
        public void onTimerTick(int time) {
            if (ConversationManager.getInstance().getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
                if (FloatWindowManager.getInstance().isBluetoothConnected() && !bluetoothActive) {
                    bluetoothActive = true;
                    onBluetoothConnected();
                } else if (!FloatWindowManager.getInstance().isBluetoothConnected() && bluetoothActive) {
                    bluetoothActive = false;
                    onBluetoothDisconnected();
                }
            }
            // Called on every tick. updateCallTime itself does nothing unless the status is
            // TALKING.
            updateCallTime();
        }
    };

    /**
     * Single-shot 8-second fallback, since total time and tick interval are both 8000 ms and
     * onTick is empty. onFinish asks ConversationManager for the answer view as though loading had
     * finished. initView starts it only when entering the ASR scene with status LOADING.
     */
    private final CountDownTimer timeoutTimer = new CountDownTimer(8000L, 8000L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            ConversationManager.getInstance().logDebug("VoipDialingActivity, CountDownTimer onFinish");
            ConversationManager.getInstance().onAsrAnswerView();
        }
    };

    /**
     * Bind-then-promote path used when the service is not started on resume. On API 26 and up it
     * promotes the service through the service's own context, but only if the app is in the
     * foreground and RECORD_AUDIO is granted. It then unbinds itself whether or not anything was
     * started.
     */
    private final ServiceConnection notificationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VoIPNotificationService.LocalBinder binder = (VoIPNotificationService.LocalBinder) service;
            Service notificationService = binder.getService();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationIntent == null) {
                    notificationIntent = new Intent(VoipDialingActivity.this, VoIPNotificationService.class);
                }
                if (isAppInForeground() && hasRecordPermission()) {
                    notificationIntent.setAction(VoIPNotificationService.callConnectedAction);
                    notificationService.startForegroundService(VoipDialingActivity.this.notificationIntent);
                }
            }
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Does nothing after a user hang-up. Otherwise, only while the call is CALLING, CONNECTING or
     * TALKING, it passes the stored call fields, including ivrMode, back to ConversationManager.dialDirect
     * on the UI thread.
     */
    private void showFloatView() {
        if (hangupRequested) {
            return;
        }
        // Logged before the status check, so the event records every call that gets past the
        // hang-up guard, even when the call is no longer in an active state.
        trackEvent("show_float_view", "");
        if (ConversationManager.getInstance().getCallStatus() == VoipCallStatus.CallStatus.TALKING
                || ConversationManager.getInstance().getCallStatus() == VoipCallStatus.CallStatus.CALLING
                || ConversationManager.getInstance().getCallStatus() == VoipCallStatus.CallStatus.CONNECTING) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ConversationManager.getInstance().dialDirect(VoipDialingActivity.this, sipId, callerName, avatarUrl, uiStyle, hasNotification, ivrMode);
                }
            });
        }
    }

    /**
     * Launch Intent carrying the float-permission flag but not EXTRA_HAS_IVR, so init reads ivr as
     * false. A showFloatPermission of exactly "1" makes init show the overlay-permission dialog
     * and display the NONE status.
     */
    public static Intent createIntent(Context context, String sipId, String avatarUrl, String name, String uiStyle, String hasNotification, String showFloatPermission, String from) {
        Intent i = new Intent(context, VoipDialingActivity.class);
        i.putExtra(EXTRA_SIPID, sipId);
        i.putExtra(EXTRA_AVATAR, avatarUrl);
        i.putExtra(EXTRA_NAME, name);
        i.putExtra(EXTRA_UI_STYLE, uiStyle);
        i.putExtra(EXTRA_HAS_NOTIFICATION, hasNotification);
        i.putExtra(EXTRA_SHOW_FLOAT_PERMISSION, showFloatPermission);
        i.putExtra(EXTRA_FROM, from);
        return i;
    }

    /**
     * Counterpart that sets EXTRA_HAS_IVR but not EXTRA_SHOW_FLOAT_PERMISSION. init then reads
     * null for that string and skips the overlay dialog.
     */
    public static Intent createIntentWithIvr(Context context, String sipId, String avatarUrl, String name, String uiStyle, String hasNotification, boolean hasIvr, String from) {
        Intent i = new Intent(context, VoipDialingActivity.class);
        i.putExtra(EXTRA_SIPID, sipId);
        i.putExtra(EXTRA_AVATAR, avatarUrl);
        i.putExtra(EXTRA_NAME, name);
        i.putExtra(EXTRA_UI_STYLE, uiStyle);
        i.putExtra(EXTRA_HAS_NOTIFICATION, hasNotification);
        i.putExtra(EXTRA_HAS_IVR, hasIvr);
        i.putExtra(EXTRA_FROM, from);
        return i;
    }

    /**
     * Opens this package's system details page. The result comes back to onActivityResult under
     * REQUEST_CODE_NOTIFICATION_SETTINGS, which logs whether notifications are now enabled and
     * finishes the page.
     */
    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_SETTINGS);
        trackEvent("notification_setting_start", "");
    }

    /**
     * An explanation dialog comes first. Its positive button records the request time and asks for
     * POST_NOTIFICATIONS, with the answer arriving in onRequestPermissionsResult; its negative
     * button closes the page. VoipUiUtils is told the dialog has been shown right after it is
     * displayed.
     */
    private void requestNotificationPermission() {
        FloatPermissionHelper.showNoticeDialog(this, new DialogUtils.ConfirmCallback() {
            @Override
            public void onPositiveClick() {
                permissionRequestTime = System.currentTimeMillis();
                trackEvent("notification_app_start", "");
                VoipDialingActivity.this.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, REQUEST_CODE_NOTIFICATION_SETTINGS);
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        });
        VoipUiUtils.onNotificationDialogShown(VoipDialingActivity.this);
    }

    /**
     * Page-side hang-up. It marks hangupRequested, so showFloatView and the FINISHED branch back
     * off, clears the tracker cache and shows the finished text. It then picks exactly one closing
     * path in priority order: the notification-permission prompt, the feedback fragment, or
     * finishing after 1000 ms.
     */
    private void hangUp() {
        hangupRequested = true;
        if (callTracker != null) {
            callTracker.clearCache();
        }
        tvCallStatus.setText(textCallFinished);
        if (VoipUiUtils.shouldRequestNotificationPermission(this)) {
            requestNotificationPermission();
        } else if (feedbackStyle && ConversationManager.getInstance().isFeedbackEnabled() && !VoipUiUtils.isAccessibilityEnabled(this) && !VoipUiUtils.isFeedbackDisabled(this)) {
            showFeedbackFragment();
        } else {
            ThreadUtils2.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Flips the speaker in response to a tap. With a wired or Bluetooth headset it toasts and
     * forces the disabled look instead. Otherwise speaker on goes to showSpeakerNormal, which
     * turns it off, and speaker off goes to showSpeakerOn.
     */
    private void toggleSpeaker() {
        // Lazy lookup so the method works even before init has set audioManager.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager.isWiredHeadsetOn() || FloatWindowManager.getInstance().isBluetoothConnected()) {
            ToastUtils2.showToast(this, LocalizedStrings.get(UiKitStringIds.uikit_key_voip_no_speaker, getString(UiKitStringIds.uikit_voip_no_speaker)));
            showSpeakerDisabled();
        } else if (FloatWindowManager.getInstance().isSpeakerOn()) {
            showSpeakerNormal();
        } else {
            showSpeakerOn();
        }
    }

    /**
     * True only for exactly "1". A null value from a missing extra, an empty string or "0" all
     * give false, which makes startNotificationService return early.
     */
    private boolean isNotificationEnabled() {
        return !TextUtils.isEmpty(hasNotification) && hasNotification.equals("1");
    }

    /**
     * Stores the event string as the tracker's page id. getSourceApp returns that page id, so
     * after an overlay result it yields "SUCCESS" or "FAILED". No-op without a tracker.
     */
    private void reportCallEvent(String event) {
        if (callTracker != null) {
            callTracker.setPageId(event);
        }
    }

    /**
     * Writes the tracker's debug flag. The three showSpeaker methods call it only when the speaker
     * state actually changes. isMuted and updateMuteUi read the same flag through isDebug.
     */
    private void reportSpeakerState(boolean debug) {
        if (callTracker != null) {
            callTracker.setDebug(debug);
        }
    }

    /**
     * Every page event is logged under the "dialing" category with the given code and action.
     * Events are dropped silently when no tracker was available.
     */
    private void trackEvent(String code, String action) {
        if (callTracker != null) {
            callTracker.trackEvent("dialing", code, action);
        }
    }

    /**
     * Same tracker call as trackEvent, but the caller chooses the first argument. Used for the
     * "visualization" events of agent transfer and the order list.
     */
    private void trackVisualization(String bizType, String action, String uid) {
        if (callTracker != null) {
            callTracker.trackEvent(bizType, action, uid);
        }
    }

    /**
     * Restyles the freshly bound views for one of two themes. The isTripTheme branch also covers
     * the optional ASR, tip and order views, which exist in only one scene layout, hence the null
     * checks. The other branch touches only the core controls and the network indicator. bindViews
     * calls this at its end, so every scene rebind is restyled.
     */
    private void applyTheme() {
        if (VoipUiUtils.isTripTheme()) {
            ivHideDialingPage.setImageResource(DrawableIds.uikit_trip_voip_hide_dialing_page);
            ivHangup.setImageResource(DrawableIds.uikit_trip_voip_hangup_new);
            ivHangup.setBackground(getDrawable(DrawableIds.uikit_trip_voip_hangup_background));
            viewBackground.setBackgroundColor(getColor(ColorRes2.uikit_trip_main_content_background));
            viewHeaderBg.setBackground(getDrawable(DrawableIds.uikit_trip_voip_dailing_background));
            ivDialingMenu.setImageResource(DrawableIds.uikit_trip_voip_dialing_menu);
            ivDialingMenu.setBackground(getDrawable(DrawableIds.uikit_call_opt_bg_normal));
            if (orderViewCon != null) {
                orderViewCon.setBackground(getDrawable(DrawableIds.uikit_asr_content_trip_bg));
            }
            if (asrQuestionViewContent != null) {
                asrQuestionViewContent.setBackground(getDrawable(DrawableIds.uikit_asr_content_trip_bg_none_border));
            }
            if (asrLoadingFailedView != null) {
                asrLoadingFailedView.setBackground(getDrawable(DrawableIds.uikit_asr_content_trip_bg));
            }
            if (asrLoadingView != null) {
                asrLoadingView.setBackground(getDrawable(DrawableIds.uikit_asr_content_trip_bg));
            }
            tvName.setTextColor(getColor(ColorRes2.uikit_trip_call_title));
            // Typeface.create with a numeric weight exists from API 28. Weight 500 gives a medium
            // name heading on the default family.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                tvName.setTypeface(Typeface.create((Typeface) null, 500, false));
            }
            tvCallStatus.setTextColor(getColor(ColorRes2.uikit_trip_call_subtitle));
            if (tvVoiceSuggestTipText != null) {
                tvVoiceSuggestTipText.setTextColor(getColor(ColorRes2.uikit_trip_call_tip));
            }
            tvHangup.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_normal));
            if (tvTransferToHuman != null) {
                tvTransferToHuman.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_normal));
                tvTransferToHuman.setBackground(getDrawable(DrawableIds.uikit_trip_asr_transfer_button));
            }
            if (tvShowOrderList != null) {
                tvShowOrderList.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_normal));
                tvShowOrderList.setBackground(getDrawable(DrawableIds.uikit_trip_asr_transfer_button));
            }
            if (ivTransferToHuman != null) {
                ivTransferToHuman.setImageResource(DrawableIds.uikit_trip_transfer_agent);
            }
            if (ivShowOrderList != null) {
                ivShowOrderList.setImageResource(DrawableIds.uikit_trip_order_icon);
            }

            if (tvSpeakerSwitchTipText != null) {
                tvSpeakerSwitchTipText.setTextColor(getColor(ColorRes2.uikit_trip_call_tip_text));
                tvSpeakerSwitchTipText.setBackground(getDrawable(DrawableIds.uikit_trip_tip_background));
            }
            if (ivSpeakerSwitchTipArrow != null) {
                ivSpeakerSwitchTipArrow.setBackground(getDrawable(DrawableIds.uikit_trip_arrow_down));
            }
            if (tvMuteSwitchTipText != null) {
                tvMuteSwitchTipText.setTextColor(getColor(ColorRes2.uikit_trip_call_tip_text));
                tvMuteSwitchTipText.setBackground(getDrawable(DrawableIds.uikit_trip_tip_background));
            }
            if (ivMuteSwitchTipClose != null) {
                ivMuteSwitchTipClose.setBackground(getDrawable(DrawableIds.uikit_trip_tip_close));
            }
            if (ivMuteSwitchTipAlert != null) {
                ivMuteSwitchTipAlert.setBackground(getDrawable(DrawableIds.uikit_trip_warn_icon_new));
            }
            if (ivMuteSwitchTipArrow != null) {
                ivMuteSwitchTipArrow.setBackground(getDrawable(DrawableIds.uikit_trip_arrow_down));
            }
            // tvCallNetworkStatus is assumed to exist whenever ivNetworkPoor does; it is
            // dereferenced without its own null check.
            if (ivNetworkPoor != null) {
                ivNetworkPoor.setImageResource(DrawableIds.uikit_trip_poor_singal);
                tvCallNetworkStatus.setTextColor(getColor(ColorRes2.uikit_trip_network_poor_icon));
            }
        } else {
            ivHideDialingPage.setImageResource(DrawableIds.uikit_ctrip_voip_hide_dialing_page);
            ivHangup.setImageResource(DrawableIds.uikit_ctrip_voip_hangup_new);
            ivHangup.setBackground(getDrawable(DrawableIds.uikit_ctrip_voip_hangup_background));
            viewBackground.setBackgroundColor(getColor(ColorRes2.uikit_ctrip_main_background_color));
            viewHeaderBg.setBackground(getDrawable(DrawableIds.uikit_ctrip_voip_dailing_background));
            ivDialingMenu.setImageResource(DrawableIds.uikit_ctrip_voip_dialing_menu);
            ivDialingMenu.setBackground(getDrawable(DrawableIds.uikit_call_opt_bg_normal));
            if (ivNetworkPoor != null) {
                ivNetworkPoor.setImageResource(DrawableIds.uikit_ctrip_poor_singal);
                tvCallNetworkStatus.setTextColor(getColor(ColorRes2.uikit_ctrip_network_poor_icon));
                tvCallNetworkStatus.setBackground(getDrawable(DrawableIds.uikit_ctrip_network_poor_text_bg));
            }
        }
    }

    /**
     * Entered on the connect edge from the timer tick. The speaker button is forced to disabled
     * because audio goes to the headset, SCO is started, and the tracker gets "1" for "bluetooth".
     * The flag is set again so direct callers stay consistent with the tick's bookkeeping.
     */
    private void onBluetoothConnected() {
        showSpeakerDisabled();
        FloatWindowManager.getInstance().startBluetoothSco();
        if (callTracker != null) {
            callTracker.setParam("1", "bluetooth");
        }
        bluetoothActive = true;
    }

    /**
     * Empty hook called near the end of onResume, after the float view is hidden.
     */
    private void onResumeHook() {
    }

    /**
     * Fallback order: the name if non-empty, otherwise the masked phone, otherwise the localized
     * robot label. Example: name null with phone "abc" shows maskPhoneNumber("abc"); name and
     * phone both empty show the robot label.
     */
    private void updateDisplayName(String name, String phone) {
        String displayName = name;
        if (TextUtils.isEmpty(displayName)) {
            if (TextUtils.isEmpty(phone)) {
                displayName = LocalizedStrings.get(UiKitStringIds.uikit_key_im_voip_robot, getString(UiKitStringIds.uikit_im_voip_robot));
            } else {
                displayName = StringFormatter.maskPhoneNumber(phone);
            }
        }
        tvName.setText(displayName);
    }

    /**
     * Only during TALKING. The status line is replaced with VoipCallTimer's formatted duration,
     * and an attached keypad fragment is told to refresh its own copy of the time.
     */
    private void updateCallTime() {
        if (ConversationManager.getInstance().getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            tvCallStatus.setText(StringFormatter.formatDuration(VoipCallTimer.getInstance().getDuration()));
            if (dialingFragment != null) {
                dialingFragment.updateCallTime();
            }
        }
    }

    /**
     * Reached from the tick's disconnect edge or a Bluetooth STATE_OFF broadcast. It stops SCO and
     * reports "0" for "bluetooth", then works out the speaker button again: a wired headset keeps
     * it disabled, otherwise it returns to normal. With audioManager still null the normal look is
     * chosen.
     */
    private void onBluetoothDisconnected() {
        FloatWindowManager.getInstance().stopBluetoothSco();
        if (callTracker != null) {
            callTracker.setParam("0", "bluetooth");
        }
        if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            showSpeakerDisabled();
        } else {
            showSpeakerNormal();
        }
        bluetoothActive = false;
    }

    /**
     * ivNetworkPoor and tvCallNetworkStatus must exist in both scene layouts, while the slash view
     * is optional. GONE removes them from layout instead of merely hiding them.
     */
    private void updateNetworkPoorVisibility(boolean isAudioAdaptLevel) {
        if (isAudioAdaptLevel) {
            ivNetworkPoor.setVisibility(View.VISIBLE);
            tvCallNetworkStatus.setVisibility(View.VISIBLE);
            if (ivNetworkPoorSlash != null) {
                ivNetworkPoorSlash.setVisibility(View.VISIBLE);
            }
        } else {
            ivNetworkPoor.setVisibility(View.GONE);
            tvCallNetworkStatus.setVisibility(View.GONE);
            if (ivNetworkPoorSlash != null) {
                ivNetworkPoorSlash.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works only when ConversationManager enables the DTMF menu. The fragment is looked up by its
     * class-name tag; a visible instance is removed and then the same instance is added again,
     * otherwise a new one is created. The underlying controls are taken out of accessibility until
     * a back press restores them.
     */
    private void showDialingFragment() {
        if (ConversationManager.getInstance().isDtmfMenuEnabled()) {
            dialingFragment = (VoipDialingFragment) getSupportFragmentManager().findFragmentByTag(VoipDialingFragment.class.getName());
            if (dialingFragment != null && dialingFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction()
                        .remove(dialingFragment)
                        .commitAllowingStateLoss();
            }
            if (dialingFragment == null) {
                dialingFragment = new VoipDialingFragment();
            }
            ivDialingMenu.clearFocus();
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.content_view, dialingFragment, VoipDialingFragment.class.getName())
                    .commitAllowingStateLoss();
            setAccessibilityImportance(false);
        }
    }

    /**
     * executePendingTransactions runs first so the tag lookup sees fragments from earlier
     * commitAllowingStateLoss calls. An already-added instance is shown again; otherwise one is
     * built from the call info's feedback fields. With no call info no fragment appears, but the
     * tracker is flushed in every case.
     */
    private void showFeedbackFragment() {
        FragmentManager fm = getSupportFragmentManager();
        fm.executePendingTransactions();
        feedbackFragment = (VoipFeedbackFragmentV2) fm.findFragmentByTag(VoipFeedbackFragmentV2.class.getName());
        if (feedbackFragment != null && feedbackFragment.isAdded()) {
            fm.beginTransaction()
                    .show(feedbackFragment)
                    .commitAllowingStateLoss();
        } else {
            CallInfo callInfo = ConversationManager.getInstance().getCallInfo();
            if (callInfo != null) {
                feedbackFragment = new VoipFeedbackFragmentV2(callInfo.getFeedbackId(), callInfo.getFeedbackType(), callInfo.getFeedbackScene(), callInfo.getFeedbackSource());
                fm.beginTransaction()
                        .add(ViewIds.content_view, feedbackFragment, VoipFeedbackFragmentV2.class.getName())
                        .commitAllowingStateLoss();
            }
        }
        if (callTracker != null) {
            callTracker.flush();
        }
    }

    /**
     * Foreground check through RunningProcessProxy's process list. A null list gives false, and
     * the result is true only if a process named exactly like this package reports
     * IMPORTANCE_FOREGROUND.
     */
    private boolean isAppInForeground() {
        List<ActivityManager.RunningAppProcessInfo> appProcesses = RunningProcessProxy.listRunningProcesses((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(getPackageName()) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns early unless the notification flag is "1" and VoipUiUtils enables the service. On
     * API 26 and up it acts only with RECORD_AUDIO granted and a call in progress, and either
     * binds (promotion happens in notificationConnection) or starts the service in the foreground,
     * depending on isStartServiceOnResume. Below API 26 it calls startService without the
     * permission or call check.
     */
    private void startNotificationService() {
        if (!isNotificationEnabled() || !VoipUiUtils.isNotificationServiceEnabled()) {
            return;
        }
        if (notificationIntent == null) {
            notificationIntent = new Intent(this, VoIPNotificationService.class);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                if (hasRecordPermission() && ConversationManager.getInstance().isCalling()) {
                    if (!VoipUiUtils.isStartServiceOnResume()) {
                        bindService(notificationIntent, notificationConnection, Context.BIND_AUTO_CREATE);
                    } else {
                        startForegroundService(notificationIntent);
                    }
                }
            } catch (RuntimeException e) {
                // A RuntimeException from bind or start falls back to a direct foreground start,
                // guarded by the same permission and call checks. An exception from this second
                // attempt is not caught.
                if (hasRecordPermission() && ConversationManager.getInstance().isCalling()) {
                    startForegroundService(notificationIntent);
                }
            }
        } else {
            startService(notificationIntent);
        }
    }

    /**
     * Posted on tvCallStatus with a 2-second delay by the headset-hook key while the call is still
     * ringing out.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Handles ACTION_HEADSET_PLUG, whose "state" extra is 0 when unplugged and 1 when plugged.
     * Intents without that extra are ignored. The speaker is disabled while a wired headset is in,
     * and the tracker's "wired" param changes only on real transitions.
     */
    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    // The toast and the switch back to the normal speaker state happen only when a
                    // headset was actually plugged and Bluetooth is not active. An unplug while
                    // Bluetooth is connected keeps the speaker disabled instead.
                    if (wiredHeadsetPlugged && !bluetoothActive) {
                        ToastUtils2.showToast(context, LocalizedStrings.get(UiKitStringIds.uikit_key_voip_label_earphoneUnplugin, getString(UiKitStringIds.uikit_play_sound_by_phone_when_head_set_off)));
                        showSpeakerNormal();
                        if (callTracker != null) {
                            callTracker.setParam("0", "wired");
                        }
                    } else if (FloatWindowManager.getInstance().isBluetoothConnected()) {
                        showSpeakerDisabled();
                    }
                    wiredHeadsetPlugged = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    showSpeakerDisabled();
                    // Repeated plug broadcasts keep the speaker disabled but report "1" only on
                    // the first, because wiredHeadsetPlugged is already true afterwards.
                    if (callTracker != null && !wiredHeadsetPlugged) {
                        callTracker.setParam("1", "wired");
                    }
                    wiredHeadsetPlugged = true;
                }
            }
        }
    };

    /**
     * One receiver for two actions: adapter state changes and SCO audio state updates. The two
     * registrations are made in registerBluetoothReceiver.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing EXTRA_STATE defaults to 0, which is not STATE_OFF, so such an
                    // intent changes nothing. Turning-off and on states are ignored as well.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
                        onBluetoothDisconnected();
                    }
                    break;
                case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                    int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                    // Only the CONNECTING state schedules the retry. CONNECTED, DISCONNECTED and
                    // the -1 default for a missing extra are ignored.
                    if (state == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
                        // retry routing audio to the headset once the SCO link settles
                        if (scoTimer != null) {
                            scoTimer.cancel();
                        }
                        scoTimer = new Timer(true);
                        // Each CONNECTING update cancels the previous timer and keeps the new one
                        // in scoTimer. The task runs on the timer's daemon thread, not on the main
                        // thread.
                        scoTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                FloatWindowManager.getInstance().startBluetoothSco();
                            }
                        }, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * From API 33 (TIRAMISU) the receiver is registered as not exported. onDestroy unregisters it,
     * so registration and removal stay paired with onCreate and onDestroy.
     */
    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(headsetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(headsetReceiver, filter);
        }
    }

    /**
     * The same receiver is registered twice with one filter each. A single unregisterReceiver call
     * in onDestroy removes every registration of that receiver.
     */
    private void registerBluetoothReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(bluetoothReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            registerReceiver(bluetoothReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
        }
    }

    /**
     * Installs accessibility delegates that set the content description each time the node info is
     * built, so the mute and speaker descriptions follow the current state. Most of them also add
     * a shared operation hint. bindViews calls this, so views inflated by a scene change get
     * delegates too.
     */
    private void setupAccessibility() {
        if (tvName != null) {
            ViewCompat.setAccessibilityDelegate(tvName, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                                                              AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setTraversalBefore(tvName);
                }
            });
        }
        if (rlCallStatus != null) {
            ViewCompat.setAccessibilityDelegate(rlCallStatus, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                                                              AccessibilityNodeInfoCompat info) {
                    host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_phoning, getString(UiKitStringIds.uikit_voip_eaa_voice_phoning)));
                    super.onInitializeAccessibilityNodeInfo(host, info);
                }
            });
        }
        if (ivMute != null) {
            ViewCompat.setAccessibilityDelegate(ivMute, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                                                              AccessibilityNodeInfoCompat info) {
                    if (isMuted()) {
                        host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_mute_on, getString(UiKitStringIds.uikit_voip_eaa_voice_mute_on)));
                    } else {
                        host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_mute_off, getString(UiKitStringIds.uikit_voip_eaa_voice_mute_off)));
                    }
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
        if (ivDialingMenu != null) {
            ViewCompat.setAccessibilityDelegate(ivDialingMenu, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                                                              AccessibilityNodeInfoCompat info) {
                    host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_button_keypad, getString(UiKitStringIds.uikit_dialing_menu)));
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
        if (ivSpeakerSwitch != null) {
            ViewCompat.setAccessibilityDelegate(ivSpeakerSwitch, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                                                              AccessibilityNodeInfoCompat info) {
                    if (FloatWindowManager.getInstance().isSpeakerOn()) {
                        host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_speaker_on, getString(UiKitStringIds.uikit_voip_eaa_voice_speaker_on)));
                    } else {
                        host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_speaker_off, getString(UiKitStringIds.uikit_voip_eaa_voice_speaker_off)));
                    }
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
        if (ivMuteSwitchTipClose != null) {
            ViewCompat.setAccessibilityDelegate(ivMuteSwitchTipClose, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                                                              AccessibilityNodeInfoCompat info) {
                    host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_floating_close, getString(UiKitStringIds.uikit_voip_eaa_voice_floating_close)));
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
        if (ivHangup != null) {
            ViewCompat.setAccessibilityDelegate(ivHangup, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                                                              AccessibilityNodeInfoCompat info) {
                    host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_phone_hangup, getString(UiKitStringIds.uikit_voip_eaa_voice_phone_hangup)));
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
        if (ivHideDialingPage != null) {
            ViewCompat.setAccessibilityDelegate(ivHideDialingPage, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                                                              AccessibilityNodeInfoCompat info) {
                    host.setContentDescription(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_miniz, getString(UiKitStringIds.uikit_voip_eaa_voice_miniz)));
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setHintText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
                }
            });
        }
    }

    private void loadAvatar(String avatarUrl, String role) {
        ImageLoader imageLoader = VoipUiUtils.getImageLoader();
        if (!TextUtils.isEmpty(avatarUrl)) {
            if (avatarUrl.startsWith("drawable://")) {
                try {
                    int resId = Integer.valueOf(avatarUrl.substring("drawable://".length()));
                    ivAvatar.setImageResource(resId);
                } catch (Exception ex) {
                    loadDefaultAvatar(role);
                }
            } else {
                if (imageLoader != null && avatarUrl.startsWith("http")) {
                    imageLoader.load(avatarUrl, new ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(Bitmap bitmap) {
                            ivAvatar.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(String e) {
                            loadDefaultAvatar(role);
                        }
                    });
                }
            }
        } else {
            loadDefaultAvatar(role);
        }
    }

    /**
     * Default avatar priority: this page's avatarResId, then the tracker's default resource, then
     * a theme image chosen by role. Only the role "ivr", ignoring case, picks the avatar image;
     * empty or other roles pick the agent image.
     */
    private void loadDefaultAvatar(String role) {
        if (avatarResId != -1) {
            ivAvatar.setImageResource(avatarResId);
            return;
        }
        if (CallTrackerProvider.getInstance().getTracker() != null && CallTrackerProvider.getInstance().getTracker().getDefaultAvatarRes() != -1) {
            ivAvatar.setImageResource(CallTrackerProvider.getInstance().getTracker().getDefaultAvatarRes());
            return;
        }
        if (VoipUiUtils.isTripTheme()) {
            if (!TextUtils.isEmpty(role) && role.equalsIgnoreCase("ivr")) {
                ivAvatar.setImageResource(DrawableIds.uikit_trip_voip_avatar);
            } else {
                ivAvatar.setImageResource(DrawableIds.uikit_trip_agent);
            }
        } else {
            if (!TextUtils.isEmpty(role) && role.equalsIgnoreCase("ivr")) {
                ivAvatar.setImageResource(DrawableIds.uikit_ctrip_voip_avatar);
            } else {
                ivAvatar.setImageResource(DrawableIds.uikit_ctrip_agent);
            }
        }
    }

    /**
     * Acts only during TALKING with an enabled tracker; otherwise the tap changes nothing. When
     * isMuted is true and notify is enabled it shows the mute tip, and under accessibility it
     * moves focus to the tip text after 300 ms. When isMuted is false it disables notify. In both
     * cases updateMuteUi repaints the button.
     */
    private void onMuteClicked() {
        if (ConversationManager.getInstance().getCallStatus() == VoipCallStatus.CallStatus.TALKING && callTracker != null && callTracker.isEnabled()) {
            if (isMuted()) {
                if (ConversationManager.getInstance().isNotifyEnabled()) {
                    setMuteTipVisible(true);
                    if (VoipUiUtils.isAccessibilityEnabled(this)) {
                        // The 300 ms delay lets the tip become visible and laid out before focus
                        // and the accessibility event are sent to it.
                        tvMuteSwitchTipText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvMuteSwitchTipText.setFocusable(true);
                                tvMuteSwitchTipText.requestFocus();
                                tvMuteSwitchTipText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                            }
                        }, 300);
                    }
                }
            } else {
                ConversationManager.getInstance().setNotifyEnabled(false);
            }
            updateMuteUi();
        }
    }

    /**
     * True only when CallTrackerProvider has a tracker and that tracker's isDebug flag is set.
     * Without a tracker it is false.
     */
    private boolean isMuted() {
        return CallTrackerProvider.getInstance().getTracker() != null && CallTrackerProvider.getInstance().getTracker().isDebug();
    }

    /**
     * No-op when the current scene layout has no mute tip.
     */
    private void setMuteTipVisible(boolean show) {
        if (llMuteSwitchTip == null) {
            return;
        } else if (show) {
            llMuteSwitchTip.setVisibility(View.VISIBLE);
        } else {
            llMuteSwitchTip.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing outside ASR mode. Otherwise the order view comes first, then exactly one of
     * three ASR states: the question view for LOADED, the loading view for LOADING, or the failed
     * view for any other status, including null.
     */
    private void updateAsrState() {
        VoipCallStatus.ASRStatus asrStatus = ConversationManager.getInstance().getAsrStatus();
        if (ConversationManager.getInstance().isAsrMode()) {
            showOrderView();
            if (asrStatus == VoipCallStatus.ASRStatus.LOADED) {
                showAsrQuestionView();
            } else {
                hideAsrQuestionView();
                if (asrStatus == VoipCallStatus.ASRStatus.LOADING) {
                    showAsrLoadingView();
                    hideFailedView();
                } else {
                    hideAsrLoadingView();
                    showAsrLoadingFailedView();
                }
            }
        }
    }

    /**
     * Non-empty call-info values from ConversationManager override the Intent's sipId, name and
     * avatar URL, and avatarResId is overwritten only by a value other than -1. sipId is passed as
     * the phone fallback for the name, and the role "ivr" is always passed for the default avatar.
     * Status text and ASR views are then reapplied. onCreate and switchToNormalScene both call
     * this.
     */
    private void refreshViews() {
        updateMuteUi();
        updateSpeakerUi();
        final CallInfo callInfo = ConversationManager.getInstance().getCallInfo();
        if (callInfo != null) {
            if (!TextUtils.isEmpty(callInfo.getAvatarUrl())) {
                this.avatarUrl = callInfo.getAvatarUrl();
            }
            if (!TextUtils.isEmpty(callInfo.getName())) {
                this.callerName = callInfo.getName();
            }
            if (!TextUtils.isEmpty(callInfo.getSipId())) {
                this.sipId = callInfo.getSipId();
            }
            if (callInfo.getAvatarResId() != -1) {
                this.avatarResId = callInfo.getAvatarResId();
            }
        }
        updateDisplayName(callerName, sipId);
        loadAvatar(avatarUrl, "ivr");
        onCallStatusChanged(ConversationManager.getInstance().getCallStatus());
        updateAsrState();
    }

    /**
     * Maps a call status to the status line and the page's lifecycle. NONE, CALLING and CONNECTING
     * only set text, TALKING rearranges the controls, COMMING closes the page, and FINISHED picks
     * an end text and possibly a closing path.
     */
    private void onCallStatusChanged(VoipCallStatus.CallStatus state) {
        switch (state) {
            case NONE:
                tvCallStatus.setText(textSuspensionWait);
                break;
            case CALLING:
                tvCallStatus.setText(textCalling);
                // The shared VoipCallTimer is driven from here only when ConversationManager does
                // not run the timer externally. It is started while calling and stopped on
                // connecting.
                if (!ConversationManager.getInstance().isCallTimerExternal()) {
                    // A no-op listener ticking every 1000 ms; the on-screen duration is updated
                    // from callListener.onTimerTick instead.
                    VoipCallTimer.getInstance().start(new VoipCallTimer.TickListener() {
                        @Override
                        public void onTick(int timeInSeconds) {
                        }
                    }, 1000);
                }
                break;
            case CONNECTING:
                tvCallStatus.setText(textConnecting);
                if (!ConversationManager.getInstance().isCallTimerExternal()) {
                    VoipCallTimer.getInstance().stop();
                }
                updateCallLayout();
                break;
            case TALKING:
                // Reaching TALKING clears any earlier hang-up request, so a later FINISHED status
                // runs its own closing path.
                hangupRequested = false;
                updateCallLayout();
                updateCallTime();
                break;
            case COMMING:
                finish();
                break;
            case FINISHED:
                // Reasons map to texts. DECLINE and any unlisted reason both show the finished
                // text, CANCEL_WHEN_NET_ERROR returns with the page left as is, and MAKE_NEW_CALL
                // closes the page at once.
                VoipCallStatus.CallEndReason reason = ConversationManager.getInstance().getEndReason();
                if (reason == VoipCallStatus.CallEndReason.CALL_TIMEOUT) {
                    tvCallStatus.setText(textCallTimeout);
                } else if (reason == VoipCallStatus.CallEndReason.INTERRUPT) {
                    tvCallStatus.setText(textCallInterrupted);
                } else if (reason == VoipCallStatus.CallEndReason.BUSY) {
                    tvCallStatus.setText(textCallBusy);
                } else if (reason == VoipCallStatus.CallEndReason.DECLINE) {
                    tvCallStatus.setText(textCallFinished);
                } else if (reason == VoipCallStatus.CallEndReason.CANCEL_WHEN_NET_ERROR) {
                    return;
                } else if (reason == VoipCallStatus.CallEndReason.MAKE_NEW_CALL) {
                    finish();
                    return;
                } else {
                    tvCallStatus.setText(textCallFinished);
                }
                // Skipped after a user hang-up, because hangUp has already chosen a closing path.
                // Otherwise callEnded is set and the same permission, feedback or finish order
                // applies, but finish happens without the 1000 ms delay.
                if (!hangupRequested) {
                    callEnded = true;
                    if (VoipUiUtils.shouldRequestNotificationPermission(this)) {
                        requestNotificationPermission();
                    } else if (feedbackStyle && ConversationManager.getInstance().isFeedbackEnabled() && !VoipUiUtils.isAccessibilityEnabled(this) && !VoipUiUtils.isFeedbackDisabled(this)) {
                        showFeedbackFragment();
                    } else {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Arranges the controls for the current status. During TALKING it removes a visible feedback
     * fragment, positions mute and speaker according to uiStyle and hides the wave. Outside
     * TALKING it repaints all three buttons and shows the wave. onResume, CONNECTING and TALKING
     * call it.
     */
    private void updateCallLayout() {
        if (ConversationManager.getInstance().getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            if (feedbackFragment != null && feedbackFragment.isAdded() && feedbackFragment.isVisible()) {
                getSupportFragmentManager().beginTransaction()
                        .remove(feedbackFragment)
                        .commitAllowingStateLoss();
            }
            // Three cases. An empty style or either show-DTMF style puts mute and speaker below
            // the wave with zero margin and shows all three buttons. The hide-DTMF style moves
            // them 20 dp below the dialing menu. Any other non-empty style leaves the layout
            // untouched.
            if (!TextUtils.isEmpty(uiStyle) && !uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU.value) && !uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value)) {
                if (uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_HIDE_DTMF_MENU.value)) {
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) llMute.getLayoutParams();
                    params1.topMargin = DeviceUtils.dpToPx(getResources().getDisplayMetrics(), 20.0f);
                    params1.addRule(RelativeLayout.BELOW, ViewIds.ll_dialing_menu);
                    llMute.setLayoutParams(params1);

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) llSpeakerSwitch.getLayoutParams();
                    params2.topMargin = DeviceUtils.dpToPx(getResources().getDisplayMetrics(), 20.0f);
                    params2.addRule(RelativeLayout.BELOW, ViewIds.ll_dialing_menu);
                    llSpeakerSwitch.setLayoutParams(params2);

                    // INVISIBLE rather than GONE keeps the menu's space, so the BELOW rule on mute
                    // and speaker still has a positioned anchor.
                    llDialingMenu.setVisibility(View.INVISIBLE);
                    llMute.setVisibility(View.VISIBLE);
                    llSpeakerSwitch.setVisibility(View.VISIBLE);
                }
            } else {
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) llMute.getLayoutParams();
                lp1.topMargin = 0;
                lp1.addRule(RelativeLayout.BELOW, ViewIds.im_wave);
                llMute.setLayoutParams(lp1);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) llSpeakerSwitch.getLayoutParams();
                lp2.topMargin = 0;
                lp2.addRule(RelativeLayout.BELOW, ViewIds.im_wave);
                llSpeakerSwitch.setLayoutParams(lp2);

                llMute.setVisibility(View.VISIBLE);
                llSpeakerSwitch.setVisibility(View.VISIBLE);
                llDialingMenu.setVisibility(View.VISIBLE);
            }
            imWave.setVisibility(View.INVISIBLE);
            updateDialingMenuUi();
            updateMuteUi();
        } else {
            updateDialingMenuUi();
            updateMuteUi();
            updateSpeakerUi();
            imWave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * TransitionManager.go replaces contentRoot's children with the normal layout, so the fields
     * must be rebound before refreshViews writes to them; skipping bindViews would update detached
     * views.
     */
    private void switchToNormalScene() {
        TransitionManager.go(sceneNormal, transition);
        bindViews(contentRoot);
        refreshViews();
    }

    private void showAsrLoadingView() {
        if (asrLoadingView != null) {
            asrLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideAsrLoadingView() {
        if (asrLoadingView != null) {
            asrLoadingView.setVisibility(View.GONE);
        }
    }

    private void showAsrLoadingFailedView() {
        if (asrLoadingFailedView != null) {
            asrLoadingFailedView.setVisibility(View.VISIBLE);
        }
    }

    private void hideFailedView() {
        if (asrLoadingFailedView != null) {
            asrLoadingFailedView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the order area from ConversationManager. The view is detached from any previous parent
     * first, because addView on a child that still has a parent throws IllegalStateException. The
     * button text reads "other order" when an order view is shown and "order" otherwise; if any
     * container or the view is missing, the area is hidden.
     */
    private void showOrderView() {
        View orderView = ConversationManager.getInstance().getAsrOrderView(this);
        if (orderViewContent != null && orderViewCon != null && orderView != null) {
            orderViewContent.removeAllViews();
            if (orderView.getParent() != null && orderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) orderView.getParent()).removeView(orderView);
            }
            orderViewContent.addView(orderView);
            orderViewContent.setVisibility(View.VISIBLE);
            orderViewCon.setVisibility(View.VISIBLE);

            if (tvShowOrderList != null) {
                tvShowOrderList.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_im_voip_other_order, getString(UiKitStringIds.uikit_im_voip_other_order)));
            }
        } else {
            hideOrderArea();
            if (tvShowOrderList != null) {
                tvShowOrderList.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_im_voip_order, getString(UiKitStringIds.uikit_im_voip_order)));
            }
        }
    }

    private void hideOrderArea() {
        if (orderViewContent != null) {
            orderViewContent.setVisibility(View.GONE);
        }
        if (orderViewCon != null) {
            orderViewCon.setVisibility(View.GONE);
        }
    }

    /**
     * The transfer row is hidden first, even when the question containers are missing and the
     * method returns early. A null answer view is reported back through onAsrAnswerViewEmpty; a
     * real one replaces the container's content and hides the loading view.
     */
    private void showAsrQuestionView() {
        hideTransferView();
        View view = ConversationManager.getInstance().getAsrAnswerView(this);
        if (asrQuestionView == null || asrQuestionViewContent == null) {
            return;
        }
        if (view != null) {
            asrQuestionViewContent.removeAllViews();
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            asrQuestionViewContent.addView(view);
            asrQuestionView.setVisibility(View.VISIBLE);
            hideAsrLoadingView();
        } else {
            ConversationManager.getInstance().onAsrAnswerViewEmpty();
        }
    }

    private void hideAsrQuestionView() {
        if (asrQuestionView != null) {
            asrQuestionView.setVisibility(View.GONE);
        }
    }

    private void hideSpeakerTip() {
        if (llSpeakerSwitchTip != null) {
            llSpeakerSwitchTip.setVisibility(View.GONE);
        }
    }

    private void hideTransferView() {
        if (rlTransferToHuman != null) {
            rlTransferToHuman.setVisibility(View.GONE);
        }
    }

    /**
     * YES or NO for the core controls. It is set to false while the keypad fragment covers them
     * and back to true on back press, so screen readers do not reach controls hidden underneath.
     */
    public void setAccessibilityImportance(boolean show) {
        int importance = ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES;
        if (!show) {
            importance = ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO;
        }
        if (tvName != null) {
            tvName.setImportantForAccessibility(importance);
        }
        if (rlCallStatus != null) {
            rlCallStatus.setImportantForAccessibility(importance);
        }
        if (ivMute != null) {
            ivMute.setImportantForAccessibility(importance);
        }
        if (ivDialingMenu != null) {
            ivDialingMenu.setImportantForAccessibility(importance);
        }
        if (ivSpeakerSwitch != null) {
            ivSpeakerSwitch.setImportantForAccessibility(importance);
        }
        if (ivMuteSwitchTipClose != null) {
            ivMuteSwitchTipClose.setImportantForAccessibility(importance);
        }
        if (ivHangup != null) {
            ivHangup.setImportantForAccessibility(importance);
        }
        if (ivHideDialingPage != null) {
            ivHideDialingPage.setImportantForAccessibility(importance);
        }
    }

    /**
     * Empty public hook with no caller in this class.
     */
    public void onUiRefreshHook() {
    }

    /**
     * Dispatch by view id for the views registered with this listener in bindViews.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.im_mute) {
            onMuteClicked();
            if (callTracker != null) {
                trackEvent("mute", callTracker.isDebug() ? "mute" : "unmute");
            }
        } else if (v.getId() == ViewIds.im_dialing_menu) {
            showDialingFragment();
            trackEvent("show_dtmf", "");
        } else if (v.getId() == ViewIds.im_speaker_switch) {
            toggleSpeaker();
            trackEvent("change_speaker", FloatWindowManager.getInstance().isSpeakerOn() ? "on" : "off");
        } else if (v.getId() == ViewIds.im_hangup) {
            hangUp();
            trackEvent("hangup", "");
        } else if (v.getId() == ViewIds.iv_hide_dialing_page) {
            // hiddenByUser is set before finish so onDestroy keeps the call alive, and ASR is
            // paused until resumeAsrRecognition runs in a later onResume.
            hiddenByUser = true;
            pauseAsrRecognition();
            finish();
        } else if (v.getId() == ViewIds.tv_transfer_to_human) {
            trackVisualization("visualization", "switch_to_agent", "");
            ConversationManager.getInstance().transferToAgent();
        } else if (v.getId() == ViewIds.iv_mute_switch_tip_close) {
            // Closing the tip also turns notify off, so neither bindViews nor onMuteClicked shows
            // it again until the flag is re-enabled.
            setMuteTipVisible(false);
            ConversationManager.getInstance().setNotifyEnabled(false);
        }
    }

    /**
     * Paints the keypad button in the normal look for the current theme. There is no disabled
     * state for this button.
     */
    public void updateDialingMenuUi() {
        if (VoipUiUtils.isTripTheme()) {
            ivDialingMenu.setImageResource(DrawableIds.uikit_trip_voip_dialing_menu);
            ivDialingMenu.setBackground(getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            tvDialingMenu.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_normal));
        } else {
            ivDialingMenu.setImageResource(DrawableIds.uikit_ctrip_voip_dialing_menu);
            ivDialingMenu.setBackground(getDrawable(DrawableIds.uikit_call_opt_bg_normal));
            tvDialingMenu.setTextColor(getColor(ColorRes2.uikit_call_opt_text_normal));
        }
    }

    /**
     * Outside TALKING the button is painted disabled and the tip is hidden. During TALKING with a
     * tracker, the tracker's isDebug flag chooses the active or normal icon, and only the normal
     * case hides the tip. During TALKING without a tracker nothing is repainted.
     */
    public void updateMuteUi() {
        if (ConversationManager.getInstance().getCallStatus() != VoipCallStatus.CallStatus.TALKING) {
            if (VoipUiUtils.isTripTheme()) {
                ivMute.setImageResource(DrawableIds.uikit_trip_mic_on_disable);
                ivMute.setBackground(getDrawable(DrawableIds.uikit_trip_call_opt_bg_disable));
                tvMute.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_disable));
            } else {
                ivMute.setImageResource(DrawableIds.uikit_ctrip_mic_disable);
                ivMute.setBackground(getDrawable(DrawableIds.uikit_call_opt_bg_disable));
                tvMute.setTextColor(getColor(ColorRes2.uikit_call_opt_text_disable));
            }
            setMuteTipVisible(false);
        } else if (callTracker != null) {
            if (callTracker.isDebug()) {
                if (VoipUiUtils.isTripTheme()) {
                    ivMute.setImageResource(DrawableIds.uikit_trip_voip_no_mute);
                    ivMute.setBackground(getDrawable(DrawableIds.uikit_call_opt_bg_active));
                } else {
                    ivMute.setImageResource(DrawableIds.uikit_ctrip_voip_no_mute);
                    ivMute.setBackground(getDrawable(DrawableIds.uikit_call_opt_bg_active));
                }
            } else {
                if (VoipUiUtils.isTripTheme()) {
                    ivMute.setImageResource(DrawableIds.uikit_trip_mic_on);
                    ivMute.setBackground(getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
                } else {
                    ivMute.setImageResource(DrawableIds.uikit_ctrip_mic_on);
                    ivMute.setBackground(getDrawable(DrawableIds.uikit_call_opt_bg_normal));
                }
                setMuteTipVisible(false);
            }
            if (VoipUiUtils.isTripTheme()) {
                tvMute.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_normal));
            } else {
                tvMute.setTextColor(getColor(ColorRes2.uikit_call_opt_text_normal));
            }
        }
    }

    /**
     * Paints the speaker button to match the current routing without flipping it, unlike
     * toggleSpeaker. A headset gives disabled, speaker on gives showSpeakerOn and speaker off
     * gives showSpeakerNormal. Those helpers change the speaker only on a mismatch, so here they
     * only repaint.
     */
    public void updateSpeakerUi() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager.isWiredHeadsetOn() || FloatWindowManager.getInstance().isBluetoothConnected()) {
            showSpeakerDisabled();
        } else if (FloatWindowManager.getInstance().isSpeakerOn()) {
            showSpeakerOn();
        } else {
            showSpeakerNormal();
        }
    }

    /**
     * Turns the speaker off only if it is on, reporting false once, then paints the normal look.
     */
    private void showSpeakerNormal() {
        if (FloatWindowManager.getInstance().isSpeakerOn()) {
            FloatWindowManager.getInstance().turnOffSpeaker();
            reportSpeakerState(false);
        }
        if (VoipUiUtils.isTripTheme()) {
            ivSpeakerSwitch.setImageResource(DrawableIds.uikit_trip_voip_speaker_off_new);
            ivSpeakerSwitch.setBackground(getDrawable(DrawableIds.uikit_trip_call_opt_bg_normal));
            tvSpeakerSwitch.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_normal));
        } else {
            ivSpeakerSwitch.setImageResource(DrawableIds.uikit_ctrip_voip_speaker_off_new);
            ivSpeakerSwitch.setBackground(getDrawable(DrawableIds.uikit_call_opt_bg_normal));
            tvSpeakerSwitch.setTextColor(getColor(ColorRes2.uikit_call_opt_text_normal));
        }
    }

    /**
     * Always calls turnOffSpeaker but reports false only when the speaker had been on, so repeated
     * headset events do not report twice.
     */
    private void showSpeakerDisabled() {
        boolean wasSpeakerOn = FloatWindowManager.getInstance().isSpeakerOn();
        FloatWindowManager.getInstance().turnOffSpeaker();
        if (wasSpeakerOn) {
            reportSpeakerState(false);
        }
        if (VoipUiUtils.isTripTheme()) {
            ivSpeakerSwitch.setImageResource(DrawableIds.uikit_trip_voip_speaker_disable_new);
            ivSpeakerSwitch.setBackground(getDrawable(DrawableIds.uikit_trip_call_opt_bg_disable));
            tvSpeakerSwitch.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_disable));
        } else {
            ivSpeakerSwitch.setImageResource(DrawableIds.uikit_ctrip_voip_speaker_disable_new);
            ivSpeakerSwitch.setBackground(getDrawable(DrawableIds.uikit_call_opt_bg_disable));
            tvSpeakerSwitch.setTextColor(getColor(ColorRes2.uikit_call_opt_text_disable));
        }
    }

    /**
     * Turns the speaker on only if it is off, reporting true once. The speaker tip is hidden
     * because it no longer applies.
     */
    private void showSpeakerOn() {
        if (!FloatWindowManager.getInstance().isSpeakerOn()) {
            FloatWindowManager.getInstance().turnOnSpeaker();
            reportSpeakerState(true);
        }
        if (VoipUiUtils.isTripTheme()) {
            ivSpeakerSwitch.setImageResource(DrawableIds.uikit_trip_voip_speaker_on);
            ivSpeakerSwitch.setBackground(getDrawable(DrawableIds.uikit_trip_call_opt_bg_active));
            tvSpeakerSwitch.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_normal));
        } else {
            ivSpeakerSwitch.setImageResource(DrawableIds.uikit_ctrip_voip_speaker_on);
            ivSpeakerSwitch.setBackground(getDrawable(DrawableIds.uikit_call_opt_bg_active));
            tvSpeakerSwitch.setTextColor(getColor(ColorRes2.uikit_call_opt_text_normal));
        }
        hideSpeakerTip();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open keypad fragment and restores accessibility. Without one, it hides
        // the page the same way as the hide icon. The key is consumed in both cases.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            VoipDialingFragment voipDialingFragment = (VoipDialingFragment) getSupportFragmentManager().findFragmentByTag(VoipDialingFragment.class.getName());
            if (voipDialingFragment != null) {
                voipDialingFragment.onBackPress();
                setAccessibilityImportance(true);
            } else {
                hiddenByUser = true;
                pauseAsrRecognition();
                finish();
            }
            return true;
        } else if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            // Compares the displayed text with textCalling. While still ringing out the page shows
            // the finished text and closes 2 seconds later via finishRunnable; in any other state
            // the key only turns the speaker off.
            if (tvCallStatus.getText().toString().equals(textCalling)) {
                tvCallStatus.setText(textCallFinished);
                tvCallStatus.postDelayed(finishRunnable, 2000L);
            } else {
                FloatWindowManager.getInstance().turnOffSpeaker();
            }
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            // The volume keys adjust STREAM_VOICE_CALL with UI and sound feedback. audioManager is
            // non-null here because init sets it during onCreate.
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lazily fetches the tracker and returns its page id. "App" is returned only when no tracker
     * exists.
     */
    private String getSourceApp() {
        if (this.callTracker == null) {
            this.callTracker = CallTrackerProvider.getInstance().getTracker();
        }
        if (this.callTracker != null) {
            return this.callTracker.getPageId();
        }
        return "App";
    }

    /**
     * The overlay result is handed to ConversationManager and reported. Without overlay permission
     * a keep-in-app toast is shown. The settings result logs whether notifications are now enabled
     * and always finishes the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OVERLAY) {
            ConversationManager.getInstance().onOverlayPermissionResult(this);
            if (VoipUiUtils.canDrawOverlays()) {
                reportCallEvent("SUCCESS");
            } else {
                ToastUtils2.showKeepInAppToast(this, getSourceApp());
                reportCallEvent("FAILED");
            }
        } else if (requestCode == REQUEST_CODE_NOTIFICATION_SETTINGS) {
            if (VoipUiUtils.areNotificationsEnabled(this)) {
                trackEvent("notification_setting_success", "");
            } else {
                trackEvent("notification_setting_failed", "");
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        ConversationManager.getInstance().logDebug("VoipDialingActivity, onCreate");
        setContentView(LayoutRes.uikit_activity_dialing);
        initView();
        init();
        refreshViews();
        if (!VoipUiUtils.isStartServiceOnResume() && VoipUiUtils.isNotificationServiceEnabled()) {
            startNotificationService();
        }
        VoipPluginHolder.getInstance().onDialingPageCreated();
        VoipUiUtils.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers and detaches listeners and receivers so no callback reaches views
        // after destruction.
        ConversationManager.getInstance().logDebug("VoipDialingActivity, onDestroy");
        super.onDestroy();
        timeoutTimer.cancel();
        if (scoTimer != null) {
            scoTimer.cancel();
        }
        ConversationManager.getInstance().removeStateListener(callListener);
        ConversationManager.getInstance().removeAsrListener(asrCallback);
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(bluetoothReceiver);
        // Call state is reset only when the page was destroyed without the user hiding it, hanging
        // up or seeing the call end, and a tracker exists. The tracker's uid then records whether
        // a call is still in progress after the reset.
        if (!hiddenByUser && !hangupRequested && !callEnded && callTracker != null) {
            ConversationManager.getInstance().resetCallState();
            callTracker.setUid(ConversationManager.getInstance().isCalling() ? "Calling" : "notCalling");
        }
    }

    /**
     * One-time setup from onCreate. It resolves the status texts, seeds the headset and Bluetooth
     * flags before registering the receivers, attaches the ConversationManager listeners and reads
     * the Intent extras, then shows an initial status. With a null Intent the fields keep their
     * defaults.
     */
    private void init() {
        textSuspensionWait = LocalizedStrings.get(UiKitStringIds.uikit_key_im_voip_suspension_wait, getString(UiKitStringIds.uikit_im_voip_suspension_wait));
        textCalling = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_state_calling, getString(UiKitStringIds.uikit_try_calling));
        textConnecting = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_label_connecting, getString(UiKitStringIds.uikit_try_connecting));
        textCallFinished = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_state_call_finished, getString(UiKitStringIds.uikit_call_finished));
        textCallInterrupted = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_state_call_interrupted, getString(UiKitStringIds.uikit_call_interrupted));
        textCallTimeout = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_call_timeout, getString(UiKitStringIds.uikit_call_timeout));
        textCallBusy = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_call_busy, getString(UiKitStringIds.uikit_call_refused));
        textSpeakerTip = LocalizedStrings.get(UiKitStringIds.uikit_key_VoIP_tip_Speaker, getString(UiKitStringIds.uikit_VoIP_tip_Speaker));
        textFTip = LocalizedStrings.get(UiKitStringIds.uikit_key_VoIP_tip_Ctrip_F, getString(UiKitStringIds.uikit_VoIP_tip_Ctrip_F));
        textToAgentTip = LocalizedStrings.get(UiKitStringIds.uikit_key_VoIP_tip_toagent, getString(UiKitStringIds.uikit_VoIP_tip_toagent));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        callTracker = CallTrackerProvider.getInstance().getTracker();
        // Seeded before the receiver registration so the first plug broadcast is compared with the
        // real state.
        wiredHeadsetPlugged = audioManager.isWiredHeadsetOn();
        registerHeadsetReceiver();
        bluetoothActive = FloatWindowManager.getInstance().isBluetoothConnected();
        registerBluetoothReceiver();
        ConversationManager.getInstance().addStateListener(callListener);
        ConversationManager.getInstance().addAsrListener(asrCallback);
        Intent intent = getIntent();
        if (intent != null) {
            sipId = intent.getStringExtra(EXTRA_SIPID);
            avatarUrl = intent.getStringExtra(EXTRA_AVATAR);
            callerName = intent.getStringExtra(EXTRA_NAME);
            uiStyle = intent.getStringExtra(EXTRA_UI_STYLE);
            hasNotification = intent.getStringExtra(EXTRA_HAS_NOTIFICATION);
            showFloatPermission = intent.getStringExtra(EXTRA_SHOW_FLOAT_PERMISSION);
            extraFrom = intent.getStringExtra(EXTRA_FROM);
            boolean hasIvr = intent.getBooleanExtra(EXTRA_HAS_IVR, false);
            if (hasIvr) {
                ivrMode = true;
            }
            // Only the show-DTMF-with-feedback style enables feedbackStyle, which hangUp and the
            // FINISHED branch require before showing the feedback fragment.
            if (!TextUtils.isEmpty(uiStyle) && uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value)) {
                feedbackStyle = true;
            }
            // Exactly "1" shows the overlay-permission dialog, whose result returns under
            // REQUEST_CODE_OVERLAY. The NONE status text is shown meanwhile instead of the real
            // call status.
            if (!TextUtils.isEmpty(showFloatPermission) && showFloatPermission.equals("1")) {
                FloatPermissionHelper.showFloatPermissionDialog(this, getSourceApp(), REQUEST_CODE_OVERLAY);
                onCallStatusChanged(VoipCallStatus.CallStatus.NONE);
            } else {
                onCallStatusChanged(ConversationManager.getInstance().getCallStatus());
            }
        } else {
            onCallStatusChanged(ConversationManager.getInstance().getCallStatus());
        }
    }

    /**
     * Builds the scene machinery, enters the ASR or normal scene according to ConversationManager,
     * and binds the views. It also starts timeoutTimer when the ASR answer is still loading.
     */
    private void initView() {
        contentRoot = (ViewGroup) findViewById(ViewIds.content_root);
        viewBackground = findViewById(ViewIds.view_background);
        viewHeaderBg = findViewById(ViewIds.view_header_bg);
        sceneNormal = Scene.getSceneForLayout(contentRoot, LayoutRes.uikit_dialing_content_normal, this);
        sceneAsr = Scene.getSceneForLayout(contentRoot, LayoutRes.uikit_dialing_content_asr, this);
        transition = TransitionInflater.from(this).inflateTransition(UiKitMiscIds.uikit_asr);
        final FrameLayout rootView = (FrameLayout) findViewById(ViewIds.root_frame_layout);
        // The layout extends under the system bars. The insets listener gives contentRoot a top
        // padding equal to the system top inset, so content stays below the status bar.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ViewCompat.setOnApplyWindowInsetsListener(rootView,
                new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        if (insets != null) {
                            contentRoot.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                        }
                        return insets;
                    }
                });
        if (VoipUiUtils.isTripTheme()) {
            VoipUiUtils.setStatusBarColor(this, getColor(ColorRes2.uikit_trip_main_content_background));
        } else {
            VoipUiUtils.setStatusBarColor(this, getColor(ColorRes2.uikit_ctrip_main_background_color));
        }
        if (ConversationManager.getInstance().isAsrMode()) {
            sceneAsr.enter();
            if (ConversationManager.getInstance().getAsrStatus() == VoipCallStatus.ASRStatus.LOADING) {
                timeoutTimer.start();
            }
        } else {
            sceneNormal.enter();
        }
        bindViews(contentRoot);
    }

    /**
     * Looks up every view in the given root and wires listeners, texts and theme. Views that exist
     * in only one scene layout come back null and are guarded. The core controls are dereferenced
     * directly and must exist in both layouts, or a NullPointerException follows.
     */
    private void bindViews(ViewGroup viewGroup) {
        ivMute = (ImageView) viewGroup.findViewById(ViewIds.im_mute);
        ivDialingMenu = (ImageView) viewGroup.findViewById(ViewIds.im_dialing_menu);
        ivSpeakerSwitch = (ImageView) viewGroup.findViewById(ViewIds.im_speaker_switch);
        ivHangup = (ImageView) viewGroup.findViewById(ViewIds.im_hangup);
        ivHideDialingPage = (ImageView) viewGroup.findViewById(ViewIds.iv_hide_dialing_page);
        tvCallStatus = (TextView) viewGroup.findViewById(ViewIds.tv_call_status);
        tvName = (TextView) viewGroup.findViewById(ViewIds.tv_name);
        ivAvatar = (CircleImageView) viewGroup.findViewById(ViewIds.iv_avatar);
        llMute = (LinearLayout) viewGroup.findViewById(ViewIds.ll_mute);
        llSpeakerSwitch = (LinearLayout) viewGroup.findViewById(ViewIds.ll_speaker_switch);
        llDialingMenu = (LinearLayout) viewGroup.findViewById(ViewIds.ll_dialing_menu);
        imWave = (VoipWaveView) viewGroup.findViewById(ViewIds.im_wave);
        tvCallNetworkStatus = (TextView) viewGroup.findViewById(ViewIds.tv_call_network_status);
        ivNetworkPoor = (ImageView) viewGroup.findViewById(ViewIds.iv_network_poor);
        ivNetworkPoorSlash = viewGroup.findViewById(ViewIds.iv_network_poor_slash);
        if (tvCallNetworkStatus != null) {
            tvCallNetworkStatus.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_im_voip_poornetwork, getString(UiKitStringIds.uikit_im_voip_poornetwork)));
        }
        tvMute = viewGroup.findViewById(ViewIds.tv_mute);
        tvDialingMenu = viewGroup.findViewById(ViewIds.tv_dialing_menu);
        tvMute.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_button_mute, getString(UiKitStringIds.uikit_mute)));
        tvSpeakerSwitch = (TextView) viewGroup.findViewById(ViewIds.tv_speaker_switch);
        tvHangup = viewGroup.findViewById(ViewIds.tv_hangup);
        llSpeakerSwitchTip = viewGroup.findViewById(ViewIds.ll_speaker_switch_tip);
        rlCallStatus = viewGroup.findViewById(ViewIds.rl_call_status);
        tvSpeakerSwitchTipText = viewGroup.findViewById(ViewIds.tv_speaker_switch_tip_text);
        llMuteSwitchTip = viewGroup.findViewById(ViewIds.ll_mute_switch_tip);
        // Runs before the tip's child views are looked up. setMuteTipVisible only touches
        // llMuteSwitchTip, which is already bound at this point.
        if (isMuted() && ConversationManager.getInstance().isNotifyEnabled()) {
            setMuteTipVisible(true);
        }
        if (llMuteSwitchTip != null) {
            tvMuteSwitchTipText = viewGroup.findViewById(ViewIds.tv_mute_switch_tip_text);
            tvMuteSwitchTipText.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_mute_notes, getString(UiKitStringIds.uikit_voip_record_mute_notes)));
            ivMuteSwitchTipClose = viewGroup.findViewById(ViewIds.iv_mute_switch_tip_close);
            ivMuteSwitchTipClose.setOnClickListener(this);
            ivMuteSwitchTipAlert = viewGroup.findViewById(ViewIds.iv_mute_switch_tip_alert);
        }
        tvVoiceSuggestTipText = viewGroup.findViewById(ViewIds.tv_voice_suggest_tip_text);
        ivSpeakerSwitchTipArrow = viewGroup.findViewById(ViewIds.iv_speaker_switch_tip_arrow);
        tvDialingMenu.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_button_keypad, getString(UiKitStringIds.uikit_dialing_menu)));
        tvSpeakerSwitch.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_button_speaker, getString(UiKitStringIds.uikit_speaker_switch)));
        ivMuteSwitchTipArrow = viewGroup.findViewById(ViewIds.iv_mute_switch_tip_arrow);
        tvHangup.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_hang_up, getString(UiKitStringIds.uikit_hangup)));
        if (tvSpeakerSwitchTipText != null) {
            tvSpeakerSwitchTipText.setText(textSpeakerTip);
        }
        if (tvVoiceSuggestTipText != null) {
            if (ConversationManager.getInstance().isAsrMode()) {
                tvVoiceSuggestTipText.setText(textFTip);
            } else if (!(ConversationManager.getInstance().isAgentConnected() || !ConversationManager.getInstance().isTransferToAgentEnabled())) {
                tvVoiceSuggestTipText.setText(textToAgentTip);
            } else {
                tvVoiceSuggestTipText.setText("");
            }
        }
        ivMute.setOnClickListener(this);
        ivDialingMenu.setOnClickListener(this);
        ivSpeakerSwitch.setOnClickListener(this);
        ivHangup.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                hangUp();
                trackEvent("hangup", "");
            }
        });
        // In right-to-left layouts the speaker icon is mirrored horizontally.
        if (VoipUiUtils.isRtl()) {
            ivSpeakerSwitch.setScaleX(-1f);
        }
        ivHideDialingPage.setOnClickListener(this);
        orderViewContent = viewGroup.findViewById(ViewIds.order_view_content);
        orderViewCon = viewGroup.findViewById(ViewIds.order_view_con);
        asrQuestionView = viewGroup.findViewById(ViewIds.asr_question_view);
        asrQuestionViewContent = viewGroup.findViewById(ViewIds.asr_question_view_content);
        asrLoadingView = viewGroup.findViewById(ViewIds.asr_loading_view);
        asrLoadingFailedView = viewGroup.findViewById(ViewIds.asr_loading_failed_view);

        if (asrLoadingFailedView != null) {
            TextView tvLoadFailedTitle = asrLoadingFailedView.findViewById(ViewIds.load_failed_title);
            if (tvLoadFailedTitle != null) {
                tvLoadFailedTitle.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_loading_fail, getString(UiKitStringIds.uikit_voip_record_loading_fail)));
                if (VoipUiUtils.isTripTheme()) {
                    tvLoadFailedTitle.setTextColor(getColor(ColorRes2.uikit_trip_call_title));
                }
            }
            TextView tvLoadFailedSubtitle = asrLoadingFailedView.findViewById(ViewIds.load_failed_subtitle);
            if (tvLoadFailedSubtitle != null) {
                tvLoadFailedSubtitle.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_loading_fail_asr_subtitle, getString(UiKitStringIds.uikit_voip_record_loading_fail_asr_subtitle)));
                // The subtitle gets the isTripTheme tip color under both themes, unlike the title
                // and the retry button, which are recolored only in that theme.
                tvLoadFailedSubtitle.setTextColor(getColor(ColorRes2.uikit_trip_call_tip));
            }
            TextView retryBtn = asrLoadingFailedView.findViewById(ViewIds.failed_retry_btn);
            if (retryBtn != null) {
                retryBtn.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_loading_retry, getString(UiKitStringIds.uikit_voip_record_loading_retry)));
                if (VoipUiUtils.isTripTheme()) {
                    retryBtn.setTextColor(getColor(ColorRes2.uikit_trip_call_button_text));
                    retryBtn.setBackground(getDrawable(DrawableIds.uikit_trip_voip_feedback_submit_button_background));
                }
            }

            ImageView loadFailedImg = asrLoadingFailedView.findViewById(ViewIds.load_failed_img);
            if (loadFailedImg != null && VoipUiUtils.isTripTheme()) {
                loadFailedImg.setImageResource(DrawableIds.uikit_trip_load_failed);
            }
        }

        // The same id as the retry button found inside the failed view, looked up again from the
        // whole root so the retry listener below attaches even if the field is used elsewhere.
        failedRetryBtn = viewGroup.findViewById(ViewIds.failed_retry_btn);
        rlTransferToHuman = viewGroup.findViewById(ViewIds.rl_transfer_to_human);
        rlShowOrderList = viewGroup.findViewById(ViewIds.rl_show_order_list);
        ivTransferToHuman = viewGroup.findViewById(ViewIds.iv_transfer_to_human);
        tvTransferToHuman = viewGroup.findViewById(ViewIds.tv_transfer_to_human);
        ivShowOrderList = viewGroup.findViewById(ViewIds.iv_show_order_list);
        tvShowOrderList = viewGroup.findViewById(ViewIds.tv_show_order_list);
        if (tvTransferToHuman != null) {
            tvTransferToHuman.setOnClickListener(this);
            tvTransferToHuman.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_transfer_to_human, getString(UiKitStringIds.uikit_transfer_to_human)));
        }

        if (tvShowOrderList != null) {
            tvShowOrderList.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    ConversationManager.getInstance().showOrderList(VoipDialingActivity.this, true);
                    if (TextUtils.isEmpty(ConversationManager.getInstance().getOrderId())) {
                        trackVisualization("visualization", "switch_order_mannuly_inbound_without_order", "");
                    } else {
                        trackVisualization("visualization", "switch_order_mannuly_inbound_with_order", "");
                    }
                }
            });
            // The initial label depends on whether ConversationManager already has an order id.
            // showOrderView later replaces it according to whether an order view exists.
            if (TextUtils.isEmpty(ConversationManager.getInstance().getOrderId())) {
                tvShowOrderList.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_im_voip_order, getString(UiKitStringIds.uikit_im_voip_order)));
            } else {
                tvShowOrderList.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_im_voip_other_order, getString(UiKitStringIds.uikit_im_voip_other_order)));
            }
        }

        if (failedRetryBtn != null) {
            failedRetryBtn.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (CallTrackerProvider.getInstance().getAsrController() != null) {
                        CallTrackerProvider.getInstance().getAsrController().retry();
                    }
                }
            });
        }

        applyTheme();
        updateNetworkPoorVisibility(ConversationManager.getInstance().isNetworkPoor());
        setupAccessibility();
    }

    /**
     * Resumes ASR only in ASR mode and when an ASR controller exists. pauseAsrRecognition below
     * mirrors these conditions.
     */
    private void resumeAsrRecognition() {
        if (ConversationManager.getInstance().isAsrMode() && CallTrackerProvider.getInstance().getAsrController() != null) {
            CallTrackerProvider.getInstance().getAsrController().resume();
        }
    }

    private void pauseAsrRecognition() {
        if (ConversationManager.getInstance().isAsrMode() && CallTrackerProvider.getInstance().getAsrController() != null) {
            CallTrackerProvider.getInstance().getAsrController().pause();
        }
    }

    /**
     * Result of the POST_NOTIFICATIONS request made from requestNotificationPermission. A grant
     * logs success and closes the page. A denial either opens app settings directly or shows the
     * explanation dialog again, whose positive button leads to settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_CODE_NOTIFICATION_SETTINGS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                trackEvent("notification_app_success", "");
                finish();
            } else {
                trackEvent("notification_app_failed", "");
                // a denial this fast means the system dialog was suppressed, so go to settings
                if (System.currentTimeMillis() - permissionRequestTime < 600) {
                    openAppSettings();
                } else {
                    FloatPermissionHelper.showNoticeDialog(this, new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onPositiveClick() {
                            openAppSettings();
                        }

                        @Override
                        public void onNegativeClick() {
                            finish();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onResume() {
        ConversationManager.getInstance().logDebug("VoipDialingActivity, onResume");
        // Runs before super.onResume when the service is set to start on resume and RECORD_AUDIO
        // is granted. startNotificationService repeats its own checks.
        if (VoipUiUtils.isNotificationServiceEnabled() && VoipUiUtils.isStartServiceOnResume() && hasRecordPermission()) {
            startNotificationService();
        }
        super.onResume();
        // The tracker is fetched again on every resume, and a page view is started with the
        // current call stage; onStop ends it.
        callTracker = CallTrackerProvider.getInstance().getTracker();
        if (callTracker != null) {
            Map<String, Object> pageParam = new HashMap<>();
            pageParam.put("stage", ConversationManager.getInstance().getCallStage());
            callTracker.startPageView("voipOutBound", pageParam);
        }
        // The toast needs an active call, no overlay permission and a non-empty origin other than
        // "float". Because extraFrom becomes "resume" right after, every later resume passes the
        // origin check whenever the other two conditions hold.
        if (ConversationManager.getInstance().isCalling() && !VoipUiUtils.canDrawOverlays() && !TextUtils.isEmpty(extraFrom) && !extraFrom.equals(VoipDialingActivity.FROM_FLOAT)) {
            ToastUtils2.showKeepInAppToast(this, getSourceApp());
        }
        extraFrom = FROM_RESUME;
        resumeAsrRecognition();
        updateCallLayout();
        // The floating view is hidden while this page is visible; onStop may call dialDirect for
        // the call through showFloatView.
        FloatViewManager.getInstance().hideFloatView();
        onResumeHook();
        // The screen stays on only while the page is resumed; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Under accessibility, focus moves to the caller's name 400 ms after resume so the screen
        // reader starts there.
        if (VoipUiUtils.isAccessibilityEnabled(this) && tvName != null) {
            tvName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvName.setFocusable(true);
                    tvName.requestFocus();
                    tvName.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }, 400);
        }
    }

    /**
     * Ends the page view started in onResume, then calls showFloatView, which passes the call to
     * dialDirect only if it is still CALLING, CONNECTING or TALKING and the user has not hung up
     * here.
     */
    @Override
    protected void onStop() {
        ConversationManager.getInstance().logDebug("VoipDialingActivity, onStop");
        super.onStop();
        if (callTracker != null) {
            callTracker.endPageView();
        }
        showFloatView();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
