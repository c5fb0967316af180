package com.lantalio.hy.util;

import android.net.Uri;

import com.lantalio.hy.res.HybridManager;

/** Which hybrid project a page URL belongs to. */
public class URLHelper {
    /** The offline package serving url, else its "hybridId" parameter, else "" (never null). */
    public static String getHybridId(String url) {
        String id = HybridManager.getInstance().getHybrididByUrl(url);
        if (id == null && url != null) id = Uri.parse(url).getQueryParameter("hybridId");
        return id == null ? "" : id;
    }
}
