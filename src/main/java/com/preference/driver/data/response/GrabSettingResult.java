/*
 * Response for order grabbing settings. GrabSetting holds integer switch flags, an hour window and
 * four lists of ConfigBean options, each option a name and type pair with a checked flag. Every
 * nested type is a holder of public fields with no logic of its own.
 */
package com.preference.driver.data.response;

import com.preference.driver.git.db.annotation.sqlite.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 抢单设置
 */
public class GrabSettingResult extends BaseResult{
    
    public GrabSetting data;
    
    public static class GrabSetting implements Serializable {
        @Transient 
        private static final transient long serialVersionUID = 1L;
        
        public int autoCancel;
        
        public int isValid;
        
        public List<ConfigBean> dayList;
        
        public HourConfig hourConfig;
        
        public double saveTimeMillis;
        
        public List<ConfigBean> minPrice;
        
        public List<ConfigBean> serviceTypeList;
        
        public List<ConfigBean> carTypeList;
        
    }
    
    /**
     * start/end and min/max are plain ints, and nothing here checks that start comes before end or
     * that min is below max.
     */
    public static class HourConfig implements Serializable{
        private static final long serialVersionUID = 1L;
        public int start;
        public int end;
        public int min;
        public int max;
    }
    
    /**
     * The same option type backs dayList, minPrice, serviceTypeList and carTypeList, so a change
     * here affects all four lists.
     */
    public static class ConfigBean implements Serializable{
        private static final long serialVersionUID = 1L;
        public String name;
        public String type;
        public boolean isChecked;
    }
}
