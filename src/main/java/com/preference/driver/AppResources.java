package com.preference.driver;

/**
 * View ids of the guide, incentive, sign-up and score pages under the names they use; each field
 * reads R.
 */
public final class AppResources {

    public static final class ViewIds {
        public static final int desc = R.id.desc;
        public static final int guideContainer = R.id.guideContainer;
        public static final int ic = R.id.ic;
        public static final int id_ok = R.id.id_ok;
        public static final int listview = R.id.listview;
        public static final int money = R.id.money;
        public static final int name = R.id.name;
        public static final int unit = R.id.unit;
        public static final int webview = R.id.webview;
    }
}
