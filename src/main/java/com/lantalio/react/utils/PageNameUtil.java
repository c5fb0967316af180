package com.lantalio.react.utils;

import android.text.TextUtils;

/** The name a page is logged under: its pageName, else its module. */
public class PageNameUtil {
    public static String getPageName(String pageName, String module) {
        return TextUtils.isEmpty(pageName) ? module : pageName;
    }
}
