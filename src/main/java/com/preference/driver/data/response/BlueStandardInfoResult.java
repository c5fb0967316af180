/*
 * Response envelope for the blue-standard service page: reward texts, exam guidance, a list of
 * per-service scores, and a prompt style with optional tip text. The class also declares six boxed
 * Integer codes numbered 1 to 6.
 */
package com.preference.driver.data.response;

import java.util.List;

public class BlueStandardInfoResult extends BaseResult {

    /**
     * These are boxed Integer codes, so compare them with equals rather than ==. The == operator
     * tests object identity and holds for these small values only because Integer caches them.
     */
    public static final Integer CAR_CLEAR = 1;
    public static final Integer WATER_IN_CAR = 2;
    public static final Integer CIVILIZED_LANGUAGE = 3;
    public static final Integer BAGGAGE_HELPER = 4;
    public static final Integer SAFETY_BELT = 5;
    public static final Integer NO_OTHER_FEE = 6;

    public BlueStandardInfo data;

    public static class BlueStandardInfo {
        //        蓝标准奖励详情
        public String blueRewardContent;
        public String blueRewardDesc;
        //        考试类型 0无 1进油站标准 2评370分开始专业服务标准
        public int examType;
        //        考试URL
        public String examUrl;
        //        获取服务等级时的提示信息
        public String testDesc;
        //        是否需要引导考试
        public boolean needTest;
        //        服务标准详情
        public String serviceScoreRuleUrl;

        /**
         * One entry per service. scoreChange, serviceId, scoreLevel and serviceScore are boxed and
         * can be null when the response leaves them out.
         */
        public List<ServiceInfo> serviceInfo;
        //        提示框样式   0-无提示框 1-分数未更新 2-等待乘客评价 3-专业服务标准分数变化详情 4-无服务分数变化信息
        public int privilegeChangeType;

        public TipsDetail tipsDetail;

        public static class ServiceInfo {
            //           服务分
            public Double scoreChange;
            public Integer serviceId;
            public String serviceName;
            //            服务类型 0-处罚 大于0--对应标准等级列表
            public Integer scoreLevel;
            public String relatedUrl;
            public Double serviceScore;
            //            服务星级提示
            public String scoreTips;
        }

        public static class TipsDetail {
            public String title;
            public String content;
            public String tips;
        }
    }
}
