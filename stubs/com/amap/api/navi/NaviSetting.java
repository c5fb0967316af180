// Stand-in for the AMap navigation privacy settings: AMapNavi refuses to start until the privacy
// text was shown and agreed to.
package com.amap.api.navi;

import android.content.Context;

public class NaviSetting {
    static volatile boolean shown, agreed;

    public static void updatePrivacyShow(Context c, boolean isContains, boolean isShow) { shown = isContains && isShow; }
    public static void updatePrivacyAgree(Context c, boolean isAgree) { agreed = isAgree; }
}
