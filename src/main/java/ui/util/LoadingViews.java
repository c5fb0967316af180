/*
 * Builds three status views from layouts: a load-failed notice, a failure view with a retry
 * button, and a loading view. Each is inflated without a parent and given RelativeLayout params
 * that fill the parent's width, wrap the height and center the view, so those rules apply only
 * inside a RelativeLayout. The two failure views share one layout and differ in title text and in
 * whether the retry button shows.
 */
package ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.LayoutRes;
import app.voip.resource.UiKitStringIds;
import app.voip.resource.ViewIds;

public class LoadingViews {
    public interface RetryListener {
        void onRetry();
    }

    public static View createLoadFailedView(Context context) {
        // Inflating with a null root drops the layout's own root params, so they are set by hand
        // below.
        View failedView = LayoutInflater.from(context).inflate(LayoutRes.uikit_failed, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        failedView.setLayoutParams(params);
        TextView titleTv = failedView.findViewById(ViewIds.load_failed_title);
        titleTv.setText(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_record_notes_information,
                context.getString(UiKitStringIds.uikit_voip_record_notes_information)));
        // Subtitle and retry button are both hidden, so this view offers no way to retry.
        failedView.findViewById(ViewIds.load_failed_subtitle).setVisibility(View.GONE);
        View retryBtn2 = failedView.findViewById(ViewIds.failed_retry_btn);
        retryBtn2.setVisibility(View.GONE);
        return failedView;
    }

    public static View createRetryView(Context context, final RetryListener listener) {
        View failedView = LayoutInflater.from(context).inflate(LayoutRes.uikit_failed, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        failedView.setLayoutParams(params);
        TextView titleTv = failedView.findViewById(ViewIds.load_failed_title);
        titleTv.setText(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_record_loading_fail,
                context.getString(UiKitStringIds.uikit_voip_record_loading_fail)));
        // The variable is reused for the subtitle, which is hidden; the retry button is looked up
        // next.
        titleTv = failedView.findViewById(ViewIds.load_failed_subtitle);
        titleTv.setVisibility(View.GONE);
        // The view at this id must be a TextView, since its text is set below.
        TextView retryBtn2 = failedView.findViewById(ViewIds.failed_retry_btn);
        retryBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves the button clickable but without effect.
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        retryBtn2.setText(LocalizedStrings.getString(UiKitStringIds.uikit_key_voip_record_loading_retry,
                context.getString(UiKitStringIds.uikit_voip_record_loading_retry)));
        return failedView;
    }

    public static View createLoadingView(Context context) {
        // Only the loading layout and its centered params; no text is set.
        View failedView = LayoutInflater.from(context).inflate(LayoutRes.uikit_loading, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        failedView.setLayoutParams(params);
        return failedView;
    }
}
