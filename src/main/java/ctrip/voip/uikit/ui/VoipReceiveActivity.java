/*
 * Runs the incoming-call screen: it shows the caller's name and avatar with answer, hang-up and
 * hide buttons, and closes itself when ConversationManager reports the call as FINISHED. onCreate
 * builds the views before initData fills them, and initData merges intent extras with the pending
 * call info, where each non-empty pending value wins. The answered flag, set by both answer and
 * reject, decides whether onStop hands a still-ringing call to a float view and whether onDestroy
 * stops the float window. The call tracker is fetched again in onCreate, onResume and initData,
 * and may stay null when no controller exists.
 */
package ctrip.voip.uikit.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.flexbox.FlexboxLayout;

import helper.ActivityHelper;

import ctrip.voip.uikit.plugin.ConversationManager;
import ctrip.voip.uikit.plugin.CallStatusListener;
import ctrip.voip.uikit.plugin.FloatWindowManager;
import ctrip.voip.uikit.plugin.PluginContext;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.ui.component.CircleImageView;

import floatview.FloatViewManager;

import image.ImageLoadCallback;
import image.ImageLoader;

import listener.SafeClickListener;

import model.CallInfo;

import res.ColorRes2;
import app.voip.resource.DrawableIds;
import res.LayoutRes;
import app.voip.resource.UiKitStringIds;
import app.voip.resource.ViewIds;

import tracker.CallTrackerProvider;

import app.tracking.VoipCallController;

import ui.util.DeviceUtils;
import ui.util.DialogUtils;
import ui.util.LocalizedStrings;
import ui.util.StringFormatter;
import ui.util.ThreadUtils2;
import ui.util.ToastUtils2;
import ui.util.VoipUiUtils;

public class VoipReceiveActivity extends VoipBaseActivity implements View.OnClickListener {

    private final int initialState = 1;
    private ImageView answerButton;
    private ImageView hangupButton;
    private ImageView hideButton;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView answerLabel;
    private TextView hangupLabel;
    private TextView statusView;
    private View backgroundView;
    private View headerBackgroundView;
    /**
     * The caller fields start from intent extras and are then overwritten by non-empty values from
     * the pending call info.
     */
    private String sipId;
    private String avatarUrl;
    private String displayName;
    private String fromSource;
    /**
     * Seeded from AudioManager before the receiver is registered, then kept current by
     * headsetReceiver.
     */
    private boolean headsetPlugged;
    private String currentUserId;
    /**
     * Set by both answerCall and rejectCall, so it means "the user acted", not only "the call was
     * accepted".
     */
    private boolean answered = false;
    /**
     * When either this or answered is true, showFloatViewIfNeeded returns at once.
     */
    private boolean overlayChecked = false;
    private VoipCallController callTracker;
    /**
     * -1 means the pending call info gave no avatar resource, so showDefaultAvatar falls back to
     * the brand drawable.
     */
    private int defaultAvatarResId = -1;
    private String callTitle;

    /**
     * On API 33 and later, the receiver is registered with the RECEIVER_NOT_EXPORTED flag; older
     * releases use the overload without flags. onDestroy unregisters it, so it must be registered
     * exactly once per instance.
     */
    private void registerHeadsetReceiver() {
        IntentFilter headsetIntentFilter = new IntentFilter();
        headsetIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(headsetReceiver, headsetIntentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(headsetReceiver, headsetIntentFilter);
        }
    }

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_HEADSET_PLUG is sticky, so registering delivers the current state at once.
            // Because headsetPlugged is seeded first, that first 0 causes no toast unless a
            // headset was plugged. The toast only fires on a plugged-to-unplugged change. State
            // values other than 0 and 1, or a missing extra, are ignored.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    if (headsetPlugged) {
                        ToastUtils2.showToast(VoipReceiveActivity.this, LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_label_earphoneUnplugin, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_play_sound_by_phone_when_head_set_off)));
                    }
                    headsetPlugged = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetPlugged = true;
                }
            }
        }
    };

    private void trackSuspensionAction(String action) {
    }

    private void onSuspensionFlowDone() {
    }

    /**
     * Finishes with a "call finished" toast unless the status is CALLING, COMMING or COMING_PUSH,
     * or the call is in progress or in the background. finish() does not return from initData, so
     * the rest of initData still runs after it.
     */
    private void checkCallState() {
        // The call is no longer ringing or in progress
        if (ConversationManager.getInstance().getCallStatus() != VoipCallStatus.CallStatus.CALLING
                && ConversationManager.getInstance().getCallStatus() != VoipCallStatus.CallStatus.COMMING
                && ConversationManager.getInstance().getCallStatus() != VoipCallStatus.CallStatus.COMING_PUSH
                && !ConversationManager.getInstance().isInCall() && !ConversationManager.getInstance().isInBackground()) {
            ToastUtils2.showToastMessage(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_state_call_finished, getString(UiKitStringIds.uikit_call_finished)));
            finish();
        } else {
            // The float window starts only with a tracker that is not muted. The background state
            // picks the background variant; otherwise the incoming variant is used.
            if (callTracker != null && !callTracker.isMuted()) {
                if (ConversationManager.getInstance().isInBackground()) {
                    FloatWindowManager.getInstance().startBackgroundCall();
                } else {
                    FloatWindowManager.getInstance().startIncomingCall();
                }

            }
        }
    }

    /**
     * Only the FINISHED status is acted on. The listener is added in initData and removed in
     * onDestroy.
     */
    private final CallStatusListener callStatusListener = new CallStatusListener() {
        @Override
        public void onSilentChanged(boolean enable) {
        }

        @Override
        public void onCallStatusChanged(VoipCallStatus.CallStatus status, VoipCallStatus.CallEndReason callType) {
            if (status == VoipCallStatus.CallStatus.FINISHED) {
                finish();
            }
        }

        @Override
        public void onCallInfoChanged(CallInfo callInfo) {
        }

        @Override
        public void onTick(int second) {
        }
    };

    /**
     * Name fallback: an empty name becomes the customer-service label when sipId is also empty,
     * otherwise the masked sipId. The avatar falls back to the default when the URL is empty or no
     * ImageLoader is configured.
     */
    private void bindCallerInfo(String sipId, String avatar, String name) {
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(sipId)) {
                name = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_title_customerService, this.getString(UiKitStringIds.uikit_ctrip_customer_name));
            } else {
                name = StringFormatter.maskPhoneNumber(sipId);
            }
        }
        nameView.setText(name);
        ImageLoader imageLoader = VoipUiUtils.getImageLoader();
        if (TextUtils.isEmpty(avatar) || imageLoader == null) {
            showDefaultAvatar();
            return;
        }
        if (avatar.startsWith("drawable://")) {
            try {
                int imgRid = Integer.parseInt(avatar.substring("drawable://".length()));
                avatarView.setImageResource(imgRid);
            } catch (Exception e) {
                showDefaultAvatar();
                e.printStackTrace();
            }
        } else if (avatar.startsWith("http")) {
            ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
                @Override
                public void onFailed(String reason) {
                    showDefaultAvatar();
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    avatarView.setImageBitmap(bitmap);
                }
            };
            imageLoader.loadImage(avatar, imageLoadCallback);
        }
    }

    /**
     * Priority: a resource id from the pending call info first, then the drawable for the current
     * brand.
     */
    private void showDefaultAvatar() {
        if (defaultAvatarResId != -1) {
            avatarView.setImageResource(defaultAvatarResId);
            return;
        }
        if (VoipUiUtils.isTripBrand()) {
            avatarView.setImageResource(DrawableIds.uikit_trip_voip_avatar);
        } else {
            avatarView.setImageResource(DrawableIds.uikit_ctrip_voip_avatar);
        }
    }

    /**
     * Order matters: the listener and state check come first, intent extras are read next, pending
     * call info then overrides them, and only after that are views bound and labels set.
     */
    private void initData() {
        callTracker = CallTrackerProvider.getInstance().getController();
        ConversationManager.getInstance().addStateListener(callStatusListener);
        checkCallState();
        Intent intent = getIntent();
        if (intent != null) {
            sipId = intent.getStringExtra("extra_sipid");
            avatarUrl = intent.getStringExtra("extra_avatar");
            displayName = intent.getStringExtra("extra_name");
            fromSource = intent.getStringExtra("extra_from");
            // Only the "from_notification" source triggers the incallNotification tracking event.
            if (!TextUtils.isEmpty(fromSource) && fromSource.equals("from_notification")) {
                if (callTracker != null) {
                    callTracker.setupCall("incallNotification", "show_receive_view", "");
                }
            }
        }

        currentUserId = VoipUiUtils.getUserId();
        // Each pending field overrides only when it is non-empty, or, for the resource id, not -1.
        // An empty pending value keeps the intent extra.
        CallInfo info = ConversationManager.getInstance().getPendingCallInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.getAvatar())) {
                avatarUrl = info.getAvatar();
            }
            if (!TextUtils.isEmpty(info.getName())) {
                displayName = info.getName();
            }

            if (!TextUtils.isEmpty(info.getSipId())) {
                sipId = info.getSipId();
            }

            if (info.getAvatarResId() != -1) {
                defaultAvatarResId = info.getAvatarResId();
            }

            if (!TextUtils.isEmpty(info.getTitle())) {
                callTitle = info.getTitle();
            }
        }

        bindCallerInfo(sipId, avatarUrl, displayName);

        // Must follow the pending-info merge, because the status title reads callTitle.
        bindButtonLabels();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Read before registerHeadsetReceiver, so the sticky broadcast agrees with the seeded
        // state.
        headsetPlugged = audioManager.isWiredHeadsetOn();
        registerHeadsetReceiver();
    }

    /**
     * Must run before initData, because bindCallerInfo and bindButtonLabels write into these
     * views.
     */
    private void initView() {
        answerButton = findViewById(ViewIds.im_incoming_content_answer);
        hangupButton = findViewById(ViewIds.im_incoming_content_hangup);
        hideButton = findViewById(ViewIds.iv_hide_dialing_page);
        avatarView = findViewById(ViewIds.iv_avatar);
        nameView = findViewById(ViewIds.tv_name);
        answerLabel = findViewById(ViewIds.tv_answer);
        hangupLabel = findViewById(ViewIds.tv_hangup);
        statusView = findViewById(ViewIds.tv_call_status);
        backgroundView = findViewById(ViewIds.view_background);
        headerBackgroundView = findViewById(ViewIds.view_header_bg);

        // Answer and hang-up use SafeClickListener. The hide button goes through this activity's
        // onClick.
        answerButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                answerCall();
            }
        });

        hangupButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                rejectCall();
            }
        });

        hideButton.setOnClickListener(this);

        final FrameLayout rootView = findViewById(ViewIds.root_frame_layout);
        final FrameLayout rootView2 = findViewById(ViewIds.root_view);
        // Lays content out under the status bar. The insets listener then pads the inner root by
        // the top inset so the content stays below it, and returns the insets unconsumed.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                if (insets != null) {
                    rootView2.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                }
                return insets;
            }
        });
        if (VoipUiUtils.isTripBrand()) {
            VoipUiUtils.setStatusBarColor(this, getResources().getColor(ColorRes2.uikit_trip_calling_back));
        } else {
            VoipUiUtils.setStatusBarColor(this, getResources().getColor(ColorRes2.uikit_ctrip_main_background_color));
        }
        // Flexbox direction is set from VoipUiUtils.isRtl rather than inherited, so button order
        // follows that setting.
        FlexboxLayout flexboxLayout = findViewById(ViewIds.fl_receive_con);
        if (flexboxLayout != null) {
            if (VoipUiUtils.isRtl()) {
                flexboxLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                flexboxLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }

        applyTheme();

        setupAccessibility();
    }


    /**
     * Only the trip branch also recolors the name, status and label text. The other branch keeps
     * the layout's text colors.
     */
    private void applyTheme() {
        if (VoipUiUtils.isTripBrand()) {
            hideButton.setImageResource(DrawableIds.uikit_trip_voip_hide_dialing_page);
            backgroundView.setBackgroundColor(getColor(ColorRes2.uikit_trip_main_content_background));
            headerBackgroundView.setBackground(getDrawable(DrawableIds.uikit_trip_voip_dailing_background));
            nameView.setTextColor(getColor(ColorRes2.uikit_trip_call_title));
            statusView.setTextColor(getColor(ColorRes2.uikit_trip_call_title));
            hangupLabel.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_normal));
            answerLabel.setTextColor(getColor(ColorRes2.uikit_trip_call_opt_text_normal));
            hangupButton.setImageResource(DrawableIds.uikit_trip_voip_hangup_new);
            hangupButton.setBackground(getDrawable(DrawableIds.uikit_trip_voip_hangup_background));
            answerButton.setImageResource(DrawableIds.uikit_trip_voip_answer);
            answerButton.setBackground(getDrawable(DrawableIds.uikit_trip_voip_answer_background));
        } else {
            hideButton.setImageResource(DrawableIds.uikit_ctrip_voip_hide_dialing_page);
            backgroundView.setBackgroundColor(getColor(ColorRes2.uikit_ctrip_main_background_color));
            headerBackgroundView.setBackground(getDrawable(DrawableIds.uikit_ctrip_voip_dailing_background));
            hangupButton.setImageResource(DrawableIds.uikit_ctrip_voip_hangup_new);
            hangupButton.setBackground(getDrawable(DrawableIds.uikit_ctrip_voip_hangup_background));
            answerButton.setImageResource(DrawableIds.uikit_ctrip_voip_answer);
            answerButton.setBackground(getDrawable(DrawableIds.uikit_ctrip_voip_answer_background));
        }
    }

    /**
     * Setting answered first makes a later onStop skip the float view and lets onDestroy stop the
     * float window.
     */
    private void answerCall() {
        answered = true;
        FloatViewManager.getInstance().dismiss();
        if (callTracker != null) {
            callTracker.acceptCall(VoipReceiveActivity.this);
            callTracker.setupCall("receive", "answer", "");
        }
    }

    /**
     * Re-fetches a missing tracker. Returns the call id, or "App" when no controller exists; the
     * result fills %1$s in the overlay dialog prompt.
     */
    private String getTrackerPageName() {
        if (callTracker == null) {
            callTracker = CallTrackerProvider.getInstance().getController();
        }
        if (callTracker != null) {
            return callTracker.getCallId();
        }
        return "App";
    }

    /**
     * The extra keys must match those read in initData.
     */
    public static Intent createIncomingIntent(Context context, String sipid, String avatar, String name) {
        Intent intent = new Intent(context, VoipReceiveActivity.class);
        intent.putExtra("extra_sipid", sipid);
        intent.putExtra("extra_avatar", avatar);
        intent.putExtra("extra_name", name);

        return intent;
    }

    /**
     * Passing "from_notification" as from makes initData send the notification tracking event.
     */
    public static Intent createIncomingIntentWithFrom(Context context, String sipid, String avatar, String name, String from) {
        Intent intent = new Intent(context, VoipReceiveActivity.class);
        intent.putExtra("extra_sipid", sipid);
        intent.putExtra("extra_avatar", avatar);
        intent.putExtra("extra_name", name);
        intent.putExtra("extra_from", from);

        return intent;
    }


    /**
     * Sets answered like answerCall, so a rejected call never becomes a float view on stop.
     * Finishing is deferred 1000 ms on the main handler, though a FINISHED status callback may
     * close the screen sooner.
     */
    private void rejectCall() {
        answered = true;
        FloatViewManager.getInstance().dismiss();
        if (callTracker != null) {
            callTracker.onHangup(VoipCallStatus.HangupType.USER_CLICK);
            callTracker.setupCall("receive", "reject", "");
        }

        ThreadUtils2.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    private boolean hasRecordPermission() {
        int recordingPermision = ContextCompat.checkSelfPermission(VoipReceiveActivity.this, Manifest.permission.RECORD_AUDIO);
        return recordingPermision == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * A title from the pending call info replaces the localized default, and "..." is appended,
     * for example "Incoming call" becomes "Incoming call...".
     */
    private void bindButtonLabels() {
        answerLabel.setText(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_answer, this.getString(UiKitStringIds.uikit_answer)));
        hangupLabel.setText(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_hang_up, this.getString(UiKitStringIds.uikit_hangup)));
        String title = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_incall_invite_title, this.getString(UiKitStringIds.uikit_incall_invite_title));
        if (!TextUtils.isEmpty(callTitle)) {
            title = callTitle;
        }
        statusView.setText(String.format("%s...", title));
    }

    /**
     * Each content description is set before super so the node built by super picks it up. All
     * three buttons share one hint text.
     */
    private void setupAccessibility() {
        ViewCompat.setAccessibilityDelegate(hangupButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_eaa_voice_phone_hangup, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_voip_eaa_voice_phone_hangup)));
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHintText(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(answerButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_eaa_voice_button_listen, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_voip_eaa_voice_button_listen)));
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHintText(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
            }
        });
        ViewCompat.setAccessibilityDelegate(hideButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_eaa_voice_miniz, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_voip_eaa_voice_miniz)));
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHintText(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
            }
        });
    }

    /**
     * Called from onStop. The two checks are independent, so a ringing call that is also in the
     * background posts both runnables.
     */
    private void showFloatViewIfNeeded() {
        if (answered || overlayChecked) return;

        // Still ringing: keep the incoming call reachable from a float view
        if (ConversationManager.getInstance().getCallStatus() == VoipCallStatus.CallStatus.COMMING
                || ConversationManager.getInstance().getCallStatus() == VoipCallStatus.CallStatus.COMING_PUSH) {
            ThreadUtils2.post3(new Runnable() {
                @Override
                public void run() {
                    if (callTracker != null) {
                        callTracker.setupCall("receive", "show_float_view", "");
                    }
                    // Uses the merged caller fields from initData to rebuild the call outside this
                    // screen.
                    ConversationManager.getInstance().startDialing(VoipReceiveActivity.this, sipId, displayName, avatarUrl,
                            currentUserId);
                }
            });
        }

        if (ConversationManager.getInstance().isInBackground()) {
            ThreadUtils2.post3(new Runnable() {
                @Override
                public void run() {
                    if (callTracker != null) {
                        callTracker.setupCall("receive", "show_float_view", "");
                    }
                    ConversationManager.getInstance().showReceiveFloatViewNoFallback(VoipReceiveActivity.this);
                }
            });
        }
    }

    /**
     * Needs API 23 for Settings.ACTION_MANAGE_OVERLAY_PERMISSION. The settings screen is started
     * with request code 1, which onActivityResult does not handle.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showOverlayPermissionDialog() {
        String trackerName = getTrackerPageName();
        String contentText = LocalizedStrings.getString(UiKitStringIds.uikit_im_voip_suspension_title, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_im_voip_suspension_title));
        String confirmPrompt = LocalizedStrings.getString(UiKitStringIds.uikit_im_voip_suspension_script, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_im_voip_suspension_script));
        String allowText = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_suspension_allow, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_voip_suspension_allow));
        String laterText = LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_suspension_later, VoipReceiveActivity.this.getString(UiKitStringIds.uikit_voip_suspension_later));
        // The prompt's %1$s placeholder is replaced with the tracker's call id, or "App".
        DialogUtils.showConfirmDialog(VoipReceiveActivity.this, contentText, confirmPrompt.replace("%1$s", trackerName), allowText, laterText, new DialogUtils.ConfirmCallback() {
            @Override
            public void onPositiveClick() {

                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
                trackSuspensionAction("float_permission_goto_setting");
            }

            @Override
            public void onNegativeClick() {
                trackSuspensionAction("float_permission_later");
            }
        });
        // Runs as soon as showConfirmDialog returns, not after the user picks a button.
        onSuspensionFlowDone();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 retries acceptCall and records whether canStartCall now succeeds.
        if (requestCode == 2) {
            if (callTracker != null) {
                callTracker.acceptCall(VoipReceiveActivity.this);
                callTracker.setupCall("receive", callTracker.canStartCall(VoipReceiveActivity.this) ? "record_permission_setting_success" : "record_permission_setting_failed", "");
            }
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ViewIds.iv_hide_dialing_page) {
            // Without overlay permission, a task-root screen asks for the permission instead of
            // closing. Otherwise the hide button just finishes.
            if (!VoipUiUtils.canDrawOverlays() && isTaskRoot()) {
                showOverlayPermissionDialog();
            } else {
                finish();
            }

        }

    }

    /**
     * ActivityHelper.init runs before setContentView, and initView before initData. The tracker is
     * fetched again after initData and bound to this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(LayoutRes.uikit_activity_incoming);
        initView();

        initData();

        VoipUiUtils.applyWindowFlags(this);
        VoipUiUtils.registerActivity(this);
        callTracker = CallTrackerProvider.getInstance().getController();
        if (callTracker != null) {
            callTracker.bindActivity(VoipReceiveActivity.this);
        }
        // A zero-zero transition removes the enter animation.
        overridePendingTransition(0, 0);
    }

    /**
     * The float window is stopped only when the user answered or rejected. On devices whose model
     * is "mx5", it is stopped when the status is not CALLING; on other devices, when the screen is
     * on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (answered) {
            if (!"mx5".equalsIgnoreCase(DeviceUtils.getDeviceModel()) && isScreenOn) {
                FloatWindowManager.getInstance().stop();
            } else if ("mx5".equalsIgnoreCase(DeviceUtils.getDeviceModel()) && ConversationManager.getInstance().getCallStatus() != VoipCallStatus.CallStatus.CALLING) {
                FloatWindowManager.getInstance().stop();
            }
        }
        ConversationManager.getInstance().removeStateListener(callStatusListener);
        // Assumes initData registered the receiver. Unregistering one that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(headsetReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            // Back only closes the screen; it does not reject the call.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            // Volume keys adjust the voice-call stream, with sound and the system UI, instead of
            // the default stream. Mute is consumed and does nothing.
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        callTracker = CallTrackerProvider.getInstance().getController();
        // The float view is prepared only in the foreground. With a tracker present it is
        // dismissed a few lines later anyway.
        if (!ConversationManager.getInstance().isInBackground()) {
            FloatViewManager.getInstance().prepare();
        }
        if (callTracker != null) {
            // The notification service starts only when it is enabled, RECORD_AUDIO is granted and
            // notifications are allowed. API 26 and later require startForegroundService.
            if (VoipUiUtils.isNotificationServiceEnabled() && hasRecordPermission() && VoipUiUtils.isNotificationAllowed()) {
                Intent intent = new Intent(PluginContext.context, VoIPNotificationService.class);
                intent.setAction(VoIPNotificationService.actionReceiveCall);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
            // The page view opened here is closed by endPageView in onStop.
            callTracker.hideCallUi();
            callTracker.startPageView("10650141692");
            FloatViewManager.getInstance().dismiss();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callTracker != null) {
            // The page view ends before the float view is offered, so the tracked page covers only
            // the time this screen is visible.
            callTracker.endPageView();
        }
        showFloatViewIfNeeded();
    }

}
