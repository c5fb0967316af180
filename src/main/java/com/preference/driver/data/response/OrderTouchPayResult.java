/*
 * Wraps the single payUrl string returned with the arrival result, held in data as a BaseData
 * object.
 */
package com.preference.driver.data.response;

public class OrderTouchPayResult extends BaseResult{

    private static final long serialVersionUID=1L;


    public TouchrPayData data;
    /**
     * 到达终点结果
     *
     *
     */
    public static class TouchrPayData implements com.vallalia.model.response.BaseResult.BaseData {
        private static final long serialVersionUID = 1L;
        public String payUrl;
    }
}
