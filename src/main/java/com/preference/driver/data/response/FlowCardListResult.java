/*
 * Response envelope for the flow card list: a showType choosing which view applies, texts for the
 * unbound case, and a list of cards, each with its frame periods. DriverFlowCardInfo is a
 * BaseListData item but returns a constant id.
 */
package com.preference.driver.data.response;

import com.preference.driver.data.BaseListData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlowCardListResult extends BaseResult {

    /**
     * Values for FlowCardInfo.showType. showType is a boxed Integer, so check it for null before
     * unboxing it to compare with these.
     */
    public final static int UNBIND_CARD = 0;
    public final static int NO_CARD = 1;
    public final static int BIND_CARD = 2;
    public FlowCardInfo data;

    public static class FlowCardInfo implements Serializable {
        public Long driverId;
        public Integer showType;//显示类型 0 未绑卡 1 无办卡资格 2 已绑卡
        public Integer todayTotalOrderNum;//未绑卡时，今日首行文本替换
        public String corpPhone;//未绑卡时，尾行文本替换
        public String helpLink;//帮助链接
        public String nowDate;
        /**
         * Empty by default, so reading it when nothing assigned it gives no cards rather than
         * null.
         */
        public ArrayList<DriverFlowCardInfo> flowCardList = new ArrayList<>();// 1   有card列表的时候要显示
    }


    public static class DriverFlowCardInfo extends BaseListData {
        public Long driverCardId;
        public String cardEndTime;
        public String cardStartTime;
        public String cardStatus;
        public Integer daysToExpire;
        public Integer orderNum;
        public List<DriverFlowCardFrameBaseInfo> driverFlowCardFrameBaseInfoList = new ArrayList<>();//有frame的时候要显示

        /**
         * Same constant for every card, so ids do not distinguish cards.
         */
        @Override
        public String getRealCursorId() {
            return "";
        }

        @Override
        public String getRealId() {
            return "";
        }

    }


    public static class DriverFlowCardFrameBaseInfo implements Serializable {
        public Long frameBaseId;
        public String frameStartTime;
        public String frameEndTime;
        public Integer framePolicyDays;
        public Integer frameSatisfiedDays;
    }


}
