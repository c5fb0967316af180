/*
 * Passenger phone response: data holds the numbers to dial and to text, message words, order ids,
 * the show type, agent-city and channel flags, and the dial-box steps as a DialProcess list.
 * UNCONNECT, PASSED and CONNECTED are 0, 1 and 2.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

/**
 * 乘客电话数据
 */
public class UserPhoneResult extends BaseResult {
    public static final int UNCONNECT = 0;
    public static final int PASSED = 1;
    public static final int CONNECTED = 2;

    public UserPhone data;

    /**
     * DialProcess and UserPhone each extend BaseResult, so every step and the payload itself also
     * carry the base result fields.
     */
    public static class DialProcess extends BaseResult {
        public String title;
        public Integer status;
    }

    public static class UserPhone extends BaseResult {
        public String templateId;
        public String toDialPhone;
        public String toSendMsgPhone;
        public String words;
        public String orderIds;
        public int showType;
        /** 是否是代理商城市(电话盒子) */
        public Integer isAgentCity;
        /** 是否完成到达电话盒任务 */
        public Integer arrivedDialBoxTaskDone;
        /** 拨打电话盒流程 */
        public ArrayList<DialProcess> dialProcess;
        /** 绑定电话是否与实际下单电话一致 */
        public Integer channelFlag;

        public String channelWords;
        public String title;
    }

}
