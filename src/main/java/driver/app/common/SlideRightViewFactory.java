/*
 * Builds the bottom slide-to-confirm bar for a navigation step model: it inflates the layout, sets
 * the button text, picks a background by theme and wraps it all in a full-width horizontal
 * container. When the slider is released while the top activity is the map route navigation
 * screen, it shows a loading mask the user cannot cancel and sends the step event with the order
 * id, theme, button text and navigation end point. Returns null instead of a view when the
 * context, model, button text or inflated layout is missing.
 */
package driver.app.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.model.NaviLatLng;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.nav.model.DriverNavModel;
import com.preference.driver.ui.view.SlideRightView;

import app.common.ActivityStack;
import app.polling.AmapNavManager;
import app.res.BrowserDrawableRes;
import app.res.BrowserIdRes;
import app.res.LayoutResources;
import i18n.LocaleStrings;

import ctrip.android.reactnative.modules.NativeLoadingModule;
import ctrip.business.crn.views.CRNMaskViewHelper;

public class SlideRightViewFactory {

    /**
     * 底部
     */
    public View createSlideRightView(Context context, final DriverNavModel sopModel, View.OnClickListener mClickListener) {
        // Callers must handle a null return, which also comes from the checks below.
        if (context == null || sopModel == null) {
            return null;
        }
        final String theme = sopModel.getTheme();
        final String connectInfo = sopModel.getButtonText();
        final String oid = sopModel.getOid();
        // Without button text there is nothing to slide, so no bar is built.
        if (TextUtils.isEmpty(connectInfo)) {
            return null;
        }
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.HORIZONTAL);

        View view = LayoutInflater.from(context).inflate(LayoutResources.view_for_sop, null);
        if (view == null) {
            return null;
        }
        TextView slideText = view.findViewById(BrowserIdRes.slideRightViewText);
        slideText.setText(connectInfo);

        SlideRightView slideRightView = view.findViewById(BrowserIdRes.slideRightView);
        if (!TextUtils.isEmpty(theme)) {
            // Four themes share the arrive background; an empty or unknown theme keeps the
            // background set in the layout.
            if (theme.equals("ready") || theme.equals("arrive") || theme.equals("waypoint1") || theme.equals("waypoint2")) {
                slideRightView.setBackground(context.getDrawable(BrowserDrawableRes.cast_order_buttom_arrive_bg));
            } else if (theme.equals("start")) {
                slideRightView.setBackground(context.getDrawable(BrowserDrawableRes.cast_order_buttom_arrive_beginservice_bg));
            } else if (theme.equals("default")) {
                slideRightView.setBackground(context.getDrawable(BrowserDrawableRes.cast_order_buttom_arrive_default_bg));
            } else if (theme.equals("end")) {
                slideRightView.setBackground(context.getDrawable(BrowserDrawableRes.cast_order_buttom_end_bg));
            }
        }


        slideRightView.setOnReleasedListener(new SlideRightView.OnReleasedListener() {

            @Override
            public void onReleased() {
                Activity topActivity = ActivityStack.getTopActivity();
                // A release does something only on the map navigation activity; anywhere else, no
                // mask is shown and no event is sent.
                if (null != topActivity) {
                    // 高德导航页面
                    if (topActivity instanceof AmapRouteActivity) {
                        // 添加一个加载
                        NativeLoadingModule.ProgressParams progressParams = new NativeLoadingModule.ProgressParams();
                        // The mask text is a localized string with a built-in fallback.
                        progressParams.cancelable = false;
                        progressParams.text = LocaleStrings.getString("key.fetch.handling", "处理中");
                        CRNMaskViewHelper.showMaskView(topActivity, progressParams, null);

                        String lat = "";
                        String lng = "";
                        if (topActivity instanceof AmapRouteActivity) {
                            // The end point comes from the navigation manager; when it is null,
                            // both lat and lng are sent as empty strings.
                            NaviLatLng endPoint = AmapNavManager.getInstance().getEndPoint();
                            if (null == endPoint) {
                                lat = "";
                            } else {
                                lat = String.valueOf(endPoint.getLatitude());
                            }
                            if (null == endPoint) {
                                lng = "";
                            } else {
                                lng = String.valueOf(endPoint.getLongitude());
                            }

                            CRNPageManager.sendSopEvent(oid, theme, connectInfo, lat, lng);
                        }
                    }
                }
            }
        });

        // Centers the content, and the child fills the full width.
        rootView.setGravity(Gravity.CENTER);
        rootView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Params on the root let a parent that adds it without its own params give it full width
        // and wrapped height.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

}
