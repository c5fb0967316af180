/*
 * Response listing recommended apps, each with an image URL, a description, a name, a target URL
 * and a tswitch display flag.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

import java.util.ArrayList;

public class QunarRecommendResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    
    public static class QunarRecommendData implements JsonParseable {

        private static final long serialVersionUID = 1L;
        
        public ArrayList<AppInfo> appInfo;
        
    
        /**
         * Unlike its enclosing data class, AppInfo implements no interface.
         */
        public static class AppInfo {
            public String imgUrl;//图片路径
    
            public String appDesc;//app描述
    
            /**
             * 1:app显示,其他为不显示
             */
            public int tswitch;
    
            public String appName;//app名字
    
            public String url;//跳转地址
    
        }
    }

    public QunarRecommendData data;
}
