package com.preference.driver.data.response;

import java.io.Serializable;

public class TomeetResult extends BaseResult {

    public FrequencyData data;

    /**
     * WorkProfileInfoData extends this class, so every field added here also appears in the
     * work-profile response.
     */
    public static class FrequencyData implements Serializable{
        public String broadcastMsg;//broadcastMsg 到达终点时广播的内容
        public int normalLocFrequency;
        public int abnormalLocFrequency;
        /**
         * updateDriverStatusSetRsp
         * id 配置列表id
         * name   设置项名称
         * status 配置状态：0-关 ，1-开
         * desc   设置项描述
         * flushAllStatus 是否需要刷新所有配置状态：true-刷新所有配置，false-刷新单个设置项
         * helpUrl   帮助文档url地址
         * toastTips   toastTips提示文本
         */
        public WorkProfileResult2.WorkProfileInfoData.StatusSet updateDriverStatusSetRsp;
        // ============ 到站订单广播延迟上报 =========
        public long arriveTime;     //上次到站时间记录, 当arriveTime=0且下单经纬度不为空，就是开启定时上传广播延迟信息
        public int delayInMin;      //延迟签订收发广播的分钟数
    }
}
