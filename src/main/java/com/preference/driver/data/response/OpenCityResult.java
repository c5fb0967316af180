/*
 * Response for a city opening check. OpenCityInfo holds the open state, city name, counts of
 * remaining drivers and days, a share link, a home link and an approval status. Every code and
 * count is a boxed Integer, so each one is null until set.
 */
package com.preference.driver.data.response;

/**
 * 开城接口
 * 
 */
public class OpenCityResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    
    public OpenCityInfo data;
    
    public static class OpenCityInfo {
        /**0-未开通，1-已开通，2-已开城待验证，3-待开城*/
        public Integer isOpenCity;
        
        public String cityName;
        
        public Integer isSaveEnough;
        
        public Integer surplusDrivNum;
        
        public String shareUrl;

        public Integer isEnterHome;
        
        public Integer hasCountDown;
        
        public Integer surplusDays;
        
        public Integer approveStatus; // 0-审核通过，1.注册未审核，2.手机绑定未审核 ,3.车辆未通过,4.三证通过
        
        public String driverHomeUrl;
        
    }
}
