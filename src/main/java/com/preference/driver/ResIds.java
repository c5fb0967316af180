package com.preference.driver;

/**
 * Resource ids of the order cast view and the red-package / spring-action dialogs under the names
 * they use; each field reads R.
 */
public final class ResIds {

    public static final class ViewIds {
        public static final int baggage = R.id.baggage;
        public static final int close = R.id.close;
        public static final int flyNum = R.id.flyNum;
        public static final int flyNumView = R.id.flyNumView;
        public static final int flyTime = R.id.flyTime;
        public static final int fromAddress = R.id.fromAddress;
        public static final int ico = R.id.ico;
        public static final int img = R.id.img;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_open = R.id.iv_open;
        public static final int midLineView = R.id.midLineView;
        public static final int priceView = R.id.priceView;
        public static final int toAddress = R.id.toAddress;
        public static final int tv_name = R.id.tv_name;
    }

    public static final class Styleables {
        /** 0 背景所占高度比例 (float), 1 背景图 */
        public static final int[] PartBackgroundRelativeLayout = R.styleable.PartBackgroundRelativeLayout;
    }
}
