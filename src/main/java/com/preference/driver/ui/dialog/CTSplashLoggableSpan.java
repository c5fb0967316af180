/*
 * A clickable text span that paints its text in one fixed color without underline and, when
 * tapped, opens its URL with an ACTION_VIEW intent. CTSplashUtils.initSpanStyle creates one per
 * matched phrase.
 */
package com.preference.driver.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.foundation.FoundationContextHolder;

public class CTSplashLoggableSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String url;
    private final int textColor;

    /**
     * colorId goes straight to TextPaint.setColor, so it must be an ARGB color value, not a
     * resource id.
     */
    CTSplashLoggableSpan(String url, int colorId) {
        super();
        new StringBuilder().append("url: ").append(url);
        this.url = url;
        this.textColor = colorId;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 8528, new Class[]{TextPaint.class}).isSupported) {
            return;
        }
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setUnderlineText(false);  //控制是否显示下划线
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 8529, new Class[]{View.class}).isSupported) {
            return;
        }
        new StringBuilder().append("onClick: ").append(url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a non-activity
        // context, so the launch works whatever context FoundationContextHolder supplies.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FoundationContextHolder.getContext().startActivity(intent);
    }
}
