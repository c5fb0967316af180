/*
 * Exposes display metrics to JavaScript as a React Native native module: the status bar height in
 * dp, the scaled touch slop, and a fit-system-window height. getConstants computes all three once,
 * when the bridge asks for constants. getDisplayInfo recomputes only the status bar height and
 * touch slop on each call and returns them through the callback. Both paths share the private
 * helpers, and each helper returns a default (0 or DEFAULT_TOUCH_SLOP) instead of throwing.
 */
package com.lantalio.react.modules.displayinfo;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.lantalio.react.base.QRNInfo;
import com.cyvabex.core.log.Timber;
import com.cyvabex.core.util.DisplayUtil;

import java.util.Map;

import javax.annotation.Nullable;

public class DisplayInfoModule extends ReactContextBaseJavaModule {
    private static final String MODULE_NAME = "QRCTDisplayInfo";
    private static final String KEY_STATUSBAR_HEIGHT = "statusBarHeight";
    /**
     * Returned instead of the scaled value when ViewConfiguration cannot be read.
     */
    private static final int DEFAULT_TOUCH_SLOP = 24;
    private static final String KEY_TOUCH_SLOP = "touchSlop";
    private static final String KEY_FIT_SYSTEM_WINDOW_HEIGHT = "fitSystemWindowHeight";

    public DisplayInfoModule(ReactApplicationContext reactContext) {

        super(reactContext);
    }

    @Override
    public String getName() {

        return MODULE_NAME;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Values are taken at the moment the bridge reads constants, so later changes are not
        // reflected here; getDisplayInfo gives fresh values.
        return MapBuilder.<String, Object>of(
                KEY_TOUCH_SLOP, getTouchSlop(getReactApplicationContext()),
                KEY_STATUSBAR_HEIGHT, getDisplayStatusBarHeight(getReactApplicationContext()),
                KEY_FIT_SYSTEM_WINDOW_HEIGHT, getFitSystemWindowHeight()
        );
    }

    @ReactMethod
    public void getDisplayInfo(Callback callback) {
        Context context = getReactApplicationContext();
        int statusBarHeight = getDisplayStatusBarHeight(context);
        int touchSlop = getTouchSlop(context);

        // The callback receives a JSON string, not a map, so JS must parse it;
        // fitSystemWindowHeight is not part of this result.
        JSONObject result = new JSONObject();
        result.put(KEY_TOUCH_SLOP, touchSlop);
        result.put(KEY_STATUSBAR_HEIGHT, statusBarHeight);

        callback.invoke(result.toJSONString());

    }

    private int getDisplayStatusBarHeight(Context context) {
        int result = 0;
        try {
            float density = DisplayUtil.getDisplayStatusBarHeight(context);
            // The value from DisplayUtil is treated as pixels, converted to dp and truncated by
            // the cast; for example 73 px at density 3.0 gives 24.33, which becomes 24.
            result = (int) PixelUtil.toDIPFromPixel(density);
        } catch (Exception e) {
            // Any exception is logged and the method returns 0.
            Timber.tag("YRN").e(e, "获取StatusHeight出错");
        }
        return result;
    }

    private int getTouchSlop(Context context) {
        int touchSlop = DEFAULT_TOUCH_SLOP;
        try {
            // The scaled touch slop stays in pixels, unlike the status bar height, which is
            // converted to dp. Catching Throwable means even errors fall back to 24.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        } catch (Throwable e) {
            Timber.tag("YRN").e(e, "获取touchSlop错误，使用默认24");
        }
        return touchSlop;
    }

    private int getFitSystemWindowHeight() {
        int fitSystemWindowHeight = 0;
        // Below KitKat this is always 0; otherwise the QRNInfo flag decides between the dp status
        // bar height and 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean isFitSystemWindow = getReactApplicationContext().getYCore().getExt(QRNInfo.class).isFitSystemWindow();
            fitSystemWindowHeight = isFitSystemWindow ? getDisplayStatusBarHeight(getReactApplicationContext()) : 0;
        }
        return fitSystemWindowHeight;
    }
}
