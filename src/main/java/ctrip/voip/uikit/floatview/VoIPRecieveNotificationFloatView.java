/*
 * A floating incoming-call banner shown in an overlay window across the top of the screen. Each
 * getFloatView call detaches any previous instance and builds a new one on the application
 * context. The constructor inflates the compact scene, binds its buttons, and fills title,
 * subtitle and avatar from ConversationManager's pending call info. expandToDetail switches once
 * to the larger detail scene and rebinds the views there. Clicks on the buttons and container are
 * routed through onClick to the ActionListener. onTouchEvent drags the banner, moving window
 * params when attached or translating the view otherwise.
 */
package ctrip.voip.uikit.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import ctrip.voip.uikit.ui.component.CircleImageView;

import app.voip.resource.DrawableIds;
import res.LayoutRes;
import app.voip.resource.UiKitMiscIds;
import app.voip.resource.UiKitStringIds;
import app.voip.resource.ViewIds;

import model.CallInfo;

import image.ImageLoader;
import image.ImageLoadCallback;

import app.tracking.PageTracker;
import tracker.CallTrackerProvider;

import ctrip.voip.uikit.plugin.ConversationManager;

import ui.util.DeviceUtils;
import ui.util.LocalizedStrings;
import ui.util.VoipUiUtils;

public class VoIPRecieveNotificationFloatView extends RelativeLayout implements View.OnClickListener {

    /**
     * Both scenes share the root_view scene root. normalScene is entered at construction and
     * detailScene by expandToDetail.
     */
    private Scene normalScene;
    private Scene detailScene;

    private Transition transition;

    private LinearLayout container;

    /**
     * The instance is replaced on every getFloatView call, and lock serializes that replacement.
     */
    private static VoIPRecieveNotificationFloatView instance;
    private static final Object lock = new Object();

    /**
     * These are rebound by bindViews from whichever scene is current, because a scene change swaps
     * in new child views.
     */
    private CircleImageView avatarView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView hangupButton;
    private ImageView answerButton;

    private ActionListener actionListener;

    private int moveDistance;

    private int downX;

    private int downY;

    int startX;

    int startY;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Set by addToWindow and cleared by dismissFromWindow. It picks window-param dragging or
     * translation dragging.
     */
    private boolean attached = false;

    /**
     * True while the compact scene is shown. expandToDetail checks it, so the detail transition
     * runs at most once.
     */
    private boolean normalMode = true;

    private Context appContext = getContext().getApplicationContext();

    /**
     * rootView must be the current scene's root, since the views are looked up inside it.
     * normalMode picks the small or large button icons for each brand. Content is refilled and
     * click listeners reattached because every scene change brings new views.
     */
    private void bindViews(View rootView, boolean normalMode) {
        this.normalMode = normalMode;
        avatarView = rootView.findViewById(ViewIds.voip_incoming_float_avatar);
        this.titleView = rootView.findViewById(ViewIds.voip_incoming_float_title);
        this.subtitleView = rootView.findViewById(ViewIds.voip_incoming_float_subtitle);
        this.hangupButton = rootView.findViewById(ViewIds.voip_incoming_float_hangup);
        this.answerButton = rootView.findViewById(ViewIds.voip_incoming_float_anwser);

        if (VoipUiUtils.isTripBrand()) {
            int uikit_trip_voip_hangup_new_samll = normalMode ? DrawableIds.uikit_trip_voip_hangup_new_samll : DrawableIds.uikit_trip_voip_hangup_new;
            int uikit_trip_voip_answer_small = normalMode ? DrawableIds.uikit_trip_voip_answer_small : DrawableIds.uikit_trip_voip_answer;

            this.hangupButton.setImageResource(uikit_trip_voip_hangup_new_samll);
            this.hangupButton.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_voip_hangup_background));

            this.answerButton.setImageResource(uikit_trip_voip_answer_small);
            this.answerButton.setBackground(getResources().getDrawable(DrawableIds.uikit_trip_voip_answer_background));
        } else {
            int uikit_ctrip_voip_hangup_new_samll = normalMode ? DrawableIds.uikit_ctrip_voip_hangup_new_small : DrawableIds.uikit_ctrip_voip_hangup_new;
            int uikit_ctrip_voip_answer_small = normalMode ? DrawableIds.uikit_ctrip_voip_answer_small : DrawableIds.uikit_ctrip_voip_answer;

            this.hangupButton.setImageResource(uikit_ctrip_voip_hangup_new_samll);
            this.hangupButton.setBackground(getResources().getDrawable(DrawableIds.uikit_ctrip_voip_hangup_background));

            this.answerButton.setImageResource(uikit_ctrip_voip_answer_small);
            this.answerButton.setBackground(getResources().getDrawable(DrawableIds.uikit_ctrip_voip_answer_background));
        }
        // The detail text view may be absent from the bound layout, so it is null-checked before
        // its text is set.
        TextView detailView = rootView.findViewById(ViewIds.voip_incoming_float_detail);
        if (detailView != null) {
            detailView.setText(LocalizedStrings.getLocalizedString(UiKitStringIds.uikit_key_voip_record_notes_man, getContext().getString(UiKitStringIds.uikit_voip_record_notes_man)));
        }
        updateContent();
        container = rootView.findViewById(ViewIds.voip_incoming_float_container);

        answerButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    /**
     * Inflates the shell, builds both scenes on the inner root_view and enters the compact one.
     * Binding has to come after enter(), because entering a scene is what inflates its children
     * into the root.
     */
    private void initLayout() {
        View rootView = inflate(getContext(), LayoutRes.uikit_recieve_notification, this);

        ViewGroup sceneRoot = rootView.findViewById(ViewIds.root_view);
        normalScene = Scene.getSceneForLayout(sceneRoot, LayoutRes.uikit_recieve_notification_normal, getContext());
        detailScene = Scene.getSceneForLayout(sceneRoot, LayoutRes.uikit_recieve_notification_detail, getContext());

        transition = TransitionInflater.from(getContext()).inflateTransition(UiKitMiscIds.uikit_recieve_float);

        normalScene.enter();

        if (VoipUiUtils.isRtlLayout()) {
            rootView.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        }

        bindViews(sceneRoot, true);

        // Accessibility delegates attach to the views bound just before, so they are set again
        // after each rebinding.
        setupAccessibility();
    }

    /**
     * Fills title, subtitle and avatar from the pending call info, with a fallback for each field.
     * An empty title uses a fixed brand-specific name, and an empty invite title uses a localized
     * string. The subtitle appends three dots, so an invite title of "Calling" gives "Calling...".
     */
    private void updateContent() {
        String subtitle;
        CallInfo callInfo = ConversationManager.getInstance().getPendingCallInfo();

        String title = "";
        if (callInfo != null) {
            title = callInfo.getTitle();
        }

        if (TextUtils.isEmpty(title)) {
            if (VoipUiUtils.isTripBrand()) {
                title = "Example App";
            } else {
                title = "\u793a\u4f8b\u5e94\u7528";
            }
        }

        String incallTitle = "";
        if (callInfo != null) {
            incallTitle = callInfo.getInviteTitle();
        }

        if (TextUtils.isEmpty(incallTitle)) {
            incallTitle = LocalizedStrings.getLocalizedString(UiKitStringIds.uikit_key_voip_incall_invite_title, getContext().getString(UiKitStringIds.uikit_incall_invite_title));
        }
        subtitle = String.format("%s...", incallTitle);
        int avatar;
        if (VoipUiUtils.isTripBrand()) {
            avatar = DrawableIds.uikit_trip_voip_avatar;
        } else {
            avatar = DrawableIds.uikit_ctrip_voip_avatar;
        }
        String avatarUrl = "";

        // An avatar resource id of -1 keeps the brand default; any other id replaces it.
        if (callInfo != null) {
            if (callInfo.getAvatarResId() != -1) {
                avatar = callInfo.getAvatarResId();
            }
            avatarUrl = callInfo.getAvatarUrl();
        }

        if (titleView != null) {
            titleView.setText(title);
        }
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }


        if (avatarView != null) {
            final int defaultAvatar = avatar;
            ImageLoader imageLoader = VoipUiUtils.getImageLoader();
            if (!TextUtils.isEmpty(avatarUrl)) {
                if (avatarUrl.startsWith("drawable://")) {
                    try {
                        avatarView.setImageResource(Integer.parseInt(avatarUrl.substring("drawable://".length())));
                    } catch (Exception e) {
                        avatarView.setImageResource(defaultAvatar);
                        e.printStackTrace();
                    }
                } else if (imageLoader != null && avatarUrl.startsWith("http")) {
                    imageLoader.loadImage(avatarUrl, new ImageLoadCallback() {
                        @Override
                        public void onFailure(String uri) {
                            avatarView.setImageResource(defaultAvatar);
                        }

                        @Override
                        public void onSuccess(Bitmap imageBitmap) {
                            avatarView.setImageBitmap(imageBitmap);
                        }
                    });
                } else {
                    avatarView.setImageResource(defaultAvatar);
                }
            } else {
                avatarView.setImageResource(defaultAvatar);
            }
        }
    }

    /**
     * Gives spoken descriptions to the hang-up button, the answer button and the container. Each
     * is set before super so the node info picks it up.
     */
    private void setupAccessibility() {
        ViewCompat.setAccessibilityDelegate(this.hangupButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(LocalizedStrings.getLocalizedString(UiKitStringIds.uikit_key_voip_eaa_voice_phone_hangup, getContext().getString(UiKitStringIds.uikit_voip_eaa_voice_phone_hangup)));
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });

        ViewCompat.setAccessibilityDelegate(this.answerButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(LocalizedStrings.getLocalizedString(UiKitStringIds.uikit_key_voip_eaa_voice_button_listen, getContext().getString(UiKitStringIds.uikit_voip_eaa_voice_button_listen)));
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });

        ViewCompat.setAccessibilityDelegate(this.container, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                host.setContentDescription(LocalizedStrings.getLocalizedString(UiKitStringIds.uikit_key_voip_eaa_voice_call_notice, getContext().getString(UiKitStringIds.uikit_voip_eaa_voice_call_notice)));
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });
    }

    /**
     * Always builds a fresh instance. An old one that still has a parent is detached first: it is
     * removed from a ViewGroup parent, or otherwise through the window manager, since a window
     * root's parent is not a ViewGroup. The new view is returned unattached, and addToWindow shows
     * it.
     */
    public static VoIPRecieveNotificationFloatView getFloatView(Context context) {
        synchronized (lock) {
            if (instance != null) {
                // 如果原先添加到 window
                if (instance.getParent() != null) {
                    ViewParent viewParent = instance.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).removeView(instance);
                    } else {
                        instance.dismissFromWindow();
                    }
                }
            }
            Context appContext = context.getApplicationContext();
            instance = new VoIPRecieveNotificationFloatView(appContext);
        }
        return instance;
    }

    /**
     * 悬浮框参数
     */
    private WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = 2038;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.format = PixelFormat.TRANSPARENT;
        params.width = getDeviceWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = DeviceUtils.dpToPx(getResources().getDisplayMetrics(), 50);
        return params;
    }


    /**
     * Acts on the static instance. A view that still has a parent is removed first, because
     * addView rejects a view that is already attached.
     */
    public void addToWindow() {
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = getWindowParams();
        if (instance.getParent() != null) {
            // 如果已经attached,先dismiss掉
            dismissFromWindow();
        }
        windowManager.addView(instance, layoutParams);
        attached = true;
    }

    /**
     * Errors during removal are printed and swallowed, and attached is cleared anyway. The method
     * does nothing before addToWindow or getDeviceWidth has set windowManager.
     */
    public void dismissFromWindow() {
        if (windowManager != null && instance != null) {
            try {
                windowManager.removeView(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            attached = false;
        }
    }

    /**
     * Runs only from compact mode. After the transition, the views are rebound with normalMode
     * false and their delegates set again, since the scene replaced them. A second call does
     * nothing.
     */
    public void expandToDetail() {
        if (normalMode) {
            TransitionManager.go(detailScene, transition);
            bindViews(detailScene.getSceneRoot(), false);
            setupAccessibility();
        }
    }

    /**
     * Returns the default display's width in pixels. As a side effect, it stores the window
     * manager in windowManager.
     */
    public int getDeviceWidth() {
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Callbacks for the three tappable areas. onContainerClick receives this view so the listener
     * can act on it.
     */
    public interface ActionListener {
        void onHangup();

        void onAnswer();

        void onContainerClick(VoIPRecieveNotificationFloatView recieveNotificationFloatView);
    }

    public VoIPRecieveNotificationFloatView(Context context) {
        super(context);
        initLayout();
    }

    public VoIPRecieveNotificationFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }


    /**
     * Dispatches by view id, so clicks from either scene are handled as long as both layouts use
     * these ids. If no listener is set, the click is ignored.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.voip_incoming_float_hangup) {
            if (this.actionListener != null) {
                this.actionListener.onHangup();
            }
        } else if (viewId == ViewIds.voip_incoming_float_anwser) {
            if (this.actionListener != null) {
                this.actionListener.onAnswer();
            }
        } else if (viewId == ViewIds.voip_incoming_float_container) {
            if (this.actionListener != null) {
                this.actionListener.onContainerClick(this);
            }
        }
    }

    /**
     * Returns true so the root receives the whole gesture once it gets the down event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                if (attached) {
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                } else {
                    startX = (int) getTranslationX();
                    startY = (int) getTranslationY();
                }
                moveDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) event.getRawX() - downX;
                int offsetY = (int) event.getRawY() - downY;
                moveDistance = (int) Math.sqrt(Math.pow(Math.abs(offsetX), 2) + Math.pow(Math.abs(offsetY), 2));
                if (attached) {
                    // Top-left gravity makes x and y grow rightward and downward, so offsets are
                    // added. Dragging 30px down from y=150 gives y=180.
                    layoutParams.x = startX + offsetX;
                    layoutParams.y = startY + offsetY;
                    windowManager.updateViewLayout(instance, layoutParams);
                } else {
                    setTranslationX(startX + offsetX);
                    setTranslationY(startY + offsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // Here a tap of less than 3dp only sends the tracking event, and the listener
                // itself is not called.
                if (moveDistance < DeviceUtils.dpToPx(getResources().getDisplayMetrics(), 3) && actionListener != null) {
                    PageTracker pageTracker = CallTrackerProvider.getInstance().getTracker();
                    if (pageTracker != null) {
                        pageTracker.trackEvent("dialingFloat", "show_dialing_view", "");
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel resets the distance, so the next gesture starts measuring from zero.
                moveDistance = 0;
                break;
        }
        return true;
    }

    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
