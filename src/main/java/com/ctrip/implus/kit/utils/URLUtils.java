/*
 * Turns chat message text into clickable link spans and handles what a tap on them does.
 * processHttpOrTelURLView and changeHttpOrTelURLView scan the text with two regular expressions
 * and wrap every URL match in an HttpURLSpanInner or HttpURLSpan. Only when no URL was found do
 * they wrap runs of digits in a TelURLSpan. A tapped URL span strips its "url:" tag and hands the
 * address to ChatPageConfig, or, for image-like endings, posts an event instead; a tapped phone
 * span strips "tel:" and goes through creatTelDialog. isNetUrl and getBaseURL are standalone
 * helpers that check a scheme and choose the H5 host by environment.
 */
package com.ctrip.implus.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ctrip.implus.kit.events.QAMsgImageClickEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.view.widget.LinkTextViewMovementMethod;
import com.ctrip.implus.kit.view.widget.dialog.BottomDialog;
import com.ctrip.implus.kit.view.widget.emoji.ChatEmojiTextView;
import com.ctrip.implus.lib.sdkenum.IMPlusEnv;
import com.ctrip.implus.lib.utils.IMPlusEnvUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.StringRes2;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLUtils {

    /**
     * Checked at the top of every method: when PatchProxy reports the call as supported, the
     * method returns straight away, with the proxy's result where it returns a value, and none of
     * the code below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Base H5 hosts returned by getBaseURL, one per environment.
     */
    private static final String uatBaseH5 = "https://m.uat.example";
    private static final String fatBaseH5 = "https://m.fat.example";
    private static final String prdBaseH5 = "https://m.example";

    /**
     * Span for a phone number; the number arrives tagged as "tel:" plus digits and is drawn
     * underlined in the given color.
     */
    public static class TelURLSpan extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String number;
        private int color;

        public TelURLSpan(String number, int color) {
            this.number = number;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1785, new Class[]{View.class}).isSupported) {
                return;
            }
            // Removes the "tel:" tag added by the builders, so "tel:123456" becomes "123456" for
            // the dialog text; the field itself is overwritten, so a second tap finds no prefix
            // and passes the number unchanged.
            if (!TextUtils.isEmpty(number) && number.startsWith("tel:")) {
                number = number.substring(4);
            }
            creatTelDialog(widget.getContext(), number);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 1786, new Class[]{TextPaint.class}).isSupported) {
                return;
            }
            ds.setColor(color);
            ds.setUnderlineText(true);
        }
    }

    /**
     * Span for a web address, created with a "url:" prefix and opened through ChatPageConfig on
     * tap.
     */
    public static class HttpURLSpan extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String jumpURL;
        private int color;

        public HttpURLSpan(String jumpURL, int color) {
            this.jumpURL = jumpURL;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1781, new Class[]{View.class}).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(jumpURL) && jumpURL.startsWith("url:")) {
                jumpURL = jumpURL.substring(4);
            }
            if (!TextUtils.isEmpty(jumpURL) && jumpURL.length() >= 3) {
                String start = jumpURL.substring(0, 3);
                if (start.equalsIgnoreCase("www")) {
                    jumpURL = "http://" + jumpURL;
                }
            }
            ChatPageConfig.getInstance().openUrl(widget.getContext(), jumpURL, null);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            if (PatchProxy.proxy(new Object[]{paint}, this, changeQuickRedirect, false, 1782, new Class[]{TextPaint.class}).isSupported) {
                return;
            }
            paint.setColor(color);
            paint.setUnderlineText(true);
        }
    }

    /**
     * Same tagging and "www" handling as HttpURLSpan, but links ending like a JPEG file are
     * treated as images instead of being opened.
     */
    public static class HttpURLSpanInner extends ClickableSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String jumpURL;
        private int color;

        public HttpURLSpanInner(String jumpURL, int color) {
            this.jumpURL = jumpURL;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1783, new Class[]{View.class}).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(jumpURL) && jumpURL.startsWith("url:")) {
                jumpURL = jumpURL.substring(4);
            }
            if (!TextUtils.isEmpty(jumpURL) && jumpURL.length() >= 3) {
                String start = jumpURL.substring(0, 3);
                if (start.equalsIgnoreCase("www")) {
                    jumpURL = "http://" + jumpURL;
                }
            }
            String testIsImage = jumpURL.trim();
            // The suffix test is case-sensitive: "a.jpg", "a.jpeg" and "a.JPG" post a
            // QAMsgImageClickEvent carrying the trimmed address, while "a.JPEG" or "a.png" go to
            // openUrl.
            if (testIsImage.endsWith("jpg") || testIsImage.endsWith("jpeg") || testIsImage.endsWith("JPG")) {
                EventBusHelper.postOnUiThread(new QAMsgImageClickEvent(testIsImage));
            } else {
                ChatPageConfig.getInstance().openUrl(widget.getContext(), jumpURL, null);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            if (PatchProxy.proxy(new Object[]{paint}, this, changeQuickRedirect, false, 1784, new Class[]{TextPaint.class}).isSupported) {
                return;
            }
            paint.setColor(color);
            paint.setUnderlineText(true);
        }
    }

    /**
     * Returns the span-marked text without touching a view; null becomes empty text with no spans.
     * URL and phone spans both use the fixed color #167ffa.
     */
    public static SpannableString processHttpOrTelURLView(String aMsg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aMsg}, null, changeQuickRedirect, true, 1775, new Class[]{String.class});
        if (proxy.isSupported) {
            return (SpannableString) proxy.result;
        }
        if (aMsg == null) {
            aMsg = "";
        }
        SpannableString sp = new SpannableString(aMsg);
        // Five or more consecutive digits: "1234" is not linked, "123456" is.
        Pattern telNumberPattern = Pattern.compile("\\d{5}(\\d)*");
        Pattern urlPattern = Pattern.compile("([H|h][T|t][T|t][P|p][S|s]?|[W|w]{3}\\.)[^ }\\n]*");
        Matcher tel_mc = telNumberPattern.matcher(aMsg);
        Matcher url_mc = urlPattern.matcher(aMsg);
        boolean isContain = false;
        int temp_p = 0;

        // Each search restarts one character past the end of the previous match; the index check
        // also keeps find from being given a start beyond the input length.
        while (temp_p < aMsg.length() && url_mc.find(temp_p)) {  //如果是url地址
            String urlStr = aMsg.substring(url_mc.start(), url_mc.end());
            sp.setSpan(new HttpURLSpanInner("url:" + urlStr, Color.parseColor("#167ffa")), url_mc.start(), url_mc.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            temp_p = url_mc.end() + 1;
            isContain = true;
        }
        if (!isContain) {
            temp_p = 0;
            while (temp_p < aMsg.length() && tel_mc.find(temp_p)) {    //如果是电话号码
                String telStr = aMsg.substring(tel_mc.start(), tel_mc.end());
                sp.setSpan(new TelURLSpan("tel:" + telStr, Color.parseColor("#167ffa")), tel_mc.start(), tel_mc.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                temp_p = tel_mc.end() + 1;
            }
        }
        return sp;
    }

    /**
     * @param hasRobotTag 为true时链接使用白色
     */
    public static void changeHttpOrTelURLView(ChatEmojiTextView aCtView, String aMsg, boolean hasRobotTag) {
        // Unlike processHttpOrTelURLView, this builds HttpURLSpan with no image handling, uses
        // white or #167ffa for every span, and puts the result straight into the view.
        if (PatchProxy.proxy(new Object[]{aCtView, aMsg, new Byte(hasRobotTag ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1774, new Class[]{ChatEmojiTextView.class, String.class, Boolean.TYPE}).isSupported) {
            return;
        }
        if (aMsg == null) aMsg = "";
        int color;
        if (hasRobotTag) {
            color = Color.parseColor("#FFFFFF");
        } else {
            color = Color.parseColor("#167ffa");
        }
        SpannableString sp = new SpannableString(aMsg);
        Pattern telNumberPattern = Pattern.compile("\\d{5}(\\d)*");
        // This pattern ends a URL only at a space, so a closing brace or newline stays part of the
        // link, unlike the pattern in processHttpOrTelURLView.
        Pattern urlPattern = Pattern.compile("([H|h][T|t][T|t][P|p][S|s]?|[W|w]{3}\\.)[^ ]*");
        Matcher tel_mc = telNumberPattern.matcher(aMsg);
        Matcher url_mc = urlPattern.matcher(aMsg);
        boolean isContain = false;
        int temp_p = 0;
        while (temp_p < aMsg.length() && url_mc.find(temp_p)) {  //如果是url地址
            String urlStr = aMsg.substring(url_mc.start(), url_mc.end());
            HttpURLSpan urlSpan = new HttpURLSpan("url:" + urlStr, color);
            sp.setSpan(urlSpan, url_mc.start(), url_mc.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            temp_p = url_mc.end() + 1;
            isContain = true;
        }
        if (!isContain) {
            temp_p = 0;
            while (temp_p < aMsg.length() && tel_mc.find(temp_p)) {    //如果是电话号码
                String telStr = aMsg.substring(tel_mc.start(), tel_mc.end());
                TelURLSpan telSpan = new TelURLSpan("tel:" + telStr, color);
                sp.setSpan(telSpan, tel_mc.start(), tel_mc.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                temp_p = tel_mc.end() + 1;
            }
        }
        // The movement method is set after the text because a movement method is what routes taps
        // on the text to each ClickableSpan's onClick; without one the spans draw but do not
        // respond.
        aCtView.setEmojiText(sp, false);
        aCtView.setMovementMethod(LinkTextViewMovementMethod.getInstance());
    }

    /**
     * Links only URLs, always in white, and never phone numbers; it uses the same space-terminated
     * pattern as changeHttpOrTelURLView.
     */
    public static void changeHttpURLView(TextView textview, String aMsg) {
        if (PatchProxy.proxy(new Object[]{textview, aMsg}, null, changeQuickRedirect, true, 1776, new Class[]{TextView.class, String.class}).isSupported) {
            return;
        }
        if (aMsg == null) aMsg = "";
        SpannableString sp = new SpannableString(aMsg);
        Pattern urlPattern = Pattern.compile("([H|h][T|t][T|t][P|p][S|s]?|[W|w]{3}\\.)[^ ]*");
        Matcher url_mc = urlPattern.matcher(aMsg);

        int temp_p = 0;
        while (temp_p < aMsg.length() && url_mc.find(temp_p)) {  //如果是url地址
            String urlStr = aMsg.substring(url_mc.start(), url_mc.end());
            HttpURLSpan urlSpan = new HttpURLSpan("url:" + urlStr, Color.WHITE);
            sp.setSpan(urlSpan, url_mc.start(), url_mc.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            temp_p = url_mc.end() + 1;
        }
        textview.setText(sp);
        textview.setMovementMethod(LinkTextViewMovementMethod.getInstance());
    }

    public static boolean isNetUrl(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 1778, new Class[]{String.class});
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return !TextUtils.isEmpty(url) && (url.trim().startsWith("http://") || url.trim().startsWith("https://"));
    }

    /**
     * Shows a confirm dialog whose text is the localized prompt followed by the number; a Context
     * that is not an Activity makes this do nothing.
     */
    public static void creatTelDialog(final Context context, final String number) {
        if (PatchProxy.proxy(new Object[]{context, number}, null, changeQuickRedirect, true, 1777, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        if (context instanceof Activity) {
            BottomDialog.showNoticeDialog(context, I18nManager.getInstance().getString(null, StringRes2.key_implus_dial_confirm) + " " + number, I18nManager.getInstance().getString(null, StringRes2.key_implus_dial), I18nManager.getInstance().getString(null, StringRes2.key_implus_cancel), null, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1780, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    // ACTION_DIAL opens the dialer with "tel:" plus the number filled in, without
                    // placing the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + number);
                    intent.setData(data);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Picks the H5 host from the current environment: FAT gives the fat host, UAT the uat host,
     * and any other value falls through to the production host.
     */
    public static String getBaseURL() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1779, new Class[0]);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        IMPlusEnv envType = IMPlusEnvUtils.getEnvType();
        IMPlusEnv env = IMPlusEnv.FAT;
        if (envType == env) {
            return fatBaseH5;
        }
        if (IMPlusEnvUtils.getEnvType() == IMPlusEnv.UAT) {
            return uatBaseH5;
        }
        IMPlusEnvUtils.getEnvType();
        return prdBaseH5;
    }

}
