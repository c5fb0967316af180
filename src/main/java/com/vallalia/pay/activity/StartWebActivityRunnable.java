/*
 * Runnable that opens the web page activity for payment. It passes the URL list, the default user
 * agent flag and the URL in a bundle, and asks for a result back to the fragment.
 */
package com.vallalia.pay.activity;

import android.os.Bundle;

import com.vallalia.WebActivity;

import java.util.ArrayList;

final class StartWebActivityRunnable implements Runnable {
    final SelectPayFragment fragment;
    final ArrayList list;
    final boolean flag;
    final String url;

    StartWebActivityRunnable(final SelectPayFragment fragment, final ArrayList list, final boolean flag, final String url) {
        this.fragment = fragment;
        this.list = list;
        this.flag = flag;
        this.url = url;
    }

    @Override
    public final void run() {
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("pay_url_list", list);
        bundle.putBoolean("pay_need_default_useragent", flag);
        bundle.putString("url", url);
        // 274 is used both as the "from" value and as the request code, so the fragment receives
        // the result under that same code.
        bundle.putInt("from", 274);
        fragment.qStartActivityForResult(WebActivity.class, bundle, 274);
    }
}
