package com.preference.driver;

/**
 * View ids of the incentive detail page and its list items, under the names that page uses; each
 * field reads R.
 */
public final class AppRes {

    public static final class ViewIds {
        public static final int btn_sign = R.id.btn_sign;
        public static final int circle = R.id.circle;
        public static final int date = R.id.date;
        public static final int desc1 = R.id.desc1;
        public static final int desc2 = R.id.desc2;
        public static final int desc3 = R.id.desc3;
        public static final int line1 = R.id.line1;
        public static final int line2 = R.id.line2;
        public static final int line3 = R.id.line3;
        public static final int name = R.id.name;
        public static final int redpackets = R.id.redpackets;
        public static final int txt_circle = R.id.txt_circle;
    }

    public static final class ItemIds {
        public static final int date = R.id.date;
        public static final int img = R.id.img;
        public static final int imgFront = R.id.imgFront;
        public static final int money = R.id.money;
    }
}
