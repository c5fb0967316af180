/*
 * A draggable round bubble shown while a VoIP call is dialing or in progress, kept as one
 * process-wide instance built on the application context. addToWindow puts it in an overlay window
 * near a bottom corner, and dismissFromWindow takes it out. The isShowing flag they set decides
 * whether a drag moves the window's layout params or only translates the view. A touch that moves
 * less than 3dp is treated as a click and goes to the listener saved by setOnClickListener,
 * together with a tracking event. updateCallingStatusText and updateWaitingStatus swap the status
 * text and the brand-specific icon and colors.
 */
package ctrip.voip.uikit.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import res.ColorRes2;
import app.voip.resource.DrawableIds;
import res.LayoutRes;
import app.voip.resource.UiKitStringIds;
import app.voip.resource.ViewIds;

import app.tracking.PageTracker;
import tracker.CallTrackerProvider;

import ctrip.voip.uikit.plugin.ConversationManager;
import ctrip.voip.uikit.plugin.PluginContext;

import ui.util.DeviceUtils;
import ui.util.LocalizedStrings;
import ui.util.VoipUiUtils;

public class VoIPDialingFloatView extends RelativeLayout {

    private TextView statusText;
    private ImageView image;
    private ImageView callImage;

    /**
     * This is the single shared view created by getFloatView. addToWindow, dismissFromWindow and
     * the drag code all act on this field.
     */
    private static VoIPDialingFloatView instance;

    /**
     * Straight-line distance in pixels from the down point to the latest move point, truncated to
     * int. It is reset to 0 on down and on cancel.
     */
    private int moveDistance;

    private int downX;

    private int downY;

    /**
     * Holds the window x/y or the view translation at touch-down, depending on isShowing. Each
     * move is applied relative to this value.
     */
    int startX;

    int startY;

    /**
     * True between addToWindow and dismissFromWindow. It selects window-param dragging over
     * translation dragging.
     */
    private boolean isShowing = false;

    /**
     * Holds the listener given to the overridden setOnClickListener. Since it is never handed to
     * View, only the tap check in onTouchEvent invokes it.
     */
    private OnClickListener clickEvent;

    private WindowManager windowManager;

    /**
     * Set in addToWindow. The window-drag branch of onTouchEvent mutates this object and pushes it
     * back with updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * A field initializer runs after the super constructor, so getContext() is already available
     * here.
     */
    private Context appContext = getContext().getApplicationContext();

    public VoIPDialingFloatView(Context context) {
        super(context);
        initView();
    }

    public VoIPDialingFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this view, binds the three children and starts in the waiting
     * style. It then makes the image read out as a button with a spoken description and hint.
     */
    private void initView() {
        View rootView = inflate(getContext(), LayoutRes.uikit_dialing_float_view, this);
        statusText = rootView.findViewById(ViewIds.tv_float_view_call_status);
        image = rootView.findViewById(ViewIds.im_dialing_float_view);
        callImage = rootView.findViewById(ViewIds.im_dialing_float_view_answer_icon);

        applyWaitingStyle();

        ViewCompat.setAccessibilityDelegate(this.image, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                // The description is set before calling super, so the node info that super fills
                // in picks it up.
                host.setContentDescription(LocalizedStrings.getLocalizedString(UiKitStringIds.uikit_key_voip_eaa_voice_phoning, getContext().getString(UiKitStringIds.uikit_voip_eaa_voice_phoning)));
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.setHintText(LocalizedStrings.getLocalizedString(UiKitStringIds.uikit_key_voip_eaa_voice_button_operation, getContext().getString(UiKitStringIds.uikit_voip_eaa_voice_button_operation)));
            }
        });
    }

    /**
     * Chooses the icon and text color by brand and by ConversationManager.isCallVisible(): true
     * selects the poor-network icon and color, false selects the normal calling ones. The
     * background depends on brand alone.
     */
    private void applyCallingStyle() {
        if (VoipUiUtils.isTripBrand()) {
            if (ConversationManager.getInstance().isCallVisible()) {
                callImage.setImageResource(DrawableIds.uikit_trip_float_view_icon_calling_poor_network);
                statusText.setTextColor(getResources().getColor(ColorRes2.uikit_trip_network_poor_icon));
            } else {
                callImage.setImageResource(DrawableIds.uikit_trip_float_view_icon_calling);
                statusText.setTextColor(getResources().getColor(ColorRes2.uikit_float_view_trip_calling_color));
            }
            image.setBackground(appContext.getResources().getDrawable(DrawableIds.uikit_trip_voip_float_view_background));
        } else {
            if (ConversationManager.getInstance().isCallVisible()) {
                callImage.setImageResource(DrawableIds.uikit_ctrip_float_view_icon_poor_network);
                statusText.setTextColor(getResources().getColor(ColorRes2.uikit_ctrip_network_poor_icon));
            } else {
                callImage.setImageResource(DrawableIds.uikit_ctrip_float_view_icon_calling);
                statusText.setTextColor(getResources().getColor(ColorRes2.uikit_float_view_ctrip_calling_color));
            }
            image.setBackground(appContext.getResources().getDrawable(DrawableIds.uikit_ctrip_voip_float_view_background));
        }
    }

    /**
     * Uses the same brand split as the calling style, but with fixed waiting assets that ignore
     * call state.
     */
    private void applyWaitingStyle() {
        if (VoipUiUtils.isTripBrand()) {
            callImage.setImageResource(DrawableIds.uikit_trip_float_view_icon);
            statusText.setTextColor(getResources().getColor(ColorRes2.uikit_float_view_trip_waiting_color));
            image.setBackground(appContext.getResources().getDrawable(DrawableIds.uikit_trip_voip_float_view_background));
        } else {
            callImage.setImageResource(DrawableIds.uikit_ctrip_float_view_icon);
            statusText.setTextColor(getResources().getColor(ColorRes2.uikit_float_view_normal_color));
            image.setBackground(appContext.getResources().getDrawable(DrawableIds.uikit_ctrip_voip_float_view_background));
        }
    }

    /**
     * Lazily creates the one instance on the application context. Later calls ignore their context
     * and return the existing view, even one that has been dismissed.
     */
    public static VoIPDialingFloatView getFloatView(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new VoIPDialingFloatView(appContext);
        }
        return instance;
    }

    public View.OnClickListener getClickListener() {
        return this.clickEvent;
    }

    /**
     * 悬浮框参数
     */
    private WindowManager.LayoutParams getWindowParams() {
        // Builds overlay params for a 78dp square that takes no focus and is not touch-modal, so
        // touches outside the bubble reach the app beneath. It is anchored bottom-right, or
        // bottom-left in RTL.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The overlay window type is chosen by API level, using a raw type value on O and later.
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
        params.width = DeviceUtils.dpToPx(getResources().getDisplayMetrics(), 78);
        params.height = DeviceUtils.dpToPx(getResources().getDisplayMetrics(), 78);
        if (VoipUiUtils.isRtlLayout()) {
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        } else {
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        }

        // With bottom gravity, x and y are inset from the anchored corner: 10dp from the side and
        // 140dp up from the bottom. These insets use PluginContext.context metrics, while the size
        // uses the view's own.
        params.x = DeviceUtils.dpToPx(PluginContext.context.getResources().getDisplayMetrics(), 10);
        params.y = DeviceUtils.dpToPx(PluginContext.context.getResources().getDisplayMetrics(), 140);

        return params;
    }


    /**
     * Gets the window manager and stores the params that onTouchEvent later mutates, then marks
     * the view as showing.
     */
    public void addToWindow() {
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = getWindowParams();
        windowManager.addView(instance, layoutParams);
        isShowing = true;
    }

    /**
     * Errors during removal are printed and swallowed, and isShowing is cleared anyway. The method
     * does nothing if addToWindow never ran.
     */
    public void dismissFromWindow() {
        if (windowManager != null && instance != null) {
            try {
                windowManager.removeView(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isShowing = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view receives the whole gesture, from down through up.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                if (isShowing) {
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
                // Euclidean distance: offsets of 3 and 4 pixels give 5.
                moveDistance = (int) Math.sqrt(Math.pow(Math.abs(offsetX), 2) + Math.pow(Math.abs(offsetY), 2));
                if (isShowing) {
                    // Under right-bottom gravity, x counts leftward from the right edge and y
                    // upward from the bottom, so both are subtracted. Dragging 20px right from
                    // x=30 gives x=10. In RTL the anchor is the left edge, so x follows the finger
                    // directly.
                    if (VoipUiUtils.isRtlLayout()) {
                        layoutParams.x = startX + offsetX;
                    } else {
                        layoutParams.x = startX - offsetX;
                    }
                    layoutParams.y = startY - offsetY;
                    windowManager.updateViewLayout(instance, layoutParams);
                } else {
                    // When not in a window, the view moves by translation from its starting
                    // translation instead.
                    setTranslationX(startX + offsetX);
                    setTranslationY(startY + offsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Less than 3dp of total movement counts as a tap. A 3,4 pixel drift (distance 5)
                // still clicks if 3dp is more than 5 pixels on the device.
                if (moveDistance < DeviceUtils.dpToPx(getResources().getDisplayMetrics(), 3) && this.clickEvent != null) {
                    this.clickEvent.onClick(this);
                    PageTracker pageTracker = CallTrackerProvider.getInstance().getTracker();
                    if (pageTracker != null) {
                        pageTracker.trackEvent("dialingFloat", "show_dialing_view", "");
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only resets the distance. No click fires, since only ACTION_UP checks it.
                moveDistance = 0;
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Overridden so the listener lives only in clickEvent and clicks come solely from the tap
        // check in onTouchEvent.
        this.clickEvent = l;
    }

    /**
     * statusText is null-checked, but the calling style is applied either way.
     */
    public void updateCallingStatusText(String details) {
        if (statusText != null) {
            statusText.setText(details);
        }
        applyCallingStyle();
    }

    /**
     * Shows a literal ellipsis and switches back to the waiting icon and colors.
     */
    public void updateWaitingStatus() {
        if (statusText != null) {
            statusText.setText("...");
        }
        applyWaitingStyle();
    }
}
