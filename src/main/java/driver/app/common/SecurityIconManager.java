/*
 * Fetches security settings with a "working" type request and, when the reply asks for them to be
 * shown, lays a draggable security icon over the content view of the top activity.
 * loadSecuritySettings stores the order ids on the singleton and posts the request. Its success
 * callback passes the parsed settings to showSecurityIcon. That method builds the view and wires
 * three handlers: a click that opens the security center page, a vertically scrolling text
 * carousel whose items open their own pages, and a touch handler that drags the overlay within the
 * window. Both kinds of page opening are logged through traceOpenCrn.
 */
package driver.app.common;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.data.response.BaseResultForCtrip;
import com.preference.driver.data.response.ctrip.SecuritySettingInfo;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMapForCtrip;
import com.preference.driver.ui.view.VerticalScrollTextView;
import com.preference.driver.ui.view.webview.SecturyLinearLayout;
import com.preference.driver.utils.RapidRepeatGuard;
import com.preference.driver.utils.UbtLogUtils;

import app.common.ActivityStack;
import app.common.JsonUtil;
import app.res.BrowserDrawableRes;
import app.res.BrowserIdRes;
import app.res.CrnUrlConfig;
import app.res.LayoutResources;

import ctrip.common.MainApplication;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityIconManager {

    /**
     * Volatile, together with the double-checked lock in getInstance, so other threads never see a
     * partly built instance.
     */
    private static volatile SecurityIconManager instance = null;

    /**
     * Set by loadSecuritySettings and read when the icon is clicked, not when it is shown, so a
     * later load changes the ids that every already shown icon sends.
     */
    private String oid;
    private String customerOid;

    public static SecurityIconManager getInstance() {
        if (instance == null) {
            synchronized (SecurityIconManager.class) {
                if (instance == null) {
                    instance = new SecurityIconManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the opened target and its params as a dev trace; null or empty values are logged as
     * empty strings, so the map never holds null.
     */
    private void traceOpenCrn(String targeturl, String params) {
        Map<String, String> diagnosis = new HashMap<String, String>();
        diagnosis.put("params", TextUtils.isEmpty(params) ? "" : params);
        diagnosis.put("targetCRN", TextUtils.isEmpty(targeturl) ? "" : targeturl);
        UBTLogUtil.logDevTrace("dcs_driver_app_secure_view_open_crn", diagnosis);
    }

    /**
     * The ids are stored before the request is sent, so they are in place when the asynchronous
     * result arrives.
     */
    public void loadSecuritySettings(String oid, String customerOid) {
        this.oid = oid;
        this.customerOid = customerOid;
        RequestParams params = new RequestParams();
        params.put("type", "working");
        RequestSender.newInstance().postCtrip(ServiceMapForCtrip.QuerySecuritySettings, params, new RequestSender.CtripResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCtripResult(@Nullable BaseResultForCtrip result) {
                // This path only logs a trace, so no icon is shown.
                UbtLogUtils.logDevTrace("requestSectureData_onHttpFail");
            }

            @Override
            public void onSuccess(Object data) {
                // The cast relies on the request layer parsing QuerySecuritySettings data into a
                // SecuritySettingInfo.
                handleSecuritySettings((SecuritySettingInfo) data);
            }

            public void handleSecuritySettings(SecuritySettingInfo securitySettingInfo) {
                // The icon is shown only when the settings say isshow; any exception thrown while
                // building it is caught here and does not reach the request callback.
                if (securitySettingInfo != null && securitySettingInfo.isIsshow()) {
                    try {
                        showSecurityIcon(securitySettingInfo);
                    } catch (Exception e) {
                    }
                }
            }

        });
    }

    /**
     * Filled with the measured size of the overlay once it has been laid out, by the runnable
     * posted further down.
     */
    private int width = 0;
    private int height = 0;

    public void showSecurityIcon(final SecuritySettingInfo info) {
        // The icon attaches to whichever activity is on top when the result arrives; with no
        // activity, nothing is shown.
        Activity activity = ActivityStack.getTopActivity();
        if (activity == null) {
            return;
        }
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Inflated with no parent; its layout params come from the addView call on the container.
        View view = LayoutInflater.from(MainApplication.getInstance()).inflate(LayoutResources.view_secture_icon, null);

        SecturyLinearLayout rootView = new SecturyLinearLayout(activity);
        rootView.addView(view, params);
        // New params for the container inside the content FrameLayout: left edge, top at two
        // thirds of screen height, e.g. a 2400 px screen gives a 1600 px top margin.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DeviceUtil.getScreenHeight() * 2 / 3;

        contentView.addView(rootView, params);

        SimpleDraweeView icon = view.findViewById(BrowserIdRes.iv_secture);
        if (!TextUtils.isEmpty(info.getIcon())) {
            icon.setImageURI(info.getIcon());
        } else {
            icon.setImageResource(BrowserDrawableRes.icon_secture);
        }

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps repeated within 2000 ms are ignored.
                if (RapidRepeatGuard.isRapidRepeat(2000)) { //添加防抖处理
                    return;
                }

                String popup = JsonUtil.toJson(info.getPopup());
                String targeturl = CrnUrlConfig.SECURITY_CENTER_URL + "&oid=" + oid + "&customeroid=" + customerOid;
                // When a popup exists, its JSON goes in, URL encoded, as the data parameter ahead
                // of oid and customeroid.
                if (popup != null) {
                    targeturl = CrnUrlConfig.SECURITY_CENTER_URL + "&data=" + Uri.encode(popup) + "&oid=" + oid + "&customeroid=" + customerOid;

                }
                CRNPageManager.openCRNPage(activity, targeturl);
                traceOpenCrn(targeturl, popup);
            }
        });
        VerticalScrollTextView tv = view.findViewById(BrowserIdRes.tv_btn_text);
        tv.setTextStyle(12, 0, Color.parseColor("#0086f6"));

        // Both collections share one index: carousel item i has its text at list position i and
        // its uri under key i, so a clicked position maps back to its uri.
        final List<String> texts = new ArrayList<>();
        final Map<Integer, String> uriMap = new HashMap<>();
        if (info.getCarousel() != null) {
            int index = 0;
            for (SecuritySettingInfo.Carousel carousel : info.getCarousel()) {
                texts.add(carousel.getText());
                uriMap.put(index, carousel.getUri());
                index++;
            }
        }
        // Each text stays 5000 ms and each scroll animation takes 500 ms.
        tv.setTextStillTime(5000);
        tv.setTextList(texts);
        tv.setAnimTime(500);
        RelativeLayout rl_content = view.findViewById(BrowserIdRes.rl_content);
        // With no carousel entries the text area is hidden and only the icon shows.
        if (texts.size() == 0) {
            rl_content.setVisibility(View.GONE);
        } else {
            rl_content.setVisibility(View.VISIBLE);
        }
        // A single text is set statically; any other count, including zero, starts auto scrolling.
        if (texts.size() == 1) {
            tv.setText(texts.get(0));
        } else {
            tv.startAutoScroll();
        }
        tv.setOnItemClickListener(new VerticalScrollTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (RapidRepeatGuard.isRapidRepeat(1000)) { //添加防抖处理
                    return;
                }


                String locationUri = "";
                // Position -1 falls back to the uri at index 0 only when there is exactly one
                // text; otherwise -1 or a missing uri leaves the path empty, so just the prefix is
                // opened.
                if (position == -1 && texts.size() == 1 && uriMap.get(0) != null) {
                    locationUri = uriMap.get(0);
                } else if (position == -1 || uriMap.get(position) == null) {
                    locationUri = "";
                } else {
                    locationUri = uriMap.get(position);
                }
                // Strips the five-character "page_" prefix, e.g. "page_home" becomes "home".
                if (locationUri.startsWith("page_")) {
                    locationUri = locationUri.substring(5, locationUri.length());
                }
                CRNPageManager.openCRNPage(activity, CrnUrlConfig.CRN_URL_PREFIX + locationUri);
                traceOpenCrn(CrnUrlConfig.CRN_URL_PREFIX + locationUri, "" + position);
            }
        });
        // Posted so it runs after the overlay is attached and measured.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                width = rootView.getMeasuredWidth();
                height = rootView.getMeasuredHeight();
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            // Touch position inside the overlay at press time; it is subtracted on move so the
            // overlay keeps the same offset under the finger.
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // leftMargin is rawX minus downX, clamped to between 0 and window width
                        // minus view width; e.g. width 1080, view 200, rawX 1000 and downX 50 give
                        // 950, clamped to 880.
                        layoutParams.leftMargin = (int) (event.getRawX() - downX);
                        layoutParams.leftMargin = layoutParams.leftMargin < 0 ? 0 : layoutParams.leftMargin;
                        layoutParams.leftMargin = layoutParams.leftMargin > (DeviceUtil.getWindowWidth() - rootView.getWidth()) ? (DeviceUtil.getWindowWidth() - rootView.getWidth()) : layoutParams.leftMargin;

                        // Raw Y is measured from the screen top while the content starts below the
                        // status bar, so the bar height is subtracted; the result is clamped to
                        // between 0 and window height minus view height minus bar height.
                        layoutParams.topMargin = (int) (event.getRawY() - DeviceUtil.getStatusBarHeight(activity) - downY);
                        layoutParams.topMargin = layoutParams.topMargin < 0 ? 0 : layoutParams.topMargin;
                        layoutParams.topMargin = layoutParams.topMargin > (DeviceUtil.getWindowHeight() - rootView.getHeight() - DeviceUtil.getStatusBarHeight(activity)) ? (DeviceUtil.getWindowHeight() - rootView.getHeight() - DeviceUtil.getStatusBarHeight(activity)) : layoutParams.topMargin;
                        // The margins change the existing params in place; requestLayout makes the
                        // new position take effect.
                        rootView.requestLayout();
                        break;
                    default:
                }
                // Every event is consumed, including the down, so the move events that follow keep
                // arriving here.
                return true;
            }
        });
    }

}
