package com.ctrip.implus.kit.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import chat.listener.H5UrlOpener;

/** Which activity is the chat page, and how links from chats are opened (H5 via the app's opener). */
public class ChatPageConfig {
    private static final ChatPageConfig INSTANCE = new ChatPageConfig();
    private String chatPageClassName;
    private H5UrlOpener h5UrlOpener;

    public static ChatPageConfig getInstance() {
        return INSTANCE;
    }

    public void register(String chatPageClassName) {
        this.chatPageClassName = chatPageClassName;
    }

    public String getChatPageClassName() {
        return chatPageClassName;
    }

    public void setH5UrlOpener(H5UrlOpener opener) {
        h5UrlOpener = opener;
    }

    /** http(s) links go to the H5 opener; other schemes (tel:, mailto:, app links) to handleUrl. */
    public void openUrl(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) return;
        String u = url.trim();
        if (u.startsWith("www.")) u = "https://" + u;
        if (u.startsWith("http://") || u.startsWith("https://")) {
            if (h5UrlOpener != null) h5UrlOpener.openH5Url(context, u, title);
            else handleUrl(context, u, title);
            return;
        }
        handleUrl(context, u, title);
    }

    /** Opens a URL with whatever app handles it (dialer, mail, scheme page); unhandled URLs are dropped. */
    public void handleUrl(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : url.startsWith("mailto:") ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) context.startActivity(intent);
        else if (h5UrlOpener != null && url.startsWith("http")) h5UrlOpener.openH5Url(context, url, title);
    }
}
