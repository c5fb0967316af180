/*
 * Order bill response. OrderBillInfo lists KeyValue rows, and each KeyValue can hold its own
 * resultList, so the bill forms a tree of named values with supplements.
 */
package com.preference.driver.data.response;

import java.util.List;

public class OrderBillResult extends BaseResult{
    
    private static final long serialVersionUID = 1L;
    
    public OrderBillInfo data;
    
    public static class OrderBillInfo{
        
        public String orderId;
        
        public Boolean showTollTip;
        
        public int orderStatus;
        
        public List<KeyValue> resultList;
    }
    
    public static class KeyValue implements com.vallalia.model.response.BaseResult.BaseData{
        
        public String name;
        
        public String value;
        
        public String supplement;
        
        /**
         * Rows nest through this list, so code that walks them must stop where the list is null or
         * empty.
         */
        public List<KeyValue> resultList;
    }
}
