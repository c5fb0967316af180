/*
 * Response listing incentive activities. Each IncentiveItem can style a TextView button from its
 * own status code. updateStatus maps that code through Status.getStatus to a hex color, tints the
 * button background with it, and then shows desc as the button text.
 */
package com.preference.driver.data.response;

import android.graphics.Color;
import android.widget.TextView;

import com.preference.driver.ui.views.slideView.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 激励 获取列表
 */
public class IncentivesListResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public Incentives data;

    public static class Incentives{
        public ArrayList<IncentiveItem> activityRewardDriverListInfoList;
    }

    public static class IncentiveItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public Long activityId;

        public String activityName;

        /** 最新活动描述 */
        public String desc;

        /** 活动状态 0-未开始（待生效） 1-进行中（已生效） 2-已结束（已失效）  */
        public Integer status;

        public String touchUrl;

        public String activityBeginTime;

        public String activityEndTime;

        /**
         * Does nothing when status is null. An unknown code leaves the background untouched but
         * still sets the text. btn must be non-null, because its background is read before
         * anything else happens.
         */
        public void updateStatus(TextView btn){
            if(status!=null){
                Status stat = Status.getStatus(status);
                if(stat!=null) {
                    Util.INSTANCE.setDrawableColor(btn.getBackground(), Color.parseColor(stat.getColor()));
                }
                btn.setText(desc);
            }
        }
    }

    /**
     * Each color is a #RRGGBB string passed to Color.parseColor, so any new constant needs a
     * string in a form that method accepts.
     */
    public enum Status{
        WILL("#F5A623"), ING("#4A90E2"), ENDED("#979797");

        private String color;

        Status(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        /**
         * Maps 0, 1 and 2 to WILL, ING and ENDED, and any other value to null, so 3 returns null.
         * A null argument throws NullPointerException when the switch unboxes it, which is why
         * updateStatus checks for null first.
         */
        public static Status getStatus(Integer statusInt) {
            Status status = null;
            switch (statusInt){
                case 0:
                    status = WILL;
                    break;
                case 1:
                    status = ING;
                    break;
                case 2:
                    status = ENDED;
                    break;
            }
            return status;
        }
    }
}
