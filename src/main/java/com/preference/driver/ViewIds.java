/*
 * Groups resource values into four holders: id and Id hold view ids, Drawables holds digit images
 * and Styleables holds attribute arrays of custom views. Every field is a static final set from R
 * when its holder class first loads, and there are no methods. The holders are independent, so
 * code picks the group by the class name it imports.
 */
package com.preference.driver;

/**
 * Resource ids used under the names the code was written with; each field reads R.
 */
public final class ViewIds {

    /**
     * The lowercase holder; its close, money, name and the rest carry the same values as the R.id
     * fields of the same name, so either can be passed to findViewById.
     */
    public static final class id {
        public static final int btn_action = R.id.btn_action;
        public static final int close = R.id.close;
        public static final int descTV = R.id.descTV;
        public static final int empty = R.id.empty;
        public static final int hand = R.id.hand;
        public static final int left = R.id.left;
        public static final int money = R.id.money;
        public static final int name = R.id.name;
        public static final int progress_bar = R.id.progress_bar;
        public static final int recyclerView = R.id.recyclerView;
        public static final int right = R.id.right;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int text = R.id.text;
    }

    /**
     * This differs from the lowercase id only by case; btn_action appears in both and reads the
     * same R.id.btn_action value there.
     */
    public static final class Id {
        public static final int ad_tip = R.id.ad_tip;
        public static final int btn_action = R.id.btn_action;
        public static final int imgView = R.id.imgView;
        public static final int viewPager = R.id.viewPager;
    }

    /** 金额数字图片 count0..count9, count_dot (NewOrderLayout 按字段名反射读取) */
    public static final class Drawables {
        /**
         * Because the lookup goes by field name, a digit character n is matched to countn, so "7"
         * gives count7; renaming or removing a field here breaks that lookup at run time rather
         * than at compile time.
         */
        public static final int count0 = R.drawable.count0;
        public static final int count1 = R.drawable.count1;
        public static final int count2 = R.drawable.count2;
        public static final int count3 = R.drawable.count3;
        public static final int count4 = R.drawable.count4;
        public static final int count5 = R.drawable.count5;
        public static final int count6 = R.drawable.count6;
        public static final int count7 = R.drawable.count7;
        public static final int count8 = R.drawable.count8;
        public static final int count9 = R.drawable.count9;
        public static final int count_dot = R.drawable.count_dot;
    }

    /**
     * Each array lists the attribute ids of that styleable for obtainStyledAttributes; only the
     * arrays are held, so the per-attribute index constants are still read from R.styleable.
     */
    public static final class Styleables {
        public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
        public static final int[] FilterListChoice = R.styleable.FilterListChoice;
        public static final int[] ItemLayout = R.styleable.ItemLayout;
        public static final int[] LeftCheckedItemView = R.styleable.LeftCheckedItemView;
        public static final int[] LockRatioLayout = R.styleable.LockRatioLayout;
        public static final int[] ProgressCircle = R.styleable.ProgressCircle;
        public static final int[] QSeekBar = R.styleable.QSeekBar;
        public static final int[] RankView = R.styleable.RankView;
        public static final int[] RoundCornerImageView = R.styleable.RoundCornerImageView;
        public static final int[] RoundProgressBar = R.styleable.RoundProgressBar;
        public static final int[] SFImageView = R.styleable.SFImageView;
        public static final int[] infoItemAttrs = R.styleable.infoItemAttrs;
        public static final int[] tabCornerHost = R.styleable.tabCornerHost;
    }
}
